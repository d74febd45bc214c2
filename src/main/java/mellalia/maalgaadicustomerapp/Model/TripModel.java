/*
 * Wraps a running-trip response, pairing the RunningTripDatum payload under "data" with the
 * server's message and success flag. Callers must null-check getSuccess before unboxing it, since
 * a missing "success" key leaves it null.
 */
package mellalia.maalgaadicustomerapp.Model;

import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;

import com.google.gson.annotations.SerializedName;

public class TripModel {

    @SerializedName("data")
    private RunningTripDatum mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public RunningTripDatum getData() {
        return mData;
    }

    public void setData(RunningTripDatum mData) {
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
