/*
 * Holds the complaint response Gson builds for getCustomerComplaint: a success flag, a message
 * shown when success is false, and the list of complaint types. The fragment stores it in
 * DataController and hands its list to the adapter.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintModel implements Serializable {

    @SerializedName("data")
    private List<ComplaintData> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<ComplaintData> getData() {
        return mData;
    }

    public void setData(List<ComplaintData> mData) {
        this.mData = mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }
}
