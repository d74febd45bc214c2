/*
 * Wraps one BookingModel under the JSON key data, with the reply's message and success values;
 * success is a boxed Boolean, so it is null rather than false when the key is missing, and data is
 * null on replies that omit it.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

public class BookingModelList {

    @SerializedName("data")
    private BookingModel mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public BookingModel getData() {
        return mData;
    }

    public void setData(BookingModel data) {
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
