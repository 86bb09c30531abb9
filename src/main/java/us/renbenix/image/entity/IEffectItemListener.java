/*
 * Single click callback that receives the clicked picker item.
 */
package us.renbenix.image.entity;

/**
 * 除广告项item之外，不同子类的item点击回调接口不同，其余子类可以继承此接口参数添加各自需要参数
 */
public interface IEffectItemListener {
    void onItemClick(IEffectItem effectItem);
}
