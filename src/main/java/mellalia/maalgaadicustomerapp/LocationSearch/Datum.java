/*
 * A Gson-mapped, Serializable record for one saved location: address, landmark, coordinates,
 * number, ids and timestamps. Each JSON key is bound to one field by its @SerializedName, and
 * every field has a plain getter and setter. FavoriteLocationAdapter reads the favorite flag, the
 * address and the landmark to decide how a row is drawn.
 */
package mellalia.maalgaadicustomerapp.LocationSearch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Datum implements Serializable{

    /**
     * Gson matches the JSON key in the annotation, not the field name. A key that is missing from
     * the JSON leaves its field null.
     */
    @SerializedName("address")
    private String mAddress;
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * These are boxed Long, so an absent or null JSON value stays null instead of becoming 0.
     */
    @SerializedName("customer_id")
    private Long mCustomerId;
    @SerializedName("edit_by")
    private Long mEditBy;
    @SerializedName("id")
    private String mId;
    @SerializedName("lan")
    private String mLan;
    @SerializedName("landmark")
    private String mLandmark;
    @SerializedName("last_update_by")
    private String mLastUpdateBy;
    /**
     * The coordinates are kept as text exactly as received. Nothing here parses or range-checks
     * them.
     */
    @SerializedName("lat")
    private String mLat;
    @SerializedName("number")
    private String mNumber;
    @SerializedName("update_at")
    private String mUpdateAt;
    private boolean isFavorite = true;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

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

    public String getId() {
        return mId;
    }

    public void setId(String id) {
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
