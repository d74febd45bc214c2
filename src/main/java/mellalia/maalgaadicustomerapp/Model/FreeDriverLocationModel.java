/*
 * Wraps the server reply that lists DataFreeDriverModel entries under data, with a message and a
 * boxed success flag.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreeDriverLocationModel {

    /**
     * Null when the data key is missing, empty for an empty JSON array, so callers should handle
     * both.
     */
    @SerializedName("data")
    private List<DataFreeDriverModel> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<DataFreeDriverModel> getData() {
        return mData;
    }

    public void setData(List<DataFreeDriverModel> data) {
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
