package mellalia.maalgaadicustomerapp.LocationSearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Place autocomplete response, with the public JSON names of Google's Places API: the
 * predictions and the status ("OK", "ZERO_RESULTS", ...).
 */
public class PlacesResults {

    /**
     * This is null when the key is absent. The search screen then builds no suggestions and
     * filters with an empty list.
     */
    @SerializedName("predictions")
    private List<Prediction> mPredictions;
    @SerializedName("status")
    private String mStatus;

    public List<Prediction> getPredictions() {
        return mPredictions;
    }

    public String getStatus() {
        return mStatus;
    }

}
