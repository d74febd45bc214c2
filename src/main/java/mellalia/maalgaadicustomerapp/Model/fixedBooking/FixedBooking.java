/*
 * Holds one booking record read from a JSON payload by Gson. Gson fills each private field from
 * the key named in its @SerializedName annotation, using reflection and the implicit no-argument
 * constructor rather than the setters. Callers then read values through plain getters. No method
 * computes, checks or converts anything, so every value comes back exactly as parsed or as last
 * set. Keys absent from the JSON leave the boxed fields null and the int tip at zero, so callers
 * must null-check before unboxing.
 */
package mellalia.maalgaadicustomerapp.Model.fixedBooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No equals, hashCode or toString is declared. Two instances parsed from identical JSON therefore
 * compare unequal and print with the default object identity.
 */
public class FixedBooking {


    /**
     * Kept as a raw String with no mapping to a fixed set of values, so any text in the payload is
     * accepted.
     */
    @SerializedName("booking_type")
    private String mBookingType;
    /**
     * Boxed Long rather than long, so a missing or JSON null key reads back as null instead of
     * zero.
     */
    @SerializedName("city_id")
    private Long mCityId;
    /**
     * Held as a number, not a Boolean, so a check must compare the value itself. Unboxing the null
     * left by an absent key into a long throws NullPointerException.
     */
    @SerializedName("covered_required")
    private Long mCoveredRequired;
    @SerializedName("covered_status")
    private String mCoveredStatus;
    /**
     * Stored as the payload's text, unparsed; no date type or time zone is applied here.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * Gson reads this as a long. A JSON value of 99.0 becomes 99, but 99.5 makes the whole parse
     * fail with JsonSyntaxException instead of being rounded.
     */
    @SerializedName("customer_bill")
    private Long mCustomerBill;
    @SerializedName("customer_id")
    private Long mCustomerId;
    @SerializedName("customer_lower_trip_charge")
    private Long mCustomerLowerTripCharge;
    @SerializedName("customer_pricing_id")
    private Long mCustomerPricingId;
    @SerializedName("customer_trip_charge")
    private Long mCustomerTripCharge;
    /**
     * No method sums the separate driver charge fields into this bill; it holds only what the
     * payload carried.
     */
    @SerializedName("driver_bill")
    private Long mDriverBill;
    @SerializedName("driver_drop_points_charge")
    private Long mDriverDropPointsCharge;
    @SerializedName("driver_loading_charge")
    private Long mDriverLoadingCharge;
    @SerializedName("driver_lower_trip_charge")
    private Long mDriverLowerTripCharge;
    @SerializedName("driver_pricing_id")
    private Long mDriverPricingId;
    @SerializedName("driver_trip_charge")
    private Long mDriverTripCharge;
    @SerializedName("driver_unloading_charge")
    private Long mDriverUnloadingCharge;
    @SerializedName("drop_landmark")
    private String mDropLandmark;
    /**
     * Coordinates arrive as strings, so a caller needing numbers must parse them. For example,
     * Double.parseDouble("12.97") gives 12.97, and a null value makes that call throw.
     */
    @SerializedName("drop_lat")
    private String mDropLat;
    @SerializedName("drop_lng")
    private String mDropLng;
    /**
     * A count stored apart from multiple_drop_points; nothing here keeps it equal to that list's
     * size.
     */
    @SerializedName("drop_points")
    private Long mDropPoints;
    @SerializedName("e_pod")
    private String mEPod;
    /**
     * Like the other flag-style fields, held as a Long, so null means the key was missing rather
     * than false.
     */
    @SerializedName("e_pod_required")
    private Long mEPodRequired;
    @SerializedName("employee_id")
    private Long mEmployeeId;
    @SerializedName("estimated_trip_time_text")
    private String mEstimatedTripTimeText;
    @SerializedName("favourite_driver_required")
    private Long mFavouriteDriverRequired;
    @SerializedName("goods_id")
    private Long mGoodsId;
    @SerializedName("goods_name")
    private String mGoodsName;
    @SerializedName("id")
    private Long mId;
    @SerializedName("loading_required")
    private Long mLoadingRequired;
    /**
     * Distances use Double, so both whole and fractional JSON numbers parse, unlike the Long
     * fields.
     */
    @SerializedName("lower_trip_distance")
    private Double mLowerTripDistance;
    /**
     * The element type is Object, so Gson with default settings builds each JSON object as a map
     * and each number as a Double. Callers must cast or re-map entries themselves.
     */
    @SerializedName("multiple_drop_points")
    private List<Object> mMultipleDropPoints;
    @SerializedName("notes")
    private String mNotes;
    @SerializedName("other_goods_text")
    private String mOtherGoodsText;
    @SerializedName("payment_option")
    private String mPaymentOption;
    @SerializedName("phy_pod_required")
    private Long mPhyPodRequired;
    @SerializedName("pickup_landmark")
    private String mPickupLandmark;
    @SerializedName("pickup_lat")
    private String mPickupLat;
    @SerializedName("pickup_lng")
    private String mPickupLng;
    /**
     * Kept as text, so leading zeros in the payload survive, which a numeric type would drop.
     */
    @SerializedName("pickup_number")
    private String mPickupNumber;
    @SerializedName("pod")
    private String mPod;
    @SerializedName("pod_charge")
    private Long mPodCharge;
    @SerializedName("trip_distance")
    private Double mTripDistance;
    @SerializedName("unloading_required")
    private Long mUnloadingRequired;
    @SerializedName("vehicle_id")
    private Long mVehicleId;
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("allotment_type")
    private Long mAllotmentType;
    /**
     * This field lacks the m prefix the others use. Its getter and setter use this. to tell it
     * apart from the parameter of the same name.
     */
    @SerializedName("random_code")
    private String randomCode;
    /**
     * The only primitive field. An absent key or a JSON null both leave it at 0, indistinguishable
     * from a real zero, and a fractional value such as 2.5 fails the parse.
     */
    @SerializedName("tip")
    private int tip;

