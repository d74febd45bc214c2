/*
 * Describes one driver entry from the server: id, lat and lng as boxed Doubles, vehicle category
 * and two service booleans, plus an eta that callers store with setEta. Boxed fields are null when
 * their key is missing, while the primitive booleans fall back to false.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

public class DataFreeDriverModel {

    @SerializedName("driver_id")
    private Long mDriverId;
    @SerializedName("lat")
    private Double mLat;
    @SerializedName("lng")
    private Double mLng;
    @SerializedName("vehicle_category_id")
    private Long mVehicleCategoryId;

    @SerializedName("covered")
    private boolean covered;

    @SerializedName("loading_services")
    private boolean loadingServices;

    private long eta = 0;

    public Long getDriverId() {
        return mDriverId;
    }

    public long getEta() {
        return eta;
    }

    public void setEta(long eta) {
        this.eta = eta;
    }

    public void setDriverId(Long driverId) {
        mDriverId = driverId;
    }

    public Double getLat() {
        return mLat;
    }

    public void setLat(Double lat) {
        mLat = lat;
    }

    public Double getLng() {
        return mLng;
    }

    public void setLng(Double lng) {
        mLng = lng;
    }

    public Long getVehicleCategoryId() {
        return mVehicleCategoryId;
    }

    public void setVehicleCategoryId(Long vehicleCategoryId) {
        mVehicleCategoryId = vehicleCategoryId;
    }

    public boolean isCovered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    public boolean isLoadingServices() {
        return loadingServices;
    }

    public void setLoadingServices(boolean loadingServices) {
        this.loadingServices = loadingServices;
    }
}
