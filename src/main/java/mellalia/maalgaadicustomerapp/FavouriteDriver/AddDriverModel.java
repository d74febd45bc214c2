/*
 * Response envelope for adding a driver. It has the same message and success keys as the list
 * models, but an AddDriverData payload.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import com.google.gson.annotations.SerializedName;

public class AddDriverModel {

    @SerializedName("data")
    private AddDriverData mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public AddDriverData getData() {
        return mData;
    }

    public void setData(AddDriverData data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Boxed Boolean, so a reply without "success" gives null, and unboxing that directly would
     * throw.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

    @Override
    public String toString() {
        // Prints mData through AddDriverData's default toString, since that class defines none.
        return "AddDriverModel{" +
                "mData=" + mData +
                ", mMessage='" + mMessage + '\'' +
                ", mSuccess=" + mSuccess +
                '}';
    }
}