    /**
     * Returns null when the payload had no allotment_type key.
     */
    public Long getAllotmentType() {
        return mAllotmentType;
    }

    /**
     * Setters only assign and do no validation; a value set here replaces whatever Gson parsed.
     */
    public void setAllotmentType(Long allotmentType) {
        mAllotmentType = allotmentType;
    }

    public String getBookingType() {
        return mBookingType;
    }

    public void setBookingType(String bookingType) {
        mBookingType = bookingType;
    }

    public Long getCityId() {
        return mCityId;
    }

    public void setCityId(Long cityId) {
        mCityId = cityId;
    }

    public Long getCoveredRequired() {
        return mCoveredRequired;
    }

    public void setCoveredRequired(Long coveredRequired) {
        mCoveredRequired = coveredRequired;
    }

    public String getCoveredStatus() {
        return mCoveredStatus;
    }

    public void setCoveredStatus(String coveredStatus) {
        mCoveredStatus = coveredStatus;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    /**
     * Unboxing this into a long throws NullPointerException when customer_bill was absent.
     */
    public Long getCustomerBill() {
        return mCustomerBill;
    }

    public void setCustomerBill(Long customerBill) {
        mCustomerBill = customerBill;
    }

    public Long getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(Long customerId) {
        mCustomerId = customerId;
    }

    public Long getCustomerLowerTripCharge() {
        return mCustomerLowerTripCharge;
    }

    public void setCustomerLowerTripCharge(Long customerLowerTripCharge) {
        mCustomerLowerTripCharge = customerLowerTripCharge;
    }

    public Long getCustomerPricingId() {
        return mCustomerPricingId;
    }

    public void setCustomerPricingId(Long customerPricingId) {
        mCustomerPricingId = customerPricingId;
    }

    public Long getCustomerTripCharge() {
        return mCustomerTripCharge;
    }

    public void setCustomerTripCharge(Long customerTripCharge) {
        mCustomerTripCharge = customerTripCharge;
    }

    public Long getDriverBill() {
        return mDriverBill;
    }

    public void setDriverBill(Long driverBill) {
        mDriverBill = driverBill;
    }

    public Long getDriverDropPointsCharge() {
        return mDriverDropPointsCharge;
    }

    public void setDriverDropPointsCharge(Long driverDropPointsCharge) {
        mDriverDropPointsCharge = driverDropPointsCharge;
    }

    public Long getDriverLoadingCharge() {
        return mDriverLoadingCharge;
    }

    public void setDriverLoadingCharge(Long driverLoadingCharge) {
        mDriverLoadingCharge = driverLoadingCharge;
    }

    public Long getDriverLowerTripCharge() {
        return mDriverLowerTripCharge;
    }

    public void setDriverLowerTripCharge(Long driverLowerTripCharge) {
        mDriverLowerTripCharge = driverLowerTripCharge;
    }

    public Long getDriverPricingId() {
        return mDriverPricingId;
    }

    public void setDriverPricingId(Long driverPricingId) {
        mDriverPricingId = driverPricingId;
    }

    public Long getDriverTripCharge() {
        return mDriverTripCharge;
    }

    public void setDriverTripCharge(Long driverTripCharge) {
        mDriverTripCharge = driverTripCharge;
    }

    public Long getDriverUnloadingCharge() {
        return mDriverUnloadingCharge;
    }

    public void setDriverUnloadingCharge(Long driverUnloadingCharge) {
        mDriverUnloadingCharge = driverUnloadingCharge;
    }

    public String getDropLandmark() {
        return mDropLandmark;
    }

    public void setDropLandmark(String dropLandmark) {
        mDropLandmark = dropLandmark;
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

    public Long getDropPoints() {
        return mDropPoints;
    }

    public void setDropPoints(Long dropPoints) {
        mDropPoints = dropPoints;
    }

    public String getEPod() {
        return mEPod;
    }

    public void setEPod(String EPod) {
        mEPod = EPod;
    }

    public Long getEPodRequired() {
        return mEPodRequired;
    }

    public void setEPodRequired(Long EPodRequired) {
        mEPodRequired = EPodRequired;
    }

    public Long getEmployeeId() {
        return mEmployeeId;
    }

    public void setEmployeeId(Long employeeId) {
        mEmployeeId = employeeId;
    }

    public String getEstimatedTripTimeText() {
        return mEstimatedTripTimeText;
    }

    public void setEstimatedTripTimeText(String estimatedTripTimeText) {
        mEstimatedTripTimeText = estimatedTripTimeText;
    }

    public Long getFavouriteDriverRequired() {
        return mFavouriteDriverRequired;
    }

    public void setFavouriteDriverRequired(Long favouriteDriverRequired) {
        mFavouriteDriverRequired = favouriteDriverRequired;
    }

    public Long getGoodsId() {
        return mGoodsId;
    }

    public void setGoodsId(Long goodsId) {
        mGoodsId = goodsId;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    /**
     * Null until parsed or set, since nothing assigns a default id.
     */
    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getLoadingRequired() {
        return mLoadingRequired;
    }

    public void setLoadingRequired(Long loadingRequired) {
        mLoadingRequired = loadingRequired;
    }

    public Double getLowerTripDistance() {
        return mLowerTripDistance;
    }

    public void setLowerTripDistance(Double lowerTripDistance) {
        mLowerTripDistance = lowerTripDistance;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * booking. Returns null when the key was absent.
     */
    public List<Object> getMultipleDropPoints() {
        return mMultipleDropPoints;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show here
     * too.
     */
    public void setMultipleDropPoints(List<Object> multipleDropPoints) {
        mMultipleDropPoints = multipleDropPoints;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public String getOtherGoodsText() {
        return mOtherGoodsText;
    }

    public void setOtherGoodsText(String otherGoodsText) {
        mOtherGoodsText = otherGoodsText;
    }

    public String getPaymentOption() {
        return mPaymentOption;
    }

    public void setPaymentOption(String paymentOption) {
        mPaymentOption = paymentOption;
    }

    public Long getPhyPodRequired() {
        return mPhyPodRequired;
    }

    public void setPhyPodRequired(Long phyPodRequired) {
        mPhyPodRequired = phyPodRequired;
    }

    public String getPickupLandmark() {
        return mPickupLandmark;
    }

    public void setPickupLandmark(String pickupLandmark) {
        mPickupLandmark = pickupLandmark;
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

    public String getPickupNumber() {
        return mPickupNumber;
    }

    public void setPickupNumber(String pickupNumber) {
        mPickupNumber = pickupNumber;
    }

    public String getPod() {
        return mPod;
    }

    public void setPod(String pod) {
        mPod = pod;
    }

    public Long getPodCharge() {
        return mPodCharge;
    }

    public void setPodCharge(Long podCharge) {
        mPodCharge = podCharge;
    }

    /**
     * May be null; unboxing into a double without a check throws NullPointerException.
     */
    public Double getTripDistance() {
        return mTripDistance;
    }

    public void setTripDistance(Double tripDistance) {
        mTripDistance = tripDistance;
    }

    public Long getUnloadingRequired() {
        return mUnloadingRequired;
    }

    public void setUnloadingRequired(Long unloadingRequired) {
        mUnloadingRequired = unloadingRequired;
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

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    /**
     * Returns 0 both for a real zero tip and for one missing from the payload.
     */
    public int getTip() {
        return tip;
    }

    /**
     * Accepts any int, including negative values; no range is enforced.
     */
    public void setTip(int tip) {
        this.tip = tip;
    }
}
