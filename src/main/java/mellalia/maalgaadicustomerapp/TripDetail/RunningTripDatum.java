/*
 * Holds one trip as the server describes it, with its places, driver, vehicle, charges, estimates
 * and flags, and lets that record travel between Android components. Gson fills the fields by the
 * JSON keys named in the SerializedName annotations, using the public no-argument constructor, so
 * field initializers still apply. The getters and setters read and replace fields with no checks
 * or conversion. writeToParcel flattens every field into a Parcel in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A Parcel carries no
 * field names, so the two sequences must be kept in step.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Money and count values are boxed Longs, so a key missing from the JSON stays null instead of
 * reading as zero; callers that unbox them need a null check first.
 */
public class RunningTripDatum implements Parcelable
{

    @SerializedName("amount_to_be_paid")
    private Long mAmountToBePaid;
    @SerializedName("applied_coupon_code")
    private String mAppliedCouponCode;
    @SerializedName("booking_type")
    private String mBookingType;
    @SerializedName("customer_notes")
    private String mCustomerNotes;
    @SerializedName("date")
    private String mDate;
    @SerializedName("discount_amount")
    private Long mDiscountAmount;
    @SerializedName("driver")
    private String mDriver;
    @SerializedName("driver_number")
    private String mDriverNumber;
    @SerializedName("driver_vehicle_no")
    private String mDriverVehicleNo;
    @SerializedName("drop")
    private String mDrop;
    @SerializedName("drop_point_charge")
    private Long mDropPointCharge;
    /**
     * Gson builds this list from a JSON array and leaves it null if the key is missing; after a
     * parcel round trip it is never null, because the Parcel constructor always creates a list.
     */
    @SerializedName("drop_points")
    private List<DropModel> mDropPoints;
    @SerializedName("estimated_lower_bill")
    private Long mEstimatedLowerBill;
    @SerializedName("estimated_upper_bill")
    private Long mEstimatedUpperBill;
    @SerializedName("final_balance")
    private Long mFinalBalance;
    @SerializedName("loading_charge")
    private Long mLoadingCharge;
    @SerializedName("lower_trip_charge")
    private Long mLowerTripCharge;
    /**
     * Kept as text, like trip_distance, unlike minimum_distance, which is a Float; any arithmetic
     * on it needs parsing first.
     */
    @SerializedName("lower_trip_distance")
    private String mLowerTripDistance;
    @SerializedName("mg_code")
    private String mMgCode;
    @SerializedName("minimum_bill")
    private Long mMinimumBill;
    /**
     * The only boxed Float among the numbers, so a fractional JSON value fits here, whereas Gson
     * rejects a number with a fractional part when reading it into one of the Long fields.
     */
    @SerializedName("minimum_distance")
    private Float mMinimumDistance;
    @SerializedName("minimum_time")
    private Long mMinimumTime;
    @SerializedName("payment_mode")
    private String mPaymentMode;
    @SerializedName("pick_up")
    private String mPickUp;
    @SerializedName("pod_charge")
    private Long mPodCharge;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("surge_amount")
    private Long mSurgeAmount;
    @SerializedName("surge_percentage")
    private Long mSurgePercentage;
    @SerializedName("total_charge")
    private Long mTotalCharge;
    @SerializedName("bill")
    private Long mBill;
    /**
     * This JSON key is camel case, unlike the snake case keys around it, and Gson matches keys
     * exactly, so both sides must spell it the same way.
     */
    @SerializedName("billOffered")
    private Long mBillOffer;
    /**
     * Starts as "1" and keeps that value when Gson builds the object from JSON that lacks the key;
     * an explicit JSON null replaces it with null, and a parcelled copy takes whatever value was
     * written.
     */
    @SerializedName("is_offered_billing")
    private String is_offered_billing = "1";


    @SerializedName("trip_charge")
    private Long mTripCharge;
    @SerializedName("trip_distance")
    private String mTripDistance;
    /**
     * Boxed Long that stays null when the server sends no trip_id, so code that uses it as a key
     * must handle null.
     */
    @SerializedName("trip_id")
    private Long mTripId;
    @SerializedName("unloading_charge")
    private Long mUnloadingCharge;
    @SerializedName("vehicle")
    private String mVehicle;

