/*
 * Holds one vehicle option parsed by Gson from JSON. Each @SerializedName key maps onto a field,
 * and every field has a plain getter and setter with no checks or conversion. Two kinds of state
 * share the object: tariff, charge, limit and permission values from the JSON, and unannotated
 * values that the setters below change after parsing, such as selection, the loading-services flag
 * and the ETA variants. Boxed Long fields stay null when their key is absent, while primitive
 * float and boolean fields fall back to 0 and false. Implementing Serializable lets a whole
 * instance, including its goods list, go through Java object serialization.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one. That runs the field
 * initializers below, and then only the keys present in the JSON overwrite them.
 */
public class Vehicle implements Serializable {

    /**
     * Boxed, so this is null when urgent_pod_charge is missing or null. Unboxing
     * getUrgentPodCharge() into a long then throws NullPointerException.
     */
    @SerializedName("urgent_pod_charge")
    private Long mUrgentPodCharge;

    /**
     * May return null; see the field.
     */
    public Long getUrgentPodCharge() {
        return mUrgentPodCharge;
    }

    public void setUrgentPodCharge(Long mUrgentPodCharge) {
        this.mUrgentPodCharge = mUrgentPodCharge;
    }

    /**
     * These five flags are primitives. A missing key leaves each false, and so does a JSON null,
     * because Gson skips null for primitive fields. Absent data therefore reads the same as an
     * explicit false.
     */
    @SerializedName("allow_uncovered")
    private boolean allowUncovered;
    @SerializedName("allow_covered")
    private boolean allowCovered;
    @SerializedName("allow_unloading")
    private boolean allowUnloading;
    @SerializedName("allow_loading")
    private boolean allowLoading;
    @SerializedName("default_covered_status")
    private boolean defaultCoveredStatus;

    public boolean isAllowUncovered() {
        return allowUncovered;
    }

    public void setAllowUncovered(boolean allowUncovered) {
        this.allowUncovered = allowUncovered;
    }

    public boolean isAllowCovered() {
        return allowCovered;
    }

    public void setAllowCovered(boolean allowCovered) {
        this.allowCovered = allowCovered;
    }

    public boolean isAllowUnloading() {
        return allowUnloading;
    }

    public void setAllowUnloading(boolean allowUnloading) {
        this.allowUnloading = allowUnloading;
    }

    public boolean isAllowLoading() {
        return allowLoading;
    }

    public void setAllowLoading(boolean allowLoading) {
        this.allowLoading = allowLoading;
    }

    /**
     * Read from its own key and independent of covered; neither setter touches the other field.
     */
    public boolean isDefaultCoveredStatus() {
        return defaultCoveredStatus;
    }

