/*
 * Response wrapper holding one QueryIapBean as data on top of the BaseBean fields, parcelled with
 * the BaseBean part first and data second.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import us.renbenix.matrix.model.databean.BaseBean;

public class QueryIapListBean extends BaseBean {
    public QueryIapBean data;

    public static final Parcelable.Creator<QueryIapListBean> CREATOR = new Parcelable.Creator<QueryIapListBean>() {
        @Override
        public QueryIapListBean createFromParcel(Parcel source) {
            return new QueryIapListBean(source);
        }

        @Override
        public QueryIapListBean[] newArray(int size) {
            return new QueryIapListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name ahead of the contents, so readParcelable can
        // rebuild a QueryIapBean with that class's loader. A null data round-trips as null.
        dest.writeParcelable(this.data, flags);
    }

    public QueryIapListBean() {
    }

    protected QueryIapListBean(Parcel in) {
        super(in);
        this.data = in.readParcelable(QueryIapBean.class.getClassLoader());
    }
}
