/*
 * Gson-mapped row for one favourite driver, holding the id, code, name, status, profile image, and
 * vehicle name and registration read from the matching snake_case JSON keys. Fields are filled
 * only by deserialization or the setters and have no defaults, so any key missing from the JSON
 * stays null.
 */
package mellalia.maalgaadicustomerapp.fragment;

import com.google.gson.annotations.SerializedName;

public class FavoriteDriverDatum {

    @SerializedName("driver_id")
    private Long mDriverId;
    @SerializedName("mg_code")
    private String mMgCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("profile_image")
    private String mProfileImage;

    /**
     * Unlike the other accessors, this pair keeps the m prefix in its names, so callers must use
     * getmProfileImage and setmProfileImage.
     */
    public String getmProfileImage() {
        return mProfileImage;
    }

    public void setmProfileImage(String mProfileImage) {
        this.mProfileImage = mProfileImage;
    }

    /**
     * Declaration order does not matter to Gson; these two fields are mapped by their annotations,
     * like the fields above.
     */
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("vehicle_reg_no")
    private String mVehicleRegNo;

    public Long getDriverId() {
        return mDriverId;
    }

    public void setDriverId(Long mDriverId) {
        this.mDriverId = mDriverId;
    }

    public String getMgCode() {
        return mMgCode;
    }

    public void setMgCode(String mMgCode) {
        this.mMgCode = mMgCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getVehicleName() {
        return mVehicleName;
    }

    public void setVehicleName(String mVehicleName) {
        this.mVehicleName = mVehicleName;
    }

    public String getVehicleRegNo() {
        return mVehicleRegNo;
    }

    public void setVehicleRegNo(String mVehicleRegNo) {
        this.mVehicleRegNo = mVehicleRegNo;
    }

}