    public void setDefaultCoveredStatus(boolean defaultCoveredStatus) {
        this.defaultCoveredStatus = defaultCoveredStatus;
    }

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Each Long field in this block rejects a JSON value with a fraction. For example, 12.5 fails
     * Gson's long reading, and the whole parse throws JsonSyntaxException.
     */
    @SerializedName("added_by")
    private Long mAddedBy;
    @SerializedName("added_on")
    private Long mAddedOn;
    @SerializedName("allowed_drop_point")
    private Long mAllowedDropPoint;
    @SerializedName("base_distance")
    private Long mBaseDistance;
    @SerializedName("base_fare")
    private Long mBaseFare;
    @SerializedName("cancellation_per_km")
    private Long mCancellationPerKm;
    /**
     * Kept as a String, as are volume, dtc_rate and waiting_charge. Gson also accepts a JSON
     * number here and stores its text, so 1.5 becomes "1.5". Callers must parse the value before
     * doing arithmetic, and parsing fails on null or non-numeric text.
     */
    @SerializedName("capacity")
    private String mCapacity;
    @SerializedName("city_id")
    private Long mCityId;
    @SerializedName("contract_hour")
    private Long mContractHour;
    /**
     * Primitive float, so an absent key reads as 0.0 rather than null. A float keeps about seven
     * significant digits, so 1234567.89 is stored as 1234567.9.
     */
    @SerializedName("contract_km")
    private float mContractKm;
    @SerializedName("delete_status")
    private Long mDeleteStatus;
    @SerializedName("distance_buffer_percentage")
    private Long mDistanceBufferPercentage;
    @SerializedName("dtc_rate")
    private String mDtcRate;
    @SerializedName("extra_km_rate")
    private float mExtraKmRate;
    @SerializedName("extra_time_rate")
    private float mExtraTimeRate;
    @SerializedName("fare")
    private float mFare;
    @SerializedName("first_ten_kms_rate")
    private float mFirstTenKmsRate;
    @SerializedName("fixed_cancellation_charge")
    private Long mFixedCancellationCharge;
    @SerializedName("hourly_rate")
    private Long mHourlyRate;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("loading_charge")
    private Long mLoadingCharge;
    @SerializedName("loading_unloading_time_allowed")
    private Long mLoadingUnloadingTimeAllowed;
    @SerializedName("lower_distance_buffer")
    private Long mLowerDistanceBuffer;
    @SerializedName("lower_limit")
    private Long mLowerLimit;
    @SerializedName("max_dtc_buffer_percentage")
    private Long mMaxDtcBufferPercentage;
    @SerializedName("max_overload_weight")
    private Long mMaxOverloadWeight;
    @SerializedName("min_fare")
    private float mMinFare;
    @SerializedName("min_overload_charge")
    private Long mMinOverloadCharge;
    @SerializedName("overload_charge")
    private Long mOverloadCharge;
    @SerializedName("pod_charge")
    private Long mPodCharge;
    @SerializedName("rate")
    private Long mRate;
    /**
     * Unlike rate, which is a whole-number Long, rate_new is a float and may carry a fraction.
     */
    @SerializedName("rate_new")
    private float mRateNew;
    @SerializedName("rate_per_drop_point")
    private Long mRatePerDropPoint;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("unloading_charge")
    private Long mUnloadingCharge;
    @SerializedName("upper_limit")
    private Long mUpperLimit;
    @SerializedName("vehicle_name")
    private String mVehicleName;
    @SerializedName("vehicle_name_hindi")
    private String mVehicleNameHindi;
    @SerializedName("volume")
    private String mVolume;
    /**
     * A String, while waiting_time_charge below is a float. The two are read and stored
     * independently, and nothing here converts one into the other.
     */
    @SerializedName("waiting_charge")
    private String mWaitingCharge;
    @SerializedName("waiting_time")
    private Long mWaitingTime;
    @SerializedName("waiting_time_charge")
    private float mWaitingTimeCharge;
    /**
     * The field name differs from its JSON key. Gson reads and writes the key short_tag, while the
     * accessors are named getTag and setTag.
     */
    @SerializedName("short_tag")
    private String tag;

    /**
     * The explicit false equals the default. Because Gson runs the initializer first, an absent
     * covered key also leaves it false.
     */
    @SerializedName("covered")
    private boolean covered =false;

    /**
     * No annotation, so Gson fills it only from a key named eta. It starts at 0, unlike the four
     * ETA variants below.
     */
    private long eta = 0;

    /**
     * Null, not empty, when allow_goods is absent, so code iterating getAllowedGoods() must check
     * for null first.
     */
    @SerializedName("allow_goods")
    private ArrayList<Integer> mAllowedGoods;

    @SerializedName("other_services")
    private boolean otherServices;

    /**
     * No JSON key maps here apart from a literal loadingServices, so its value normally comes only
     * from setLoadingServices.
     */
    private boolean loadingServices;

    public boolean isLoadingServices() {
        return loadingServices;
    }

    public void setLoadingServices(boolean loadingServices) {
        this.loadingServices = loadingServices;
    }

    /**
     * Each of these four variants starts at 99999999 rather than 0 and keeps that value until its
     * own setter runs. A reader therefore cannot tell an unset variant from one set to that same
     * number. None has an annotation, so Gson fills each one only from a key spelled like the
     * field.
     */
    private long etaCovered=99999999;
    private long etaUncovered=99999999;
    private long etaCoveredWithLoading=99999999;
    private long etaUncoveredWithLoading=99999999;

    public long getEtaCovered() {
        return etaCovered;
    }

    public void setEtaCovered(long etaCovered) {
        this.etaCovered = etaCovered;
    }

    public long getEtaUncovered() {
        return etaUncovered;
    }

    public void setEtaUncovered(long etaUncovered) {
        this.etaUncovered = etaUncovered;
    }

    public long getEtaCoveredWithLoading() {
        return etaCoveredWithLoading;
    }

    public void setEtaCoveredWithLoading(long etaCoveredWithLoading) {
        this.etaCoveredWithLoading = etaCoveredWithLoading;
    }

    public long getEtaUncoveredWithLoading() {
        return etaUncoveredWithLoading;
    }

