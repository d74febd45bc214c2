/*
 * Holds one fare estimate as Gson maps it from JSON, field by field through SerializedName keys,
 * with getters and setters that store and return values unchanged; nothing is computed here. It
 * carries pickup and drop addresses and coordinates, lower and upper bounds for trip charge, bill
 * and distance, loading, unloading, drop point and pod charges, discount, surge and cashback
 * figures, and flags for address validity, limit crossing and whether the customer amount may be
 * edited. Every field is a String, a boxed Long or a primitive, all of which serialize, so a whole
 * estimate can go through Java serialization.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstimateDataModel implements Serializable {

    @SerializedName("booking_time")
    private String mBookingTime;
    @SerializedName("booking_type")
    private String mBookingType;

    /**
     * Boxed Long fields stay null when their key is absent from the JSON, so unboxing any of them
     * in arithmetic throws NullPointerException unless checked first.
     */
    @SerializedName("customer_balance")
    private Long mCustomerBalance;
    /**
     * The field name differs from its key: it is filled from "upper_customer_own_price" and read
     * through getCustomerOwnPice.
     */
    @SerializedName("upper_customer_own_price")
    private Long mCustomerOwnPice;
    @SerializedName("discount")
    private Long mDiscount;
    @SerializedName("discount_amount")
    private Long mDiscountAmount;
    /**
     * As a primitive int this stays 0 when the key is missing or null, so an absent code cannot be
     * told apart from a sent 0.
     */
    @SerializedName("discount_code_id")
    private int mDiscountCodeId;
    @SerializedName("drop_address")
    private String mDropAddress;
    @SerializedName("drop_point_charge")
    private Long mDropPointCharge;
    @SerializedName("e_pod")
    private Long mEPod;
    @SerializedName("final_amount")
    private Long mFinalAmount;
    @SerializedName("loading")
    private Long mLoading;
    @SerializedName("loading_charge")
    private Long mLoadingCharge;
    @SerializedName("lower_estimated_bill")
    private Long mLowerEstimatedBill;
    @SerializedName("lower_estimated_distance_in_meter")
    private Long mLowerEstimatedDistanceInMeter;
    /**
     * Starts at 0L because Gson builds the object through the implicit no-argument constructor and
     * only overwrites fields whose keys appear; a missing "lower_trip_charge" keeps 0, but an
     * explicit JSON null still replaces it with null.
     */
    @SerializedName("lower_trip_charge")
    private Long mLowerTripCharge = 0L;
    @SerializedName("pic_address")
    private String mPicAddress;
    @SerializedName("pick_lat")
    private String mPickLat;
    @SerializedName("pick_lng")
    private String mPickLng;
    @SerializedName("pod")
    private Long mPod;
    /**
     * A float, unlike the Long charges, so a value such as 12.5 is kept; Gson fails to parse 12.5
     * into any of the Long fields.
     */
    @SerializedName("pod_charge")
    private float mPodCharge;
    @SerializedName("surge_amount")
    private Long mSurgeAmount;
    @SerializedName("surge_percentage")
    private Long mSurgePercentage;
    @SerializedName("unloading")
    private Long mUnloading;
    @SerializedName("unloading_charge")
    private Long mUnloadingCharge;
    @SerializedName("upper_estimated_bill")
    private Long mUpperEstimatedBill;
    /**
     * Stored as a String while the lower distance in meters is a Long, so code comparing the two
     * bounds must parse this one first.
     */
    @SerializedName("upper_estimated_distance_in_meter")
    private String mUpperEstimatedDistanceInMeter;
    @SerializedName("upper_trip_charge")
    private Long mUpperTripCharge;
    @SerializedName("vehicle_name")
    private String mVehicleName;

    /**
     * The kilometer distances are floats and default to 0.0 when their keys are absent.
     */
    @SerializedName("upper_estimated_distance_in_km")
    private float upperEstDistanceKm;

    @SerializedName("lower_estimated_distance_in_km")
    private float lowerEstDistanceKm;

    /**
     * Primitive booleans default to false when the key is missing or null, so a response without
     * these keys reads as not crossed and not invalid.
     */
    @SerializedName("max_limit_cross")
    private boolean maxLimitCross;

    @SerializedName("invalid_address")
    private boolean invalidAddress;

    @SerializedName("minimum_time")
    private Long mMinimumTime;

    @SerializedName("cashback_amount")
    private int cashbackAmount;

    /**
     * Defaults to true, and because a primitive is never set from a JSON null, only an explicit
     * false from the server makes the amount read as not editable.
     */
    @SerializedName("is_cus_amount_editable")
    private boolean isCustAmontEdit=true;

    /**
     * These accessors come before the field they use; Java allows this, and declaration order has
     * no effect on the JSON mapping.
     */
    public Long getUrgentPod() {
        return mUrgentPod;
    }

    public void setUrgentPod(Long urgentPod) {
        mUrgentPod = urgentPod;
    }

    @SerializedName("urgent_pod")
    private Long mUrgentPod;

    /**
     * Defaults to true in the same way as isCustAmontEdit, so the flag reads true unless the JSON
     * sends false.
     */
    @SerializedName("is_discount")
      private boolean isDiscount=true;

    /**
     * Reads the boolean "is_discount" flag, while getDiscount returns the separate Long "discount"
     * value.
     */
    public boolean isDiscount() {
        return isDiscount;
    }

    /**
     * Overloads setDiscount(Long): setDiscount(true) picks this one and setDiscount(5L) the other,
     * and setDiscount(null) compiles only against the Long version because a primitive cannot be
     * null.
     */
    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public int getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(int cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * These accessors keep the "m" prefix that the other getters and setters drop.
     */
    public int getmDiscountCodeId() {
        return mDiscountCodeId;
    }

    public void setmDiscountCodeId(int mDiscountCodeId) {
        this.mDiscountCodeId = mDiscountCodeId;
    }

    public String getmDropAddress() {
        return mDropAddress;
    }

    public void setmDropAddress(String mDropAddress) {
        this.mDropAddress = mDropAddress;
    }

    /**
     * Drop coordinates default to the string "0.0", so an absent drop point reads back as "0.0"
     * where the pickup coordinates, which have no default, read back as null.
     */
    @SerializedName("drop_lat")
    private String mDropLat="0.0";
    @SerializedName("drop_lng")
    private String mDropLng="0.0";

    public String getBookingTime() {
        return mBookingTime;
    }

    public void setBookingTime(String bookingTime) {
        mBookingTime = bookingTime;
    }

    public String getBookingType() {
        return mBookingType;
    }

    public void setBookingType(String bookingType) {
        mBookingType = bookingType;
    }

    public Long getCustomerBalance() {
        return mCustomerBalance;
    }

    public void setCustomerBalance(Long customerBalance) {
        mCustomerBalance = customerBalance;
    }

    public Long getDiscount() {
        return mDiscount;
    }

    public void setDiscount(Long discount) {
        mDiscount = discount;
    }

    public Long getDiscountAmount() {
        return mDiscountAmount;
    }

    public void setDiscountAmount(Long discountAmount) {
        mDiscountAmount = discountAmount;
    }

    public String getDropLat() {
        return mDropLat;
    }

    public void setDropLat(String dropLat) {
        mDropLat = dropLat;
    }

    public String getDropLng() {
        return mDropLng;
    }

    public void setDropLng(String dropLng) {
        mDropLng = dropLng;
    }

    public Long getDropPointCharge() {
        return mDropPointCharge;
    }

    public void setDropPointCharge(Long dropPointCharge) {
        mDropPointCharge = dropPointCharge;
    }

    public Long getEPod() {
        return mEPod;
    }

    public void setEPod(Long ePod) {
        mEPod = ePod;
    }

    public Long getFinalAmount() {
        return mFinalAmount;
    }

    public void setFinalAmount(Long finalAmount) {
        mFinalAmount = finalAmount;
    }

    public Long getLoading() {
        return mLoading;
    }

    public void setLoading(Long loading) {
        mLoading = loading;
    }

    public Long getLoadingCharge() {
        return mLoadingCharge;
    }

    public void setLoadingCharge(Long loadingCharge) {
        mLoadingCharge = loadingCharge;
    }

    public Long getLowerEstimatedBill() {
        return mLowerEstimatedBill;
    }

    public void setLowerEstimatedBill(Long lowerEstimatedBill) {
        mLowerEstimatedBill = lowerEstimatedBill;
    }

    public Long getLowerEstimatedDistanceInMeter() {
        return mLowerEstimatedDistanceInMeter;
    }

    public void setLowerEstimatedDistanceInMeter(Long lowerEstimatedDistanceInMeter) {
        mLowerEstimatedDistanceInMeter = lowerEstimatedDistanceInMeter;
    }

    /**
     * Usually 0 rather than null thanks to the field default, but null when the JSON sent null for
     * this key or null was passed to the setter.
     */
    public Long getLowerTripCharge() {
        return mLowerTripCharge;
    }

    public void setLowerTripCharge(Long lowerTripCharge) {
        mLowerTripCharge = lowerTripCharge;
    }

    public String getPicAddress() {
        return mPicAddress;
    }

    public void setPicAddress(String picAddress) {
        mPicAddress = picAddress;
    }

    public String getPickLat() {
        return mPickLat;
    }

    public void setPickLat(String pickLat) {
        mPickLat = pickLat;
    }

    public String getPickLng() {
        return mPickLng;
    }

    public void setPickLng(String pickLng) {
        mPickLng = pickLng;
    }

    public Long getPod() {
        return mPod;
    }

    public void setPod(Long pod) {
        mPod = pod;
    }

    public float getPodCharge() {
        return mPodCharge;
    }

    public void setPodCharge(float podCharge) {
        mPodCharge = podCharge;
    }

    public Long getSurgeAmount() {
        return mSurgeAmount;
    }

    public void setSurgeAmount(Long surgeAmount) {
        mSurgeAmount = surgeAmount;
    }

    public Long getSurgePercentage() {
        return mSurgePercentage;
    }

    public void setSurgePercentage(Long surgePercentage) {
        mSurgePercentage = surgePercentage;
    }

    public Long getUnloading() {
        return mUnloading;
    }

    public void setUnloading(Long unloading) {
        mUnloading = unloading;
    }

    public Long getUnloadingCharge() {
        return mUnloadingCharge;
    }

    public void setUnloadingCharge(Long unloadingCharge) {
        mUnloadingCharge = unloadingCharge;
    }

    public Long getUpperEstimatedBill() {
        return mUpperEstimatedBill;
    }

    public void setUpperEstimatedBill(Long upperEstimatedBill) {
        mUpperEstimatedBill = upperEstimatedBill;
    }

    /**
     * Returns the raw JSON string unchanged; there is no numeric getter for the upper distance in
     * meters.
     */
    public String getUpperEstimatedDistanceInMeter() {
        return mUpperEstimatedDistanceInMeter;
    }

    public void setUpperEstimatedDistanceInMeter(String upperEstimatedDistanceInMeter) {
        mUpperEstimatedDistanceInMeter = upperEstimatedDistanceInMeter;
    }

    public Long getUpperTripCharge() {
        return mUpperTripCharge;
    }

    public void setUpperTripCharge(Long upperTripCharge) {
        mUpperTripCharge = upperTripCharge;
    }

    public String getVehicleName() {
        return mVehicleName;
    }

    public void setVehicleName(String vehicleName) {
        mVehicleName = vehicleName;
    }

    public float getUpperEstDistanceKm() {
        return upperEstDistanceKm;
    }

    public void setUpperEstDistanceKm(float upperEstDistanceKm) {
        this.upperEstDistanceKm = upperEstDistanceKm;
    }

    public float getLowerEstDistanceKm() {
        return lowerEstDistanceKm;
    }

    public void setLowerEstDistanceKm(float lowerEstDistanceKm) {
        this.lowerEstDistanceKm = lowerEstDistanceKm;
    }

    public boolean isMaxLimitCross() {
        return maxLimitCross;
    }

    public void setMaxLimitCross(boolean maxLimitCross) {
        this.maxLimitCross = maxLimitCross;
    }

    public boolean isInvalidAddress() {
        return invalidAddress;
    }

    public void setInvalidAddress(boolean invalidAddress) {
        this.invalidAddress = invalidAddress;
    }

    public Long getMinimumTime() {
        return mMinimumTime;
    }

    public void setMinimumTime(Long minimumTime) {
        mMinimumTime = minimumTime;
    }

    public Long getCustomerOwnPice() {
        return mCustomerOwnPice;
    }

    public void setCustomerOwnPice(Long customerOwnPice) {
        mCustomerOwnPice = customerOwnPice;
    }

    /**
     * True unless the JSON carried false or setCustAmontEdit(false) was called.
     */
    public boolean isCustAmontEdit() {
        return isCustAmontEdit;
    }

    public void setCustAmontEdit(boolean custAmontEdit) {
        isCustAmontEdit = custAmontEdit;
    }
}
