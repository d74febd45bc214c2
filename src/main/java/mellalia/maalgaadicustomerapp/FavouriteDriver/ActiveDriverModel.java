/*
 * Envelope for a driver-list response: ActiveDriverDatum entries under "data", a text message and
 * a boxed success flag. The adapters also use it as the reply type of the delete request, where
 * they read only the success flag and the message.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveDriverModel {
    @SerializedName("data")
    private List<ActiveDriverDatum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<ActiveDriverDatum> getData() {
        return mData;
    }

    public void setData(List<ActiveDriverDatum> data) {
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
