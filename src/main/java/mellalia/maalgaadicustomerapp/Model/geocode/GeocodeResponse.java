/*
 * Gson fills the nesting results, then geometry, then location. SearchLocationActivity reads the
 * first result's location to get coordinates for a typed place. Every field is a nullable
 * reference, so an absent key leaves null instead of a default.
 */
package mellalia.maalgaadicustomerapp.Model.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Geocoding response, with the public JSON names of Google's Geocoding API: the status ("OK",
 * "ZERO_RESULTS", ...) and the results, each with its formatted address, address components and
 * location.
 */
public class GeocodeResponse {

    /**
     * Null or empty when no place matched. SearchLocationActivity checks both before taking index
     * 0.
     */
    @SerializedName("results")
    private List<Result> mResults;
    @SerializedName("status")
    private String mStatus;

    public List<Result> getResults() {
        return mResults;
    }

    public String getStatus() {
        return mStatus;
    }

    public static class Result {

        @SerializedName("formatted_address")
        private String mFormattedAddress;
        @SerializedName("address_components")
        private List<AddressComponent> mAddressComponents;
        @SerializedName("geometry")
        private Geometry mGeometry;

        public String getFormattedAddress() {
            return mFormattedAddress;
        }

        public List<AddressComponent> getAddressComponents() {
            return mAddressComponents;
        }

        public Geometry getGeometry() {
            return mGeometry;
        }
    }

    public static class AddressComponent {

        @SerializedName("long_name")
        private String mLongName;
        @SerializedName("short_name")
        private String mShortName;
        @SerializedName("types")
        private List<String> mTypes;

        public String getLongName() {
            return mLongName;
        }

        public String getShortName() {
            return mShortName;
        }

        public List<String> getTypes() {
            return mTypes;
        }
    }

    public static class Geometry {

        @SerializedName("location")
        private Location mLocation;

        public Location getLocation() {
            return mLocation;
        }
    }

    /**
     * This is not android.location.Location. Code that imports both refers to this one as
     * GeocodeResponse.Location.
     */
    public static class Location {

        @SerializedName("lat")
        private Double mLat;
        /**
         * Boxed Double, so a missing value stays null, and passing it where a double is expected
         * throws a NullPointerException on unboxing.
         */
        @SerializedName("lng")
        private Double mLng;

        public Double getLat() {
            return mLat;
        }

        public Double getLng() {
            return mLng;
        }
    }

}
