/*
 * Gson envelope for the add-complaint reply: a success flag, a message and a data object. The
 * complaint fragment tests success, then shows the message and stores the data.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

public class AddComplaintModel {

    @SerializedName("data")
    private AddComplaintData mAddComplaintData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public AddComplaintData getData() {
        return mAddComplaintData;
    }

    public void setData(AddComplaintData data) {
        mAddComplaintData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Boxed, so the value is null when the key is missing; callers that test it directly in an if
     * unbox it.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
