/*
 * Gson-mapped record for a driver in the pending list: id, code, name, profile image, status text,
 * vehicle name and registration, plus an integer exclusivity marker read as a boolean. Missing
 * String and Long fields stay null, and a missing marker stays 0, which reads as not exclusive.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import com.google.gson.annotations.SerializedName;

public class PendingDriverDatum {

    @SerializedName("driver_id")
    private Long mDriverId;
    @SerializedName("mg_code")
    private String mMgCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("profile_image")
    private String mProfileImage;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("vehicle_reg_no")
    private String mVehicleRegNo;

    /**
     * A null id becomes the text "null" when the adapter converts it with String.valueOf for the
     * delete request.
     */
    public Long getDriverId() {
        return mDriverId;
    }

    public void setDriverId(Long driverId) {
        mDriverId = driverId;
    }

    public String getMgCode() {
        return mMgCode;
    }

    public void setMgCode(String mgCode) {
        mMgCode = mgCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getProfileImage() {
        return mProfileImage;
    }

    public void setProfileImage(String profileImage) {
        mProfileImage = profileImage;
    }

    /**
     * The adapter compares this exactly against "Declined", so letter case decides which label a
     * row shows.
     */
    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getVehicleName() {
        return mVehicleName;
    }

    public void setVehicleName(String vehicleName) {
        mVehicleName = vehicleName;
    }

    public String getVehicleRegNo() {
        return mVehicleRegNo;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        mVehicleRegNo = vehicleRegNo;
    }


    /**
     * Declared after the accessors but mapped like any other field, since Gson does not depend on
     * field order.
     */
    @SerializedName("status_exclusive")
    private int statusExclusive;

    public boolean isStatusExclusive() {
        // Only the value 1 reads as exclusive; any other integer reads false.
        return statusExclusive==1;
    }

    public void setStatusExclusive(boolean statusExclusive) {
        // Stores only 1 or 0, replacing any other integer the server sent.
        this.statusExclusive = statusExclusive? 1:0;
    }

    @Override
    public String toString() {
        return "PendingDriverDatum{" +
                "mDriverId=" + mDriverId +
                ", mMgCode='" + mMgCode + '\'' +
                ", mName='" + mName + '\'' +
                ", mProfileImage='" + mProfileImage + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mVehicleName='" + mVehicleName + '\'' +
                ", mVehicleRegNo='" + mVehicleRegNo + '\'' +
                ", statusExclusive=" + statusExclusive +
                '}';
    }
}
