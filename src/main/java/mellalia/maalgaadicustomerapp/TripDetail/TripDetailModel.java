/*
 * Outer envelope of a trip history response: a success flag, a message and the TripData page under
 * "data". getSuccess returns a Boolean that stays null when the key is missing, so test it against
 * null before unboxing.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

public class TripDetailModel {
    @SerializedName("data")
    private TripData mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;
    public TripData getData() {
        return mData;
    }

    public void setData(TripData data) {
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
