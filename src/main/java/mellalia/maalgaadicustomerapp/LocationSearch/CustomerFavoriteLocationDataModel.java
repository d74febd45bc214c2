package mellalia.maalgaadicustomerapp.LocationSearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the customer's favourite locations on the search screen: Datum entries, a
 * message and a success flag.
 */
public class CustomerFavoriteLocationDataModel {

    @SerializedName("data")
    private List<Datum> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * This is boxed, so it is null when the key is absent. SearchLocationActivity compares it with
     * Boolean.TRUE rather than unboxing it.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<Datum> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

}
