/*
 * Gson-mapped response holding a list of NotificationDatum entries, a message and a success flag,
 * bound to the JSON keys "data", "message" and "success" and exposed through plain getters and
 * setters.
 */
package mellalia.maalgaadicustomerapp.FirebaseNotification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationDataModel {

    @SerializedName("data")
    private List<NotificationDatum> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed Boolean, so a missing key leaves null rather than false.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<NotificationDatum> getData() {
        return mData;
    }

    public void setData(List<NotificationDatum> data) {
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
