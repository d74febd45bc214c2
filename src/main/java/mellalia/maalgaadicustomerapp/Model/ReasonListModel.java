/*
 * Wraps a reason-list response in the data, message and success shape. Every field is boxed or a
 * reference, so a key missing from the JSON leaves that field null rather than false or empty.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReasonListModel {

    @SerializedName("data")
    private List<Reason> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<Reason> getData() {
        return mData;
    }

    public void setData(List<Reason> data) {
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
