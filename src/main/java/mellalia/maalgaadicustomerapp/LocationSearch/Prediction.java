package mellalia.maalgaadicustomerapp.LocationSearch;

import com.google.gson.annotations.SerializedName;

/**
 * One place autocomplete suggestion, with the public JSON names of Google's Places API.
 */
public class Prediction {

    /**
     * The search screen copies this text into both the address and the landmark of a new Datum.
     */
    @SerializedName("description")
    private String mDescription;
    @SerializedName("place_id")
    private String mPlaceId;

    public String getDescription() {
        return mDescription;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

}
