/*
 * Describes one style item from cloud data and lets it move between components as a Parcelable.
 * The item carries display text, images, a sort key, a lock flag, a price and currency, and a
 * video unlock time. writeToParcel and the Parcel constructor handle the same fifteen fields in
 * the same order, and CREATOR lets Android rebuild single instances and arrays. The public
 * no-argument constructor leaves strings null and numbers at zero.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: Cloud数据中属性(style为key相关的数据bean)
 *
 */
public class StyleBean implements Parcelable{
    /**
     * 标题名
     */
    public String title;

    /**
     * icon显示图
     */
    public String image;

    /**
     * resource文件的名称
     */
    public String style;

    /**
     * 排序规则
     */
    public String sort;

    /**
     * 是否上锁
     */
    public int isLock;

    public String addTime;

    public float price;

    public String productId;

    public String preSrcImg;

    public String preResImg;

    public int type;

    /**
     *  闪屏title 在图片下面
     */
    public String shareTitle;

    /**
     * 闪屏标题网页地址
     */
    public String shareUrl;


    /**
     * 价格
     */
    public String currency;

    /**
     * 视频解锁结束时间戳
     */
    public long videoUnlockTime;

    public static final Parcelable.Creator<StyleBean> CREATOR = new Parcelable.Creator<StyleBean>() {
        @Override
        public StyleBean createFromParcel(Parcel source) {
            return new StyleBean(source);
        }

        @Override
        public StyleBean[] newArray(int size) {
            return new StyleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out as strings, ints, a float and a long in a fixed sequence. Adding or moving a
     * field here without the same change in the Parcel constructor shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.style);
        dest.writeString(this.sort);
        dest.writeInt(this.isLock);
        dest.writeString(this.addTime);
        dest.writeFloat(this.price);
        dest.writeString(this.productId);
        dest.writeString(this.preSrcImg);
        dest.writeString(this.preResImg);
        dest.writeInt(this.type);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareUrl);
        dest.writeString(this.currency);
        dest.writeLong(this.videoUnlockTime);
    }

    public StyleBean() {
    }

    /**
     * Reads mirror writeToParcel one for one, so isLock and type come back as ints and price as a
     * float.
     */
    protected StyleBean(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.style = in.readString();
        this.sort = in.readString();
        this.isLock = in.readInt();
        this.addTime = in.readString();
        this.price = in.readFloat();
        this.productId = in.readString();
        this.preSrcImg = in.readString();
        this.preResImg = in.readString();
        this.type = in.readInt();
        this.shareTitle = in.readString();
        this.shareUrl = in.readString();
        this.currency = in.readString();
        this.videoUnlockTime = in.readLong();
    }
}