    /**
     * Written out as java.lang.Long but the same boxed type as the other amounts; it goes through
     * writeValue and readValue like them.
     */
    @SerializedName("tip")
    private java.lang.Long tip;
    /**
     * Coordinates are stored as the strings received; nothing here checks that they parse as
     * numbers, so a caller turning them into positions must handle null or malformed text.
     */
    @SerializedName("pickup_lat")
    private String mPickupLat;
    @SerializedName("pickup_lng")
    private String mPickupLng;
    @SerializedName("drop_lat")
    private String mDropLat;
    @SerializedName("drop_lng")
    private String mDropLng;
    /**
     * Driver position, separate from the pickup and drop coordinates; in the parcel it comes right
     * after mIsEdit, not with the other coordinates.
     */
    @SerializedName("driver_lat")
    private String driverLat;
    @SerializedName("driver_lng")
    private String driverLng;

    /**
     * Primitive booleans, so an absent or null JSON key leaves them false; each travels through
     * the parcel as a single byte.
     */
    @SerializedName("is_edit")
    private boolean mIsEdit;
    @SerializedName("is_cancel")
    private boolean mIsCancel;
    /**
     * A primitive float, so a missing driver_rating reads as 0.0f rather than null. It is
     * written to the parcel as a float.
     */
    @SerializedName("driver_rating")
    private float driverRating;
    /**
     * Filled from JSON, the setter or a parcel.
     */
    @SerializedName("driver_otp")
    private String mDriverOtp;

    /**
     * Filled from JSON, the setter or a parcel.
     */
    @SerializedName("eta_time")
    private String etaTime;

    public String getEtaTime() {
        return etaTime;
    }

    public void setEtaTime(String etaTime) {
        this.etaTime = etaTime;
    }

    public float getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(float driverRating) {
        this.driverRating = driverRating;
    }

    /**
     * Returns false for a freshly constructed object or for JSON without an is_edit key.
     */
    public boolean ismIsEdit() {
        return mIsEdit;
    }

    public void setmIsEdit(boolean mIsEdit) {
        this.mIsEdit = mIsEdit;
    }

    public boolean ismIsCancel() {
        return mIsCancel;
    }

