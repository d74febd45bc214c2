/*
 * Wraps a tracking response: a TrackingData payload plus a message and a success flag, each mapped
 * by Gson from its JSON key and null when that key is absent.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

public class TrackingDatum {

    @SerializedName("data")
    private TrackingData mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public TrackingData getData() {
        return mData;
    }

    public void setData(TrackingData data) {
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

    /**
     * Builds a debug string by concatenation, so a null payload or message prints as "null", and
     * the payload appears through its own toString.
     */
    @Override
    public String toString() {
        return "TrackingDatum{" +
                "mData=" + mData +
                ", mMessage='" + mMessage + '\'' +
                ", mSuccess=" + mSuccess +
                '}';
    }
}
