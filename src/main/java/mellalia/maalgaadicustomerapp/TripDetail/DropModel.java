package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One drop point of a trip. Serializable because RunningTripDatum writes its list into a Parcel.
 */
public class DropModel implements Serializable {

    @SerializedName("drop_landmark")
    private String mDropLandmark;

    /**
     * Null when the JSON has no "drop_landmark".
     */
    public String getDrop_landmark() {
        return mDropLandmark;
    }

}
