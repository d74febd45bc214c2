/*
 * Gson-mapped record for one driver in a list response: identity, profile image, vehicle details,
 * rating, an online flag and an integer exclusivity marker exposed as a boolean. Fields missing
 * from the JSON keep Java defaults: null for the String and Long fields, 0 for avgRating and
 * statusExclusive, and false for online.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import com.google.gson.annotations.SerializedName;

public class ActiveDriverDatum {

    /**
     * Primitive float, so a missing rating reads as 0.0 rather than null.
     */
    @SerializedName("average_rating")

    private float avgRating;
    /**
     * Boxed Long, so a missing id stays null. String.valueOf then turns it into the text "null"
     * when the adapter builds the delete request.
     */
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
     * Primitive boolean, so a reply without is_online reads as offline.
     */
    @SerializedName("is_online")

    private boolean online;
    @SerializedName("vehicle_id")

    private Long vehicleId;
    /**
     * Kept as the raw integer from the JSON; only the accessors below treat it as a flag.
     */
    @SerializedName("status_exclusive")
    private int statusExclusive;

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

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

    public float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isStatusExclusive() {
        // Only exactly 1 counts as exclusive; 0, 2 and -1 all read false.
        return statusExclusive==1;
    }

    public void setStatusExclusive(boolean statusExclusive) {
        // Writes back only 1 or 0, so a server value such as 2 is replaced after any call to this
        // setter.
        this.statusExclusive = statusExclusive? 1:0;
    }

    @Override
    public String toString() {
        // Includes every mapped field for logging. avgRating is printed last even though it is
        // declared first.
        return "ActiveDriverDatum{" +
                "mDriverId=" + mDriverId +
                ", mMgCode='" + mMgCode + '\'' +
                ", mName='" + mName + '\'' +
                ", mProfileImage='" + mProfileImage + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mVehicleName='" + mVehicleName + '\'' +
                ", mVehicleRegNo='" + mVehicleRegNo + '\'' +
                ", online=" + online +
                ", vehicleId=" + vehicleId +
                ", statusExclusive=" + statusExclusive +
                ", avgRating=" + avgRating +
                '}';
    }
}