    public void setmIsCancel(boolean mIsCancel) {
        this.mIsCancel = mIsCancel;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it directly throws NullPointerException
     * when the server left the key out.
     */
    public Long getAmountToBePaid() {
        return mAmountToBePaid;
    }

    public void setAmountToBePaid(Long mAmountToBePaid) {
        this.mAmountToBePaid = mAmountToBePaid;
    }

    public String getAppliedCouponCode() {
        return mAppliedCouponCode;
    }

    public void setAppliedCouponCode(String mAppliedCouponCode) {
        this.mAppliedCouponCode = mAppliedCouponCode;
    }

    public String getDriverLat() {
        return driverLat;
    }

    public void setDriverLat(String driverLat) {
        this.driverLat = driverLat;
    }

    public String getDriverLng() {
        return driverLng;
    }

    public void setDriverLng(String driverLng) {
        this.driverLng = driverLng;
    }

    /**
     *
     * @return
     *     The mBookingType
     */
    public String getBookingType() {
        return mBookingType;
    }

    /**
     *
     * @param mBookingType
     *     The booking_type
     */
    public void setBookingType(String mBookingType) {
        this.mBookingType = mBookingType;
    }

    /**
     *
     * @return
     *     The mCustomerNotes
     */
    public String getCustomerNotes() {
        return mCustomerNotes;
    }

    /**
     *
     * @param mCustomerNotes
     *     The customer_notes
     */
    public void setCustomerNotes(String mCustomerNotes) {
        this.mCustomerNotes = mCustomerNotes;
    }

    /**
     *
     * @return
     *     The mDate
     */
    public String getDate() {
        return mDate;
    }

    /**
     *
     * @param mDate
     *     The date
     */
    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     *
     * @return
     *     The mDiscountAmount
     */
    public Long getDiscountAmount() {
        return mDiscountAmount;
    }

    /**
     *
     * @param mDiscountAmount
     *     The discount_amount
     */
    public void setDiscountAmount(Long mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
    }

    /**
     *
     * @return
     *     The mDriver
     */
    public String getDriver() {
        return mDriver;
    }

    /**
     *
     * @param mDriver
     *     The driver
     */
    public void setDriver(String mDriver) {
        this.mDriver = mDriver;
    }

    /**
     *
     * @return
     *     The mDriverNumber
     */
    public String getDriverNumber() {
        return mDriverNumber;
    }

    /**
     *
     * @param mDriverNumber
     *     The driver_number
     */
    public void setDriverNumber(String mDriverNumber) {
        this.mDriverNumber = mDriverNumber;
    }

    /**
     *
     * @return
     *     The mDriverVehicleNo
     */
    public String getDriverVehicleNo() {
        return mDriverVehicleNo;
    }

    /**
     *
     * @param mDriverVehicleNo
     *     The driver_vehicle_no
     */
    public void setDriverVehicleNo(String mDriverVehicleNo) {
        this.mDriverVehicleNo = mDriverVehicleNo;
    }

    /**
     *
     * @return
     *     The mDrop
     */
    public String getDrop() {
        return mDrop;
    }

    /**
     *
     * @param mDrop
     *     The drop
     */
    public void setDrop(String mDrop) {
        this.mDrop = mDrop;
    }

    /**
     *
     * @return
     *     The mDropPointCharge
     */
    public Long getDropPointCharge() {
        return mDropPointCharge;
    }

    /**
     *
     * @param mDropPointCharge
     *     The drop_point_charge
     */
    public void setDropPointCharge(Long mDropPointCharge) {
        this.mDropPointCharge = mDropPointCharge;
    }

    /**
     *
     * @return
     *     The mDropPoints
     */
    public List<DropModel> getDropPoints() {
        // Returns the stored list itself, not a copy, so changes the caller makes show up in this
        // object and in anything it later writes to a parcel.
        return mDropPoints;
    }

    /**
     *
     * @param mDropPoints
     *     The drop_points
     */
    public void setDropPoints(List<DropModel> mDropPoints) {
        // Keeps the caller's list reference; null is accepted, is written to the parcel as an
        // absent list, and reads back as an empty one.
        this.mDropPoints = mDropPoints;
    }

    /**
     *
     * @return
     *     The mEstimatedLowerBill
     */
    public Long getEstimatedLowerBill() {
        return mEstimatedLowerBill;
    }

    /**
     *
     * @param mEstimatedLowerBill
     *     The estimated_lower_bill
     */
    public void setEstimatedLowerBill(Long mEstimatedLowerBill) {
        this.mEstimatedLowerBill = mEstimatedLowerBill;
    }

    public Long getTip() {
        return tip;
    }

    public void setTip(Long tip) {
        this.tip = tip;
    }

    /**
     *
     * @return
     *     The mEstimatedUpperBill
     */
    public Long getEstimatedUpperBill() {
        return mEstimatedUpperBill;
    }

    /**
     *
     * @param mEstimatedUpperBill
     *     The estimated_upper_bill
     */
    public void setEstimatedUpperBill(Long mEstimatedUpperBill) {
        this.mEstimatedUpperBill = mEstimatedUpperBill;
    }

    /**
     *
     * @return
     *     The mFinalBalance
     */
    public Long getFinalBalance() {
        return mFinalBalance;
    }

    /**
     *
     * @param mFinalBalance
     *     The final_balance
     */
    public void setFinalBalance(Long mFinalBalance) {
        this.mFinalBalance = mFinalBalance;
    }

    /**
     *
     * @return
     *     The mLoadingCharge
     */
    public Long getLoadingCharge() {
        return mLoadingCharge;
    }

    /**
     *
     * @param mLoadingCharge
     *     The loading_charge
     */
    public void setLoadingCharge(Long mLoadingCharge) {
        this.mLoadingCharge = mLoadingCharge;
    }

    /**
     *
     * @return
     *     The mLowerTripCharge
     */
    public Long getLowerTripCharge() {
        return mLowerTripCharge;
    }

    /**
     *
     * @param mLowerTripCharge
     *     The lower_trip_charge
     */
    public void setLowerTripCharge(Long mLowerTripCharge) {
        this.mLowerTripCharge = mLowerTripCharge;
    }

    /**
     *
     * @return
     *     The mLowerTripDistance
     */
    public String getLowerTripDistance() {
        return mLowerTripDistance;
    }

    /**
     *
     * @param mLowerTripDistance
     *     The lower_trip_distance
     */
    public void setLowerTripDistance(String mLowerTripDistance) {
        this.mLowerTripDistance = mLowerTripDistance;
    }

    /**
     *
     * @return
     *     The mMgCode
     */
    public String getMgCode() {
        return mMgCode;
    }

    /**
     *
     * @param mMgCode
     *     The mg_code
     */
    public void setMgCode(String mMgCode) {
        this.mMgCode = mMgCode;
    }

    /**
     *
     * @return
     *     The mMinimumBill
     */
    public Long getMinimumBill() {
        return mMinimumBill;
    }

    /**
     *
     * @param mMinimumBill
     *     The minimum_bill
     */
    public void setMinimumBill(Long mMinimumBill) {
        this.mMinimumBill = mMinimumBill;
    }

    /**
     *
     * @return
     *     The mMinimumDistance
     */
    public Float getMinimumDistance() {
        // Returns a Float, not a Long, which matches the Float cast used when the parcel is read
        // back.
        return mMinimumDistance;
    }

    /**
     *
     * @param mMinimumDistance
     *     The minimum_distance
     */
    public void setMinimumDistance(Float mMinimumDistance) {
        this.mMinimumDistance = mMinimumDistance;
    }

    /**
     *
     * @return
     *     The mMinimumTime
     */
    public Long getMinimumTime() {
        return mMinimumTime;
    }

    /**
     *
     * @param mMinimumTime
     *     The minimum_time
     */
    public void setMinimumTime(Long mMinimumTime) {
        this.mMinimumTime = mMinimumTime;
    }

    /**
     *
     * @return
     *     The mPaymentMode
     */
    public String getPaymentMode() {
        return mPaymentMode;
    }

    /**
     *
     * @param mPaymentMode
     *     The payment_mode
     */
    public void setPaymentMode(String mPaymentMode) {
        this.mPaymentMode = mPaymentMode;
    }

    /**
     *
     * @return
     *     The mPickUp
     */
    public String getPickUp() {
        return mPickUp;
    }

    /**
     *
     * @param mPickUp
     *     The pick_up
     */
    public void setPickUp(String mPickUp) {
        this.mPickUp = mPickUp;
    }

    /**
     *
     * @return
     *     The mPodCharge
     */
    public Long getPodCharge() {
        return mPodCharge;
    }

    /**
     *
     * @param mPodCharge
     *     The pod_charge
     */
    public void setPodCharge(Long mPodCharge) {
        this.mPodCharge = mPodCharge;
    }

    /**
     *
     * @return
     *     The mStatus
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     *
     * @param mStatus
     *     The status
     */
    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     *
     * @return
     *     The mSurgeAmount
     */
    public Long getSurgeAmount() {
        return mSurgeAmount;
    }

    /**
     *
     * @param mSurgeAmount
     *     The surge_amount
     */
    public void setSurgeAmount(Long mSurgeAmount) {
        this.mSurgeAmount = mSurgeAmount;
    }

    /**
     *
     * @return
     *     The mSurgePercentage
     */
    public Long getSurgePercentage() {
        return mSurgePercentage;
    }

    /**
     *
     * @param mSurgePercentage
     *     The surge_percentage
     */
    public void setSurgePercentage(Long mSurgePercentage) {
        this.mSurgePercentage = mSurgePercentage;
    }

    /**
     *
     * @return
     *     The mTotalCharge
     */
    public Long getTotalCharge() {
        return mTotalCharge;
    }

    /**
     *
     * @param mTotalCharge
     *     The total_charge
     */
    public void setTotalCharge(Long mTotalCharge) {
        this.mTotalCharge = mTotalCharge;
    }

    /**
     *
     * @return
     *     The mBill
     */
    public Long getBillAmount() {
        // Exposes the field mapped from the bill key; mBillOffer, mapped from billOffered, is a
        // separate field with its own accessors.
        return mBill;
    }

    /**
     *
     * @param mBill
     *     The bill
     */
    public void setBillAmount(Long mBill) {
        this.mBill = mBill;
    }

    /**
     *
     * @return
     *     The mTripCharge
     */
    public Long getTripCharge() {
        return mTripCharge;
    }

    /**
     *
     * @param mTripCharge
     *     The trip_charge
     */
    public void setTripCharge(Long mTripCharge) {
        this.mTripCharge = mTripCharge;
    }

    /**
     *
     * @return
     *     The mTripDistance
     */
    public String getTripDistance() {
        return mTripDistance;
    }

    /**
     *
     * @param mTripDistance
     *     The trip_distance
     */
    public void setTripDistance(String mTripDistance) {
        this.mTripDistance = mTripDistance;
    }

    /**
     *
     * @return
     *     The mTripId
     */
    public Long getTripId() {
        return mTripId;
    }

    /**
     *
     * @param mTripId
     *     The trip_id
     */
    public void setTripId(Long mTripId) {
        this.mTripId = mTripId;
    }

    /**
     *
     * @return
     *     The mUnloadingCharge
     */
    public Long getUnloadingCharge() {
        return mUnloadingCharge;
    }

    /**
     *
     * @param mUnloadingCharge
     *     The unloading_charge
     */
    public void setUnloadingCharge(Long mUnloadingCharge) {
        this.mUnloadingCharge = mUnloadingCharge;
    }

    /**
     *
     * @return
     *     The mVehicle
     */
    public String getVehicle() {
        return mVehicle;
    }

    /**
     *
     * @param mVehicle
     *     The vehicle
     */
    public void setVehicle(String mVehicle) {
        this.mVehicle = mVehicle;
    }

    public String getPickupLat() {
        return mPickupLat;
    }

    public void setPickupLat(String mPickupLat) {
        this.mPickupLat = mPickupLat;
    }

    public String getPickupLng() {
        return mPickupLng;
    }

    public void setPickupLng(String mPickupLng) {
        this.mPickupLng = mPickupLng;
    }

    public String getDropLat() {
        return mDropLat;
    }

    public void setDropLat(String mDropLat) {
        this.mDropLat = mDropLat;
    }

    public String getDropLng() {
        return mDropLng;
    }

    public void setDropLng(String mDropLng) {
        this.mDropLng = mDropLng;
    }

    /**
     * The value comes from JSON, the setter, or the source of a parcelled copy.
     */
    public String getmDriverOtp() {
        return mDriverOtp;
    }

    public void setmDriverOtp(String mDriverOtp) {
        this.mDriverOtp = mDriverOtp;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only case the
     * CONTENTS_FILE_DESCRIPTOR flag is for.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields one after another with no names or count; each write has a matching read
     * at the same position in the Parcel constructor, so a new field must be added to both at the
     * same point. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, which a plain long write
        // cannot, so boxed numbers use it; Strings use writeString, which also accepts null.
        dest.writeValue(this.mAmountToBePaid);
        dest.writeString(this.mAppliedCouponCode);
        dest.writeString(this.mBookingType);
        dest.writeString(this.mCustomerNotes);
        dest.writeString(this.mDate);
        dest.writeValue(this.mDiscountAmount);
        dest.writeString(this.mDriver);
        dest.writeString(this.mDriverNumber);
        dest.writeString(this.mDriverVehicleNo);
        dest.writeString(this.mDrop);
        dest.writeValue(this.mDropPointCharge);
        // writeList writes the size, or -1 for a null list, then passes each element through
        // writeValue, so every element must be of a type writeValue can handle.
        dest.writeList(this.mDropPoints);
        dest.writeValue(this.mEstimatedLowerBill);
        dest.writeValue(this.mEstimatedUpperBill);
        dest.writeValue(this.mFinalBalance);
        dest.writeValue(this.mLoadingCharge);
        dest.writeValue(this.mLowerTripCharge);
        dest.writeString(this.mLowerTripDistance);
        dest.writeString(this.mMgCode);
        dest.writeValue(this.mMinimumBill);
        dest.writeValue(this.mMinimumDistance);
        dest.writeValue(this.mMinimumTime);
        dest.writeString(this.mPaymentMode);
        dest.writeString(this.mPickUp);
        dest.writeValue(this.mPodCharge);
        dest.writeString(this.mStatus);
        dest.writeValue(this.mSurgeAmount);
        dest.writeValue(this.mSurgePercentage);
        dest.writeValue(this.mTotalCharge);
        dest.writeValue(this.mBill);
        dest.writeValue(this.mBillOffer);
        // A String passed through writeValue is tagged as a string, which lets the matching
        // readValue return it as a String.
        dest.writeValue(this.is_offered_billing);
        dest.writeValue(this.mTripCharge);
        dest.writeString(this.mTripDistance);
        dest.writeValue(this.mTripId);
        dest.writeValue(this.mUnloadingCharge);
        dest.writeString(this.mVehicle);
        dest.writeValue(this.tip);
        dest.writeString(this.mPickupLat);
        dest.writeString(this.mPickupLng);
        dest.writeString(this.mDropLat);
        dest.writeString(this.mDropLng);
        // Booleans go out as a byte of 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.mIsEdit ? (byte) 1 : (byte) 0);
        dest.writeString(this.driverLat);
        dest.writeString(this.driverLng);
        // mIsCancel is followed by driverRating, etaTime and mDriverOtp, which are the last
        // values written.
        dest.writeByte(this.mIsCancel ? (byte) 1 : (byte) 0);
        // Written as a raw float with no type tag or null marker, which works because the field is
        // primitive.
        dest.writeFloat(this.driverRating);
        dest.writeString(this.etaTime);
        dest.writeString(this.mDriverOtp);




    }



    public Long getmBillOffer() {
        return mBillOffer;
    }

    public void setmBillOffer(Long mBillOffer) {
        this.mBillOffer = mBillOffer;
    }

    /**
     * Gson uses this to create instances, which keeps the is_offered_billing default in place;
     * every other field starts as null, false or 0.
     */
    public RunningTripDatum() {
    }

    /**
     * Returns "1" for a new object or one Gson built from JSON without the key; a parcelled copy
     * returns whatever was written, which can be null.
     */
    public String getIs_offered_billing() {
        return is_offered_billing;
    }

    public void setIs_offered_billing(String is_offered_billing) {
        this.is_offered_billing = is_offered_billing;
    }

    /**
     * Restores a copy written by writeToParcel. A parcel from any other writer, or one with a
     * different field order, shifts every later read and can end in a ClassCastException on one of
     * the casts.
     */
    protected RunningTripDatum(Parcel in) {
        // readValue returns the Long or null that writeValue stored; the class loader matters only
        // for types Parcel cannot build by itself.
        this.mAmountToBePaid = (Long) in.readValue(Long.class.getClassLoader());
        this.mAppliedCouponCode = in.readString();
        this.mBookingType = in.readString();
        this.mCustomerNotes = in.readString();
        this.mDate = in.readString();
        this.mDiscountAmount = (Long) in.readValue(Long.class.getClassLoader());
        this.mDriver = in.readString();
        this.mDriverNumber = in.readString();
        this.mDriverVehicleNo = in.readString();
        this.mDrop = in.readString();
        this.mDropPointCharge = (Long) in.readValue(Long.class.getClassLoader());
        // A new list is always created and filled here, so mDropPoints is never null after this
        // constructor, and a null list that was written comes back empty.
        this.mDropPoints = new ArrayList<DropModel>();
        in.readList(this.mDropPoints, DropModel.class.getClassLoader());
        this.mEstimatedLowerBill = (Long) in.readValue(Long.class.getClassLoader());
        this.mEstimatedUpperBill = (Long) in.readValue(Long.class.getClassLoader());
        this.mFinalBalance = (Long) in.readValue(Long.class.getClassLoader());
        this.mLoadingCharge = (Long) in.readValue(Long.class.getClassLoader());
        this.mLowerTripCharge = (Long) in.readValue(Long.class.getClassLoader());
        this.mLowerTripDistance = in.readString();
        this.mMgCode = in.readString();
        this.mMinimumBill = (Long) in.readValue(Long.class.getClassLoader());
        // The only boxed Float in the parcel. It was written with writeValue, so it comes back as a
        // Float or null. Casting it to Long would throw.
        this.mMinimumDistance = (Float) in.readValue(Float.class.getClassLoader());
        this.mMinimumTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mPaymentMode = in.readString();
        this.mPickUp = in.readString();
        this.mPodCharge = (Long) in.readValue(Long.class.getClassLoader());
        this.mStatus = in.readString();
        this.mSurgeAmount = (Long) in.readValue(Long.class.getClassLoader());
        this.mSurgePercentage = (Long) in.readValue(Long.class.getClassLoader());
        this.mTotalCharge = (Long) in.readValue(Long.class.getClassLoader());
        this.mBill = (Long) in.readValue(Long.class.getClassLoader());
        this.mBillOffer = (Long) in.readValue(Long.class.getClassLoader());
        // writeValue stored a String in this slot, so readValue returns a String or null and the
        // cast holds; the class loader passed plays no part for strings.
        this.is_offered_billing = (String) in.readValue(Long.class.getClassLoader());
        this.mTripCharge = (Long) in.readValue(Long.class.getClassLoader());
        this.mTripDistance = in.readString();
        this.mTripId = (Long) in.readValue(Long.class.getClassLoader());
        this.mUnloadingCharge = (Long) in.readValue(Long.class.getClassLoader());
        this.mVehicle = in.readString();
        this.tip = (Long) in.readValue(Long.class.getClassLoader());
        this.mPickupLat = in.readString();
        this.mPickupLng = in.readString();
        this.mDropLat = in.readString();
        this.mDropLng = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        this.mIsEdit = in.readByte() != 0;
        this.driverLat = in.readString();
        this.driverLng = in.readString();
        // Pairs with the mIsCancel writeByte in writeToParcel.
        this.mIsCancel = in.readByte() != 0;
        // Read with readFloat to match the writeFloat call; the value has no null case.
        this.driverRating = in.readFloat();
        this.etaTime = in.readString();
        this.mDriverOtp = in.readString();

    }

/**
 * Android looks up this static field by the name CREATOR when it rebuilds the object from a
 * parcel, so it must stay public, static and named this way.
 */
public static final Creator<RunningTripDatum> CREATOR=new Creator<RunningTripDatum>() {
    @Override
    public RunningTripDatum createFromParcel(Parcel source) {
        // Delegates to the Parcel constructor, which reads fields in the order writeToParcel wrote
        // them.
        return new RunningTripDatum(source);
    }

    @Override
    public RunningTripDatum[] newArray(int size) {
        // Returns an array of nulls of the requested size, used when a Parcel reads an array of
        // these objects.
        return new RunningTripDatum[size];
    }
};

    /**
     * Includes every field except the driver OTP. Output can contain driver name,
     * phone number and coordinates, so take care where it is logged.
     */
    @Override
    public String toString() {
        // Builds a new string on each call; absent boxed values print as null, and drop points
        // appear through the list's own toString, which uses each element's toString.
        return "RunningTripDatum{" +
                "mAmountToBePaid=" + mAmountToBePaid +
                ", mAppliedCouponCode='" + mAppliedCouponCode + '\'' +
                ", mBookingType='" + mBookingType + '\'' +
                ", mCustomerNotes='" + mCustomerNotes + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mDiscountAmount=" + mDiscountAmount +
                ", mDriver='" + mDriver + '\'' +
                ", mDriverNumber='" + mDriverNumber + '\'' +
                ", mDriverVehicleNo='" + mDriverVehicleNo + '\'' +
                ", mDrop='" + mDrop + '\'' +
                ", mDropPointCharge=" + mDropPointCharge +
                ", mDropPoints=" + mDropPoints +
                ", mEstimatedLowerBill=" + mEstimatedLowerBill +
                ", mEstimatedUpperBill=" + mEstimatedUpperBill +
                ", mFinalBalance=" + mFinalBalance +
                ", mLoadingCharge=" + mLoadingCharge +
                ", mLowerTripCharge=" + mLowerTripCharge +
                ", mLowerTripDistance='" + mLowerTripDistance + '\'' +
                ", mMgCode='" + mMgCode + '\'' +
                ", mMinimumBill=" + mMinimumBill +
                ", mMinimumDistance=" + mMinimumDistance +
                ", mMinimumTime=" + mMinimumTime +
                ", mPaymentMode='" + mPaymentMode + '\'' +
                ", mPickUp='" + mPickUp + '\'' +
                ", mPodCharge=" + mPodCharge +
                ", mStatus='" + mStatus + '\'' +
                ", mSurgeAmount=" + mSurgeAmount +
                ", mSurgePercentage=" + mSurgePercentage +
                ", mTotalCharge=" + mTotalCharge +
                ", mBill=" + mBill +
                ", mBillOffer=" + mBillOffer +
                ", is_offered_billing='" + is_offered_billing + '\'' +
                ", mTripCharge=" + mTripCharge +
                ", mTripDistance='" + mTripDistance + '\'' +
                ", mTripId=" + mTripId +
                ", mUnloadingCharge=" + mUnloadingCharge +
                ", mVehicle='" + mVehicle + '\'' +
                ", tip=" + tip +
                ", mPickupLat='" + mPickupLat + '\'' +
                ", mPickupLng='" + mPickupLng + '\'' +
                ", mDropLat='" + mDropLat + '\'' +
                ", mDropLng='" + mDropLng + '\'' +
                ", driverLat='" + driverLat + '\'' +
                ", driverLng='" + driverLng + '\'' +
                ", mIsEdit=" + mIsEdit +
                ", mIsCancel=" + mIsCancel +
                ", driverRating=" + driverRating +
                ", etaTime='" + etaTime + '\'' +
                '}';
    }
}
