/*
 * Holds one trip record as filled by Gson. Each field is bound to a JSON key through
 * @SerializedName, with plain getters and setters and no logic of its own. Boxed Long, Boolean and
 * String fields stay null when their key is absent or null. The primitive int and float fields
 * stay 0 instead. Two keys, "RatingModel" and "rating", feed separate fields of different types.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so Gson uses the implicit no-arg one: primitives start at 0 and the
 * rest at null before any key is read.
 */
public class PastTrip {

    /**
     * Amounts are boxed Longs. Gson accepts whole numbers and numeric strings such as "250", but a
     * fractional value such as 250.5 makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("bill")
    private Long mBill;
    @SerializedName("booking_type")
    private String mBookingType;
    @SerializedName("complaint_flag")
    private Boolean mComplaintFlag;
    @SerializedName("complaint_id")
    private String mComplaintId;
    @SerializedName("credit")
    private Long mCredit;
    @SerializedName("customer_credit_limit")
    private Long mCustomerCreditLimit;
    /**
     * The "RatingModel" key feeds this whole-number field through getRating. For example, 4.5 here
     * would fail Long parsing, while 4.5 under "rating" is kept as 4.5f.
     */
    @SerializedName("RatingModel")
    private Long mRating;
    /**
     * Because this is a primitive float, a missing or null "rating" leaves 0.0f, so a zero rating
     * cannot be told apart from no rating.
     */
    @SerializedName("rating")
    private float mRatings;


    /**
     * Unlike most accessors here, this one keeps the m prefix in its name; it reads the "rating"
     * key, not "RatingModel".
     */
    public float getmRatings() {
        return mRatings;
    }

    public void setmRatings(float mRatings) {
        this.mRatings = mRatings;
    }

    /**
     * Kept as the raw string received; no date parsing happens in this class.
     */
    @SerializedName("date")
    private String mDate;
    @SerializedName("debit")
    private Long mDebit;
    @SerializedName("details")
    private String mDetails;
    @SerializedName("discount")
    private Long mDiscount;
    @SerializedName("display_flag")
    private Boolean mDisplayFlag;
    @SerializedName("driver")
    private String mDriver;
    @SerializedName("driver_number")
    private String mDriverNumber;
    @SerializedName("drop")
    private String mDrop;
    /**
     * Coordinates are stored as the strings sent; converting them to numbers is left to callers.
     */
    @SerializedName("drop_lat")
    private String mDropLat;
    @SerializedName("drop_lng")
    private String mDropLng;
    /**
     * Gson builds a list of DropModel in JSON array order; it is null when the key is missing.
     */
    @SerializedName("drop_points")
    private List<DropModel> mDropPoints;
    /**
     * A primitive int, so a missing key gives 0 rather than null, unlike the Long charges around
     * it.
     */
    @SerializedName("drop_points_charge")
    private int mDropPointsCharge;
    @SerializedName("final_balance")
    private Long mFinalBalance;
    @SerializedName("loading_charge")
    private Long mLoadingCharge;
    @SerializedName("mg_money")
    private Long mMgMoney;
    @SerializedName("paid_to_driver")
    private Long mPaidToDriver;
    @SerializedName("payment")
    private Long mPayment;
    @SerializedName("pick_up")
    private String mPickUp;
    @SerializedName("pickup_lat")
    private String mPickupLat;
    @SerializedName("pickup_lng")
    private String mPickupLng;
    @SerializedName("pod_charge")
    private Long mPodCharge;
    @SerializedName("reason")
    private String mReason;
    /**
     * The mapping follows the JSON key, not the field name, so this field or its accessors can be
     * renamed without changing parsing.
     */
    @SerializedName("cancellation_reason")
    private String cancelationReason;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("surge")
    private Long mSurge;
    @SerializedName("surge_amount")
    private Long mSurgeAmount;
    @SerializedName("surge_percentage")
    private Long mSurgePercentage;
    @SerializedName("total_charge")
    private Long mTotalCharge;
    @SerializedName("total_trip_time")
    private String mTotalTripTime;
    @SerializedName("trip_charge")
    private Long mTripCharge;
    @SerializedName("trip_distance")
    private String mTripDistance;
    @SerializedName("trip_id")
    private Long mTripId;
    @SerializedName("unloading_charge")
    private Long mUnloadingCharge;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("vehicle_reg_no")
    private String mVehicleRegNo;
    @SerializedName("waiting_charge")
    private Long mWaitingCharge;
    /**
     * Gson matches keys exactly and case-sensitively, so this camelCase key must arrive as
     * "billOffered".
     */
    @SerializedName("billOffered")
    private Long mBillOffered;
    @SerializedName("tip")
    private Long tip;
    @SerializedName("applied_coupon_code")
    private String mAppliedCouponCode;
    @SerializedName("driver_lat")
    private String driver_lat;
    @SerializedName("driver_lng")
    private String driver_lng;
    /**
     * Held as a String, not a Boolean: a JSON true is read as the text "true", so callers must
     * compare strings.
     */
    @SerializedName("is_offered_billing")
    private String is_offered_billing;

