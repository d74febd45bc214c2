package mellalia.maalgaadicustomerapp.TripEstimate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response wrapper for the fare estimate: the estimate, a message and a success flag.
 * Serializable like the BookingModel that holds it and the EstimateDataModel it wraps.
 */
public class TripEstimateDataModel implements Serializable {

    @SerializedName("data")
    private EstimateDataModel mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public EstimateDataModel getData() {
        return mData;
    }

    /**
     * Only the estimate can be replaced; message and flag come solely from the JSON.
     */
    public void setData(EstimateDataModel data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Boxed, so null when "success" is absent. Unboxing it in a condition would throw.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }

}
