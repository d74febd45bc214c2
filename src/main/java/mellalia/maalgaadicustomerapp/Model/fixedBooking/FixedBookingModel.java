/*
 * Wraps a response envelope: Gson turns its data array into FixedBooking objects, with a message
 * and a success flag alongside.
 */
package mellalia.maalgaadicustomerapp.Model.fixedBooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FixedBookingModel {

    @SerializedName("data")
    private List<FixedBooking> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed Boolean, so a missing key gives null, and using getSuccess() directly in an if would
     * throw NullPointerException.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    /**
     * Returns null, not an empty list, when the data key is absent.
     */
    public List<FixedBooking> getData() {
        return mData;
    }

    public void setData(List<FixedBooking> data) {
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
