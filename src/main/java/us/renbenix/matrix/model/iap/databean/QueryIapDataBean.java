/*
 * One product entry with a title, a style and a productId that can be passed through a Parcel and
 * printed as text.
 */
package us.renbenix.matrix.model.iap.databean;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryIapDataBean  implements Parcelable{
    public String title;
    public String style;
    public String productId;


    public static final Parcelable.Creator<QueryIapDataBean> CREATOR = new Parcelable.Creator<QueryIapDataBean>() {
        @Override
        public QueryIapDataBean createFromParcel(Parcel source) {
            return new QueryIapDataBean(source);
        }

        @Override
        public QueryIapDataBean[] newArray(int size) {
            return new QueryIapDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, style, productId. It must match the reads in the Parcel
        // constructor, because Parcel fields carry no names.
        dest.writeString(this.title);
        dest.writeString(this.style);
        dest.writeString(this.productId);
    }

    public QueryIapDataBean(Parcel in) {
        this.title = in.readString();
        this.style = in.readString();
        this.productId = in.readString();
    }

    @Override
    public String toString() {
        // The labels are joined with no separators: for example, style a, productId p and title t
        // give "style: aproductId: ptitle: t".
        return "style: " + style + "productId: " + productId + "title: " + title;
    }
}