    public void setEtaUncoveredWithLoading(long etaUncoveredWithLoading) {
        this.etaUncoveredWithLoading = etaUncoveredWithLoading;
    }

    public boolean isOtherServices() {
        return otherServices;
    }

    public void setOtherServices(boolean otherServices) {
        this.otherServices = otherServices;
    }

    public Long getAddedBy() {
        return mAddedBy;
    }

    public void setAddedBy(Long addedBy) {
        mAddedBy = addedBy;
    }

    public Long getAddedOn() {
        return mAddedOn;
    }

    public void setAddedOn(Long addedOn) {
        mAddedOn = addedOn;
    }

    public Long getAllowedDropPoint() {
        return mAllowedDropPoint;
    }

    public void setAllowedDropPoint(Long allowedDropPoint) {
        mAllowedDropPoint = allowedDropPoint;
    }

    public Long getBaseDistance() {
        return mBaseDistance;
    }

    public void setBaseDistance(Long baseDistance) {
        mBaseDistance = baseDistance;
    }

    public Long getBaseFare() {
        return mBaseFare;
    }

    public void setBaseFare(Long baseFare) {
        mBaseFare = baseFare;
    }

    public Long getCancellationPerKm() {
        return mCancellationPerKm;
    }

    public void setCancellationPerKm(Long cancellationPerKm) {
        mCancellationPerKm = cancellationPerKm;
    }

    public String getCapacity() {
        return mCapacity;
    }

    public void setCapacity(String capacity) {
        mCapacity = capacity;
    }

    public Long getCityId() {
        return mCityId;
    }

    public void setCityId(Long cityId) {
        mCityId = cityId;
    }

    public Long getContractHour() {
        return mContractHour;
    }

    public void setContractHour(Long contractHour) {
        mContractHour = contractHour;
    }

    public float getContractKm() {
        return mContractKm;
    }

    public void setContractKm(float contractKm) {
        mContractKm = contractKm;
    }

    public Long getDeleteStatus() {
        return mDeleteStatus;
    }

    public void setDeleteStatus(Long deleteStatus) {
        mDeleteStatus = deleteStatus;
    }

    public Long getDistanceBufferPercentage() {
        return mDistanceBufferPercentage;
    }

    public void setDistanceBufferPercentage(Long distanceBufferPercentage) {
        mDistanceBufferPercentage = distanceBufferPercentage;
    }

    public String getDtcRate() {
        return mDtcRate;
    }

    public void setDtcRate(String dtcRate) {
        mDtcRate = dtcRate;
    }

    public float getExtraKmRate() {
        return mExtraKmRate;
    }

    public void setExtraKmRate(float extraKmRate) {
        mExtraKmRate = extraKmRate;
    }

    public float getExtraTimeRate() {
        return mExtraTimeRate;
    }

    public void setExtraTimeRate(float extraTimeRate) {
        mExtraTimeRate = extraTimeRate;
    }

    public float getFare() {
        return mFare;
    }

    public void setFare(float fare) {
        mFare = fare;
    }

    public float getFirstTenKmsRate() {
        return mFirstTenKmsRate;
    }

    public void setFirstTenKmsRate(float firstTenKmsRate) {
        mFirstTenKmsRate = firstTenKmsRate;
    }

    public Long getFixedCancellationCharge() {
        return mFixedCancellationCharge;
    }

    public void setFixedCancellationCharge(Long fixedCancellationCharge) {
        mFixedCancellationCharge = fixedCancellationCharge;
    }

    public Long getHourlyRate() {
        return mHourlyRate;
    }

    public void setHourlyRate(Long hourlyRate) {
        mHourlyRate = hourlyRate;
    }

    /**
     * Returns a boxed Long. Comparing two ids with == compares references, which matches only for
     * values in Long's small cache (-128 to 127). Two ids of 100 compare equal, but two ids of
     * 1000 may not, so use equals.
     */
    public Long getId() {
        return mId;
    }

