/*
 * Parcelable wrapper that holds BaseBean fields plus a list of QueryIapDataBean entries. The
 * BaseBean part is written first and the list second, and reading follows the same order,
 * rebuilding each entry through QueryIapDataBean.CREATOR.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import us.renbenix.matrix.model.databean.BaseBean;

public class QueryIapBean extends BaseBean implements Parcelable{
    public List<QueryIapDataBean> list;
    public static final Parcelable.Creator<QueryIapBean> CREATOR = new Parcelable.Creator<QueryIapBean>() {
        @Override
        public QueryIapBean createFromParcel(Parcel source) {
            return new QueryIapBean(source);
        }

        @Override
        public QueryIapBean[] newArray(int size) {
            return new QueryIapBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a marker that createTypedArrayList turns back into null rather
        // than an empty list.
        dest.writeTypedList(this.list);
    }

    public QueryIapBean(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(QueryIapDataBean.CREATOR);
    }
}
