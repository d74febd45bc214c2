/*
 * Wraps a complaint list response: Gson fills data with ComplainDataModel entries and reads
 * message and success beside it, leaving any of the three null when its key is missing.
 */
package mellalia.maalgaadicustomerapp.complain.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComplaintBookingModel {
    @SerializedName("data")
    private List<ComplainDataModel> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * A boxed Boolean, so a bare if (getSuccess()) throws NullPointerException when the key was
     * absent.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<ComplainDataModel> getData() {
        return mData;
    }

    public void setData(List<ComplainDataModel> data) {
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
