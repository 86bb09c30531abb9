package us.renbenix.matrix.model.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of the server's JSON answers: a status (200 = success) and a message.
 */
public class BaseBean implements Parcelable {

    public int status;

    public String message;

    public BaseBean() {
    }

    protected BaseBean(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }
}
