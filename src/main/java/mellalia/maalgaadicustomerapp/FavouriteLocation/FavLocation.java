/*
 * Gson fills these fields from one saved favourite-location JSON object using the @SerializedName
 * keys, and the edit dialog builds one from the server's reply to pass to its listener.
 * Coordinates and timestamps stay strings exactly as sent. The numeric ids are boxed Longs that
 * stay null when their key is missing.
 */
package mellalia.maalgaadicustomerapp.FavouriteLocation;

import com.google.gson.annotations.SerializedName;

public class FavLocation {

    @SerializedName("address")
    private String mAddress;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("customer_id")
    private Long mCustomerId;
    @SerializedName("edit_by")
    private Long mEditBy;
    @SerializedName("id")
    private Long mId;
    /**
     * The JSON key is "lan", as written here; a response that uses any other key leaves this field
     * null.
     */
    @SerializedName("lan")
    private String mLan;
    @SerializedName("landmark")
    private String mLandmark;
    /**
     * Unlike edit_by, this field is a String, so Gson stores a numeric JSON value as its text.
     */
    @SerializedName("last_update_by")
    private String mLastUpdateBy;
    @SerializedName("lat")
    private String mLat;
    @SerializedName("number")
    private String mNumber;
    @SerializedName("update_at")
    private String mUpdateAt;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Long getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(Long customerId) {
        mCustomerId = customerId;
    }

    public Long getEditBy() {
        return mEditBy;
    }

    public void setEditBy(Long editBy) {
        mEditBy = editBy;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getLan() {
        return mLan;
    }

    public void setLan(String lan) {
        mLan = lan;
    }

    public String getLandmark() {
        return mLandmark;
    }

    public void setLandmark(String landmark) {
        mLandmark = landmark;
    }

    public String getLastUpdateBy() {
        return mLastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        mLastUpdateBy = lastUpdateBy;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getUpdateAt() {
        return mUpdateAt;
    }

    public void setUpdateAt(String updateAt) {
        mUpdateAt = updateAt;
    }

}
