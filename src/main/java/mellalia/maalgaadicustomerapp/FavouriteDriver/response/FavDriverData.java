/*
 * Gson fills this holder from one favourite-driver JSON object using the @SerializedName keys, so
 * renaming a Java field does not affect parsing, but changing a key string does.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver.response;

import com.google.gson.annotations.SerializedName;

public class FavDriverData {

    @SerializedName("driver_name")
    private String mDriverName;
    /**
     * A boxed Long, so an absent or null id stays null instead of 0, and callers must check before
     * unboxing.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("mg_code")
    private String mMgCode;
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("vehicle_reg_no")
    private String mVehicleRegNo;

    public String getDriverName() {
        return mDriverName;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getMgCode() {
        return mMgCode;
    }

    public void setMgCode(String mgCode) {
        mMgCode = mgCode;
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

}
