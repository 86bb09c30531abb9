/*
 * Wraps a list of StyleBean items as data on top of the BaseBean fields, so a whole style list
 * travels in one Parcel. Writing puts the BaseBean part first and the typed list second. Reading
 * does the same, rebuilding each item through StyleBean.CREATOR and returning null when a null
 * list was written.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import us.renbenix.matrix.model.databean.BaseBean;

/**
 * 描述: Cloud的包裹类
 *
 */
public class StyleListBean extends BaseBean {
    /**
     * 内购中的style的列表
     */
    public List<StyleBean> data;

    public static final Parcelable.Creator<StyleListBean> CREATOR = new Parcelable.Creator<StyleListBean>() {
        @Override
        public StyleListBean createFromParcel(Parcel source) {
            return new StyleListBean(source);
        }

        @Override
        public StyleListBean[] newArray(int size) {
            return new StyleListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    public StyleListBean() {
    }

    protected StyleListBean(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(StyleBean.CREATOR);
    }
}
