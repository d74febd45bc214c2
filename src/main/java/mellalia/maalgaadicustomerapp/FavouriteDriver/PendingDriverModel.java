/*
 * Envelope for the pending-driver list: PendingDriverDatum entries under "data", a message and a
 * boxed success flag. An absent "data" key makes getData return null rather than an empty list.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingDriverModel {

    @SerializedName("data")
    private List<PendingDriverDatum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<PendingDriverDatum> getData() {
        return mData;
    }

    public void setData(List<PendingDriverDatum> data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
