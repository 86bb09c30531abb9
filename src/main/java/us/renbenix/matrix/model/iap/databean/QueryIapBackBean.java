/*
 * Response wrapper that adds one string, data, to the BaseBean fields and can travel through a
 * Parcel. writeToParcel and the Parcel constructor both handle the BaseBean part first and data
 * second. The two must keep this same order, or data would be read from the wrong position.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import us.renbenix.matrix.model.databean.BaseBean;

public class QueryIapBackBean extends BaseBean {
    public String data;
    public static final Parcelable.Creator<QueryIapBackBean> CREATOR = new Parcelable.Creator<QueryIapBackBean>() {
        @Override
        public QueryIapBackBean createFromParcel(Parcel source) {
            return new QueryIapBackBean(source);
        }

        @Override
        public QueryIapBackBean[] newArray(int size) {
            return new QueryIapBackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.data);
    }

    public QueryIapBackBean() {
    }

    protected QueryIapBackBean(Parcel in) {
        super(in);
        this.data = in.readString();
    }
}
