package mellalia.maalgaadicustomerapp.Model.appconfig;

import com.google.gson.annotations.SerializedName;

/**
 * One served city of the "city_list" array: id, name, centre and the radius in km around it
 * ("allow_distance"), as in AppConfig's default entry.
 */
public class City {

    @SerializedName("id")
    private Long mId;
    @SerializedName("city")
    private String mCity;
    /**
     * The centre arrives as strings and must be parsed before any distance check.
     */
    @SerializedName("lat")
    private String mLat;
    @SerializedName("lng")
    private String mLng;
    /**
     * This is a radius in km around lat and lng. For example, 25 covers points within 25 km of the
     * centre.
     */
    @SerializedName("allow_distance")
    private Long mAllowDistance;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getLat() {
        return mLat;
    }

    public String getLng() {
        return mLng;
    }

    public Long getAllowDistance() {
        return mAllowDistance;
    }

}