    /**
     * Accepts null; later unboxing of getId() then throws NullPointerException.
     */
    public void setId(Long id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public Long getLoadingCharge() {
        return mLoadingCharge;
    }

    public void setLoadingCharge(Long loadingCharge) {
        mLoadingCharge = loadingCharge;
    }

    public Long getLoadingUnloadingTimeAllowed() {
        return mLoadingUnloadingTimeAllowed;
    }

    public void setLoadingUnloadingTimeAllowed(Long loadingUnloadingTimeAllowed) {
        mLoadingUnloadingTimeAllowed = loadingUnloadingTimeAllowed;
    }

    public Long getLowerDistanceBuffer() {
        return mLowerDistanceBuffer;
    }

    public void setLowerDistanceBuffer(Long lowerDistanceBuffer) {
        mLowerDistanceBuffer = lowerDistanceBuffer;
    }

    public Long getLowerLimit() {
        return mLowerLimit;
    }

    public void setLowerLimit(Long lowerLimit) {
        mLowerLimit = lowerLimit;
    }

    public Long getMaxDtcBufferPercentage() {
        return mMaxDtcBufferPercentage;
    }

    public void setMaxDtcBufferPercentage(Long maxDtcBufferPercentage) {
        mMaxDtcBufferPercentage = maxDtcBufferPercentage;
    }

    public Long getMaxOverloadWeight() {
        return mMaxOverloadWeight;
    }

    public void setMaxOverloadWeight(Long maxOverloadWeight) {
        mMaxOverloadWeight = maxOverloadWeight;
    }

    public float getMinFare() {
        return mMinFare;
    }

    public void setMinFare(float minFare) {
        mMinFare = minFare;
    }

    public Long getMinOverloadCharge() {
        return mMinOverloadCharge;
    }

    public void setMinOverloadCharge(Long minOverloadCharge) {
        mMinOverloadCharge = minOverloadCharge;
    }

    public Long getOverloadCharge() {
        return mOverloadCharge;
    }

    public void setOverloadCharge(Long overloadCharge) {
        mOverloadCharge = overloadCharge;
    }

    public Long getPodCharge() {
        return mPodCharge;
    }

    public void setPodCharge(Long podCharge) {
        mPodCharge = podCharge;
    }

    public Long getRate() {
        return mRate;
    }

    public void setRate(Long rate) {
        mRate = rate;
    }

    public float getRateNew() {
        return mRateNew;
    }

    public void setRateNew(float rateNew) {
        mRateNew = rateNew;
    }

    public Long getRatePerDropPoint() {
        return mRatePerDropPoint;
    }

    public void setRatePerDropPoint(Long ratePerDropPoint) {
        mRatePerDropPoint = ratePerDropPoint;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public Long getUnloadingCharge() {
        return mUnloadingCharge;
    }

    public void setUnloadingCharge(Long unloadingCharge) {
        mUnloadingCharge = unloadingCharge;
    }

    public Long getUpperLimit() {
        return mUpperLimit;
    }

    public void setUpperLimit(Long upperLimit) {
        mUpperLimit = upperLimit;
    }

    public String getVehicleName() {
        return mVehicleName;
    }

    public void setVehicleName(String vehicleName) {
        mVehicleName = vehicleName;
    }

    public String getVehicleNameHindi() {
        return mVehicleNameHindi;
    }

    public void setVehicleNameHindi(String vehicleNameHindi) {
        mVehicleNameHindi = vehicleNameHindi;
    }

    public String getVolume() {
        return mVolume;
    }

    public void setVolume(String volume) {
        mVolume = volume;
    }

    public String getWaitingCharge() {
        return mWaitingCharge;
    }

    public void setWaitingCharge(String waitingCharge) {
        mWaitingCharge = waitingCharge;
    }

    public Long getWaitingTime() {
        return mWaitingTime;
    }

    public void setWaitingTime(Long waitingTime) {
        mWaitingTime = waitingTime;
    }

    public float getWaitingTimeCharge() {
        return mWaitingTimeCharge;
    }

    public void setWaitingTimeCharge(float waitingTimeCharge) {
        mWaitingTimeCharge = waitingTimeCharge;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the object's current covered state, which setCovered may have changed since parsing.
     */
    public boolean isCovered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    /**
     * Primitive, so it never returns null; before any setEta call it returns 0.
     */
    public long getEta() {
        return eta;
    }

    public void setEta(long eta) {
        this.eta = eta;
    }

    /**
     * Returns the stored list itself, not a copy. A caller adding or removing entries changes this
     * vehicle's list, and any other holder of the same reference sees the change.
     */
    public ArrayList<Integer> getAllowedGoods() {
        return mAllowedGoods;
    }

    /**
     * Stores the reference without copying. Passing null makes getAllowedGoods() return null
     * again.
     */
    public void setAllowedGoods(ArrayList<Integer> allowedGoods) {
        mAllowedGoods = allowedGoods;
    }

}