    /**
     * The accessors come before the field they use; declaration order has no effect on Gson.
     */
    public int getMinimumTime() {
        return minimumTime;
    }

    public void setMinimumTime(int minimumTime) {
        this.minimumTime = minimumTime;
    }

    /**
     * A primitive int, so it defaults to 0 when the key is absent.
     */
    @SerializedName("minimum_time")
    private int minimumTime;

    public String getCancelationReason() {
        return cancelationReason;
    }

    public void setCancelationReason(String cancelationReason) {
        this.cancelationReason = cancelationReason;
    }

    public String getAppliedCouponCode() {
        return mAppliedCouponCode;
    }

    public void setAppliedCouponCode(String appliedCouponCode) {
        this.mAppliedCouponCode = appliedCouponCode;
    }

    public String getDriver_lat() {
        return driver_lat;
    }

    public void setDriver_lat(String driver_lat) {
        this.driver_lat = driver_lat;
    }

    public String getDriver_lng() {
        return driver_lng;
    }

    public void setDriver_lng(String driver_lng) {
        this.driver_lng = driver_lng;
    }

    public Long getTip() {
        return tip;
    }

    public void setTip(Long tip) {
        this.tip = tip;
    }


    /**
     * Returns null when "bill" was absent; unboxing it, as in long b = trip.getBill(), then throws
     * NullPointerException.
     */
    public Long getBill() {
        return mBill;
    }

    public void setBill(Long bill) {
        mBill = bill;
    }

    public String getBookingType() {
        return mBookingType;
    }

    public void setBookingType(String bookingType) {
        mBookingType = bookingType;
    }

    /**
     * Null when the flag was absent, so using it directly in an if condition throws
     * NullPointerException.
     */
    public Boolean getComplaintFlag() {
        return mComplaintFlag;
    }

    public void setComplaintFlag(Boolean complaintFlag) {
        mComplaintFlag = complaintFlag;
    }

    public String getComplaintId() {
        return mComplaintId;
    }

    public void setComplaintId(String complaintId) {
        mComplaintId = complaintId;
    }

    public Long getCredit() {
        return mCredit;
    }

    public void setCredit(Long credit) {
        mCredit = credit;
    }

    public Long getCustomerCreditLimit() {
        return mCustomerCreditLimit;
    }

