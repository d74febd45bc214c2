/*
 * Gson envelope for a fixed-booking reply with the same success, message and data keys as the
 * complaint reply, but with data read as AddFixedBookingDataum.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

public class AddFixedBookingModel {

    @SerializedName("data")
    private AddFixedBookingDataum mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed Boolean, so an absent "success" key leaves null and an unboxing test would throw.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public AddFixedBookingDataum getData() {
        return mData;
    }

    public void setData(AddFixedBookingDataum data) {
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
