/*
 * Carries one place for a trip as a Gson-mapped bean: landmark text, latitude and longitude, a
 * mobile number and four flags. Gson reads and writes the fields directly by the JSON keys in
 * their annotations, so the getters and setters serve only Java callers. Implementing Serializable
 * lets the whole object go wherever Java serialization is used.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LandmarkModel implements Serializable {
    @SerializedName("is_filled")
    private boolean isFilled;

    @SerializedName("is_footer")
    private boolean isFooter;

    @SerializedName("is_pickup")
    private boolean isPickup;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public boolean isPickup() {
        return isPickup;
    }

    public void setPickup(boolean pickup) {
        isPickup = pickup;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @SerializedName("landmark")
    private String landmark;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("mobile_number")
    private String mobileNumber;


    /**
     * Gson builds the object through this no-argument constructor before it fills the fields, so a
     * JSON body without "is_filled" leaves isFilled true, while the other three flags default to
     * false and both coordinates to 0.0.
     */
    public LandmarkModel() {
        this.isFilled = true;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean filled) {
        this.isFilled = filled;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

}