    public void setCustomerCreditLimit(Long customerCreditLimit) {
        mCustomerCreditLimit = customerCreditLimit;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public Long getDebit() {
        return mDebit;
    }

    public void setDebit(Long debit) {
        mDebit = debit;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        mDetails = details;
    }

    public Long getDiscount() {
        return mDiscount;
    }

    public void setDiscount(Long discount) {
        mDiscount = discount;
    }

    public Boolean getDisplayFlag() {
        return mDisplayFlag;
    }

    public void setDisplayFlag(Boolean displayFlag) {
        mDisplayFlag = displayFlag;
    }

    public String getDriver() {
        return mDriver;
    }

    public void setDriver(String driver) {
        mDriver = driver;
    }

    public String getDriverNumber() {
        return mDriverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        mDriverNumber = driverNumber;
    }

    public String getDrop() {
        return mDrop;
    }

    public void setDrop(String drop) {
        mDrop = drop;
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

    /**
     * Returns the stored list itself, so changes made through it are visible in this object.
     */
    public List<DropModel> getDropPoints() {
        return mDropPoints;
    }

    public void setDropPoints(List<DropModel> dropPoints) {
        mDropPoints = dropPoints;
    }

    /**
     * Never null, because the field is a primitive int.
     */
    public int getDropPointsCharge() {
        return mDropPointsCharge;
    }

    public void setDropPointsCharge(int dropPointsCharge) {
        mDropPointsCharge = dropPointsCharge;
    }

    public Long getFinalBalance() {
        return mFinalBalance;
    }

    public void setFinalBalance(Long finalBalance) {
        mFinalBalance = finalBalance;
    }

    public Long getLoadingCharge() {
        return mLoadingCharge;
    }

    public void setLoadingCharge(Long loadingCharge) {
        mLoadingCharge = loadingCharge;
    }

    public Long getMgMoney() {
        return mMgMoney;
    }

    public void setMgMoney(Long mgMoney) {
        mMgMoney = mgMoney;
    }

    public Long getPaidToDriver() {
        return mPaidToDriver;
    }

    public void setPaidToDriver(Long paidToDriver) {
        mPaidToDriver = paidToDriver;
    }

    public Long getPayment() {
        return mPayment;
    }

    public void setPayment(Long payment) {
        mPayment = payment;
    }

    public String getPickUp() {
        return mPickUp;
    }

    public void setPickUp(String pickUp) {
        mPickUp = pickUp;
    }

    public String getPickupLat() {
        return mPickupLat;
    }

    public void setPickupLat(String pickupLat) {
        mPickupLat = pickupLat;
    }

    public String getPickupLng() {
        return mPickupLng;
    }

    public void setPickupLng(String pickupLng) {
        mPickupLng = pickupLng;
    }

    public Long getPodCharge() {
        return mPodCharge;
    }

    public void setPodCharge(Long podCharge) {
        mPodCharge = podCharge;
    }

    public Long getRating() {
        return mRating;
    }

    public void setRating(Long rating) {
        mRating = rating;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public Long getSurge() {
        return mSurge;
    }

    public void setSurge(Long surge) {
        mSurge = surge;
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

    public Long getTotalCharge() {
        return mTotalCharge;
    }

    public void setTotalCharge(Long totalCharge) {
        mTotalCharge = totalCharge;
    }

    public String getTotalTripTime() {
        return mTotalTripTime;
    }

    public void setTotalTripTime(String totalTripTime) {
        mTotalTripTime = totalTripTime;
    }

    public Long getTripCharge() {
        return mTripCharge;
    }

    public void setTripCharge(Long tripCharge) {
        mTripCharge = tripCharge;
    }

    public String getTripDistance() {
        return mTripDistance;
    }

    public void setTripDistance(String tripDistance) {
        mTripDistance = tripDistance;
    }

    /**
     * A boxed Long that may be null when "trip_id" was missing.
     */
    public Long getTripId() {
        return mTripId;
    }

    public void setTripId(Long tripId) {
        mTripId = tripId;
    }

    public Long getUnloadingCharge() {
        return mUnloadingCharge;
    }

    public void setUnloadingCharge(Long unloadingCharge) {
        mUnloadingCharge = unloadingCharge;
    }

    /**
     * May be null when "url" was absent or null.
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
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

    public Long getWaitingCharge() {
        return mWaitingCharge;
    }

    public void setWaitingCharge(Long waitingCharge) {
        mWaitingCharge = waitingCharge;
    }

    /**
     * This pair keeps the m prefix and maps the "billOffered" key.
     */
    public Long getmBillOffered() {
        return mBillOffered;
    }

    public void setmBillOffered(Long billOrrered) {
        this.mBillOffered = billOrrered;
    }

    /**
     * Returns the raw text of "is_offered_billing"; null when the key was absent.
     */
    public String getIs_offered_billing() {
        return is_offered_billing;
    }

    public void setIs_offered_billing(String is_offered_billing) {
        this.is_offered_billing = is_offered_billing;
    }
}
