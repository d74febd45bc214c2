/*
 * Holds one rating response's trip and billing record as Gson reads it. Each field takes the JSON
 * value of the key in its @SerializedName. The getters and setters only read and write that field,
 * with no checks or conversion. RatingModel keeps one instance as its data part. Numeric values
 * use boxed Long, so a key that is absent or null stays null. A whole-number JSON value loads, but
 * a fractional one such as 12.5 makes Gson's parse fail. Locations, names, phone text and times
 * stay as raw strings.
 */
package mellalia.maalgaadicustomerapp.Model.responseRating;

import com.google.gson.annotations.SerializedName;

/**
 * The annotation hides warnings for members with no callers in code, since Gson reads and writes
 * the fields by reflection rather than through these accessors.
 */
@SuppressWarnings("unused")
public class RatingData {

    /**
     * Discount and surge each come as an actual and an estimate pair, with the estimate_* fields
     * further down. The class keeps both side by side and never compares or combines them.
     */
    @SerializedName("actual_discount_amount")
    private Long mActualDiscountAmount;
    @SerializedName("actual_surge_charge")
    private Long mActualSurgeCharge;
    /**
     * bill is stored exactly as it arrives. Nothing here adds the charge fields up to it, so a
     * caller that wants them to agree must do its own sum.
     */
    @SerializedName("bill")
    private Long mBill;
    /**
     * booking_id and id are separate keys and separate fields. A JSON without id leaves getId()
     * null even when booking_id is set.
     */
    @SerializedName("booking_id")
    private Long mBookingId;
    /**
     * The status fields are plain numbers; what each value means is not defined in this class.
     */
    @SerializedName("customer_billing_status")
    private Long mCustomerBillingStatus;
    @SerializedName("customer_id")
    private Long mCustomerId;
    @SerializedName("customer_sms_status")
    private Long mCustomerSmsStatus;
    @SerializedName("driver_id")
    private Long mDriverId;
    @SerializedName("driver_name")
    private String mDriverName;
    /**
     * driver_number is a String, so leading zeros or a plus sign in the JSON text survive. A JSON
     * number here is kept by Gson as its decimal text.
     */
    @SerializedName("driver_number")
    private String mDriverNumber;
    @SerializedName("drop_location")
    private String mDropLocation;
    @SerializedName("drop_points_charge")
    private Long mDropPointsCharge;
    @SerializedName("estimate_discount_amount")
    private Long mEstimateDiscountAmount;
    @SerializedName("estimate_surge_charge")
    private Long mEstimateSurgeCharge;
    @SerializedName("id")
    private Long mId;
    @SerializedName("loading_charge")
    private Long mLoadingCharge;
    @SerializedName("lower_trip_charge")
    private Long mLowerTripCharge;
    /**
     * The annotation value must match the incoming key payment_recevied character for character.
     * Changing it would leave this field null.
     */
    @SerializedName("payment_recevied")
    private Long mPaymentRecevied;
    @SerializedName("pickup_location")
    private String mPickupLocation;
    @SerializedName("pod_charge")
    private Long mPodCharge;
    @SerializedName("reference_text")
    private String mReferenceText;
    /**
     * surge_percentage is a whole Long, so a JSON value like 12.5 fails the whole parse instead of
     * being rounded.
     */
    @SerializedName("surge_percentage")
    private Long mSurgePercentage;
    @SerializedName("tip_charge")
    private Long mTipCharge;
    @SerializedName("trip_charge")
    private Long mTripCharge;
    @SerializedName("unloading_charge")
    private Long mUnloadingCharge;
    /**
     * updated_at is kept as raw text with no date parsing here, so a bad format only shows up
     * where a caller parses it.
     */
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("vehicle_id")
    private Long mVehicleId;
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("vehicle_reg_no")
    private String mVehicleRegNo;
    @SerializedName("waiting_time_charge")
    private Long mWaitingTimeCharge;

    /**
     * Each getter returns the field as is, possibly null. Unboxing it, as in long d =
     * getActualDiscountAmount(), throws NullPointerException when the key was missing.
     */
    public Long getActualDiscountAmount() {
        return mActualDiscountAmount;
    }

    /**
     * Setters store whatever they get, null or negative included, with no validation.
     */
    public void setActualDiscountAmount(Long actualDiscountAmount) {
        mActualDiscountAmount = actualDiscountAmount;
    }

