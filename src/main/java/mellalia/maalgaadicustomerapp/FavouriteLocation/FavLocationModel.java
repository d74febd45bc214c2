/*
 * Envelope for a favourite-location list response: Gson fills the data array, the message and the
 * success flag.
 */
package mellalia.maalgaadicustomerapp.FavouriteLocation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavLocationModel {

    /**
     * Null, not an empty list, when the response has no data key.
     */
    @SerializedName("data")
    private List<FavLocation> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<FavLocation> getData() {
        return mData;
    }

    public void setData(List<FavLocation> data) {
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
