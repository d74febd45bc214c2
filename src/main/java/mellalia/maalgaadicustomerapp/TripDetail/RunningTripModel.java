/*
 * Gson-mapped body of the running-trips response: the list of trip rows, a message and a success
 * flag, each bound by its SerializedName key. A key missing from the JSON leaves its field null.
 * RunningTripFragment reads getSuccess and getData to choose between showing the list and showing
 * the error panel.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RunningTripModel {

    @SerializedName("data")
    private List<RunningTripDatum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<RunningTripDatum> getData() {
        return mData;
    }

    public void setData(List<RunningTripDatum> data) {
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

    @Override
    public String toString() {
        return "RunningTripModel{" +
                "mData=" + mData +
                ", mMessage='" + mMessage + '\'' +
                ", mSuccess=" + mSuccess +
                '}';
    }
}