    public Long getActualSurgeCharge() {
        return mActualSurgeCharge;
    }

    public void setActualSurgeCharge(Long actualSurgeCharge) {
        mActualSurgeCharge = actualSurgeCharge;
    }

    public Long getBill() {
        return mBill;
    }

    public void setBill(Long bill) {
        mBill = bill;
    }

    public Long getBookingId() {
        return mBookingId;
    }

    public void setBookingId(Long bookingId) {
        mBookingId = bookingId;
    }

    public Long getCustomerBillingStatus() {
        return mCustomerBillingStatus;
    }

    public void setCustomerBillingStatus(Long customerBillingStatus) {
        mCustomerBillingStatus = customerBillingStatus;
    }

    public Long getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(Long customerId) {
        mCustomerId = customerId;
    }

    public Long getCustomerSmsStatus() {
        return mCustomerSmsStatus;
    }

    public void setCustomerSmsStatus(Long customerSmsStatus) {
        mCustomerSmsStatus = customerSmsStatus;
    }

    public Long getDriverId() {
        return mDriverId;
    }

    public void setDriverId(Long driverId) {
        mDriverId = driverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public String getDriverNumber() {
        return mDriverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        mDriverNumber = driverNumber;
    }

    public String getDropLocation() {
        return mDropLocation;
    }

    public void setDropLocation(String dropLocation) {
        mDropLocation = dropLocation;
    }

    public Long getDropPointsCharge() {
        return mDropPointsCharge;
    }

    public void setDropPointsCharge(Long dropPointsCharge) {
        mDropPointsCharge = dropPointsCharge;
    }

    public Long getEstimateDiscountAmount() {
        return mEstimateDiscountAmount;
    }

    public void setEstimateDiscountAmount(Long estimateDiscountAmount) {
        mEstimateDiscountAmount = estimateDiscountAmount;
    }

    public Long getEstimateSurgeCharge() {
        return mEstimateSurgeCharge;
    }

    public void setEstimateSurgeCharge(Long estimateSurgeCharge) {
        mEstimateSurgeCharge = estimateSurgeCharge;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getLoadingCharge() {
        return mLoadingCharge;
    }

    public void setLoadingCharge(Long loadingCharge) {
        mLoadingCharge = loadingCharge;
    }

    public Long getLowerTripCharge() {
        return mLowerTripCharge;
    }

    public void setLowerTripCharge(Long lowerTripCharge) {
        mLowerTripCharge = lowerTripCharge;
    }

    public Long getPaymentRecevied() {
        return mPaymentRecevied;
    }

    public void setPaymentRecevied(Long paymentRecevied) {
        mPaymentRecevied = paymentRecevied;
    }

    public String getPickupLocation() {
        return mPickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        mPickupLocation = pickupLocation;
    }

    public Long getPodCharge() {
        return mPodCharge;
    }

    public void setPodCharge(Long podCharge) {
        mPodCharge = podCharge;
    }

    public String getReferenceText() {
        return mReferenceText;
    }

    public void setReferenceText(String referenceText) {
        mReferenceText = referenceText;
    }

    public Long getSurgePercentage() {
        return mSurgePercentage;
    }

    public void setSurgePercentage(Long surgePercentage) {
        mSurgePercentage = surgePercentage;
    }

    public Long getTipCharge() {
        return mTipCharge;
    }

    public void setTipCharge(Long tipCharge) {
        mTipCharge = tipCharge;
    }

    public Long getTripCharge() {
        return mTripCharge;
    }

    public void setTripCharge(Long tripCharge) {
        mTripCharge = tripCharge;
    }

    public Long getUnloadingCharge() {
        return mUnloadingCharge;
    }

    public void setUnloadingCharge(Long unloadingCharge) {
        mUnloadingCharge = unloadingCharge;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public Long getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        mVehicleId = vehicleId;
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

    public Long getWaitingTimeCharge() {
        return mWaitingTimeCharge;
    }

    /**
     * Like the other setters, this only replaces the field. Gson does not call it while parsing,
     * so logic added here would not run on parsed data.
     */
    public void setWaitingTimeCharge(Long waitingTimeCharge) {
        mWaitingTimeCharge = waitingTimeCharge;
    }

}
