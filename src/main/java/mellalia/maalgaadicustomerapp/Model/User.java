/*
 * Maps the customer record the server returns: identity and contact details, credentials and
 * tokens, pricing and credit settings, plan dates, and a nested AppConfig under
 * "configure_setting". Gson fills each field straight from the JSON key named in its annotation,
 * so the accessors play no part in parsing, and their names, such as getmRating or getCityId, can
 * differ from the keys. No field is validated, converted or derived here. Dates stay as strings,
 * JSON arrays stay unparsed, and each setter simply overwrites the stored value.
 */
package mellalia.maalgaadicustomerapp.Model;

import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Access token returned with the record; because the field is private, it is read and replaced
     * only through getmAccessToken and setmAccessToken.
     */
    @SerializedName("access_token")
    private String mAccessToken;

    /**
     * Settings object nested in the same response and parsed by Gson into an AppConfig in the same
     * pass as the user; it is null when the key is absent.
     */
    @SerializedName("configure_setting")
    private AppConfig mConfigureSetting;

    /**
     * Numeric ids use boxed Long, so an absent or JSON-null key leaves them null. Auto-unboxing
     * one into a long, as in long c = user.getCityId(), would then throw NullPointerException.
     */
    @SerializedName("city_id")
    private Long mCityId;
    @SerializedName("cluster_number")
    private Long mClusterNumber;
    /**
     * Timestamp kept as the raw server string; this class does no parsing or time-zone handling,
     * and updated_at is treated the same way.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("cust_address")
    private String mCustAddress;
    @SerializedName("cust_alternate_number")
    private String mCustAlternateNumber;
    @SerializedName("cust_business_product")
    private String mCustBusinessProduct;
    /**
     * Discount is a whole-number Long, so a JSON value with a fraction, such as 12.5, cannot be
     * stored here; Gson fails the parse instead of rounding.
     */
    @SerializedName("cust_discount_percent")
    private Long mCustDiscountPercent;
    @SerializedName("cust_email")
    private String mCustEmail;
    @SerializedName("cust_name")
    private String mCustName;
    @SerializedName("cust_number")
    private String mCustNumber;
    @SerializedName("cust_organization")
    private String mCustOrganization;
    /**
     * Two keys, cust_password here and password further down, map to separate fields; nothing in
     * this class copies one to the other.
     */
    @SerializedName("cust_password")
    private String mCustPassword;
    @SerializedName("cust_pricing_module_id")
    private Long mCustPricingModuleId;
    @SerializedName("customer_otp")
    private String mCustomerOtp;
    @SerializedName("customer_type")
    private Long mCustomerType;
    @SerializedName("device_id")
    private String mDeviceId;
    @SerializedName("device_token")
    private String mDeviceToken;
    @SerializedName("email_token")
    private String mEmailToken;
    @SerializedName("employee_id")
    private Long mEmployeeId;
    /**
     * Unlike the Long ids, goods_id is a primitive int, so a missing key reads back as 0 instead
     * of null, and a caller cannot tell an absent value from a real 0.
     */
    @SerializedName("goods_id")
    private int mGoodsId;
    @SerializedName("goods_name")
    private String mGoodsName;
    /**
     * Record id; it is boxed, so it stays null until the server supplies "id".
     */
    @SerializedName("id")
    private Long id;

    /**
     * Primitive int that defaults to 0 when the key is absent; this class attaches no meaning to
     * its values.
     */
    @SerializedName("operation")
    private int operation;

    @SerializedName("other_goods")
    private String mOtherGoods;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("profile_img")
    private String mProfileImg;
    @SerializedName("referral_code")
    private String mReferralCode;
    @SerializedName("remember")
    private String mRemember;
    @SerializedName("remember_token")
    private String mRememberToken;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("trip_code")
    private String mTripCode;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * Credit limit as a boxed Long; null means the response had no limit or an explicit null,
     * which is different from a limit of 0.
     */
    @SerializedName("credit_limit")
    private Long creditLimit;
    /**
     * Rating is kept as a string, so any numeric comparison needs the caller to parse it first.
     */
    @SerializedName("rating")
    private String mRating;

    /**
     * Waiting and tip arrays stay as Gson JsonArray trees, so their element layout is not checked
     * when the user is parsed. Callers must read each element and handle its type themselves.
     */
    @SerializedName("waiting_array")
    private JsonArray waitingArray;

    @SerializedName("tip_array")
    private JsonArray tipArray;

    /**
     * Primitive boolean read from "is_exclusive_status"; an absent key gives false.
     */
    @SerializedName("is_exclusive_status")
    private boolean isExclusive;

    /**
     * Plan id and dates follow the same split as the ids above: planId falls back to 0, while the
     * two date strings stay null when missing.
     */
    @SerializedName("plan_id")
    private int planId;

    @SerializedName("plan_start_date")
    private String planStartDate;

    @SerializedName("plan_end_date")
    private String planEndDate;

    /**
     * Frequency is free text, and this class enforces no set of allowed values.
     */
    @SerializedName("selected_trip_frequency")
    private String selectedTripFrequency;

    public String getSelectedTripFrequency() {
        return selectedTripFrequency;
    }

    public void setSelectedTripFrequency(String selectedTripFrequency) {
        this.selectedTripFrequency = selectedTripFrequency;
    }

    /**
     * The accessors for rating, config and access token keep the field's m prefix in their names,
     * unlike the other getters, so callers must use these exact names.
     */
    public String getmRating() {
        return mRating;
    }

    public void setmRating(String mRating) {
        this.mRating = mRating;
    }

    public JsonArray getWaitingArray() {
        return waitingArray;
    }

    public void setWaitingArray(JsonArray waitingArray) {
        this.waitingArray = waitingArray;
    }

    public JsonArray getTipArray() {
        return tipArray;
    }

    public void setTipArray(JsonArray tipArray) {
        this.tipArray = tipArray;
    }

    public AppConfig getmConfigureSetting() {
        return mConfigureSetting;
    }

    public void setmConfigureSetting(AppConfig mConfigureSetting) {
        this.mConfigureSetting = mConfigureSetting;
    }

    public String getmAccessToken() {
        return mAccessToken;
    }

    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public Long getCityId() {
        return mCityId;
    }

    public void setCityId(Long mCityId) {
        this.mCityId = mCityId;
    }

    public Long getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Long creditLimit) {
        this.creditLimit = creditLimit;
    }

    public Long getClusterNumber() {
        return mClusterNumber;
    }

    public void setClusterNumber(Long mClusterNumber) {
        this.mClusterNumber = mClusterNumber;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getCustAddress() {
        return mCustAddress;
    }

    public void setCustAddress(String mCustAddress) {
        this.mCustAddress = mCustAddress;
    }

    public String getCustAlternateNumber() {
        return mCustAlternateNumber;
    }

    public void setCustAlternateNumber(String mCustAlternateNumber) {
        this.mCustAlternateNumber = mCustAlternateNumber;
    }

    public String getCustBusinessProduct() {
        return mCustBusinessProduct;
    }

    public void setCustBusinessProduct(String mCustBusinessProduct) {
        this.mCustBusinessProduct = mCustBusinessProduct;
    }

    public Long getCustDiscountPercent() {
        return mCustDiscountPercent;
    }

    public void setCustDiscountPercent(Long mCustDiscountPercent) {
        this.mCustDiscountPercent = mCustDiscountPercent;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public void setGoodsName(String mGoodsName) {
        this.mGoodsName = mGoodsName;
    }

    public String getCustEmail() {
        return mCustEmail;
    }

    public void setCustEmail(String mCustEmail) {
        this.mCustEmail = mCustEmail;
    }

    public String getCustName() {
        return mCustName;
    }

    public void setCustName(String mCustName) {
        this.mCustName = mCustName;
    }

    public String getCustNumber() {
        return mCustNumber;
    }

    public void setCustNumber(String mCustNumber) {
        this.mCustNumber = mCustNumber;
    }

    public String getCustOrganization() {
        return mCustOrganization;
    }

    public void setCustOrganization(String mCustOrganization) {
        this.mCustOrganization = mCustOrganization;
    }

    public String getCustPassword() {
        return mCustPassword;
    }

    public void setCustPassword(String mCustPassword) {
        this.mCustPassword = mCustPassword;
    }

    public Long getCustPricingModuleId() {
        return mCustPricingModuleId;
    }

    public void setCustPricingModuleId(Long mCustPricingModuleId) {
        this.mCustPricingModuleId = mCustPricingModuleId;
    }

    public String getCustomerOtp() {
        return mCustomerOtp;
    }

    public void setCustomerOtp(String mCustomerOtp) {
        this.mCustomerOtp = mCustomerOtp;
    }

    public Long getCustomerType() {
        return mCustomerType;
    }

    public void setCustomerType(Long mCustomerType) {
        this.mCustomerType = mCustomerType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String mDeviceToken) {
        this.mDeviceToken = mDeviceToken;
    }

    public String getEmailToken() {
        return mEmailToken;
    }

    public void setEmailToken(String mEmailToken) {
        this.mEmailToken = mEmailToken;
    }

    public Long getEmployeeId() {
        return mEmployeeId;
    }

    public void setEmployeeId(Long mEmployeeId) {
        this.mEmployeeId = mEmployeeId;
    }

    public int getGoodsId() {
        return mGoodsId;
    }

    public void setGoodsId(int mGoodsId) {
        this.mGoodsId = mGoodsId;
    }

    /**
     * Returns the boxed id. Compare two ids with equals, because == on Long compares references
     * for values outside the small cached range.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOtherGoods() {
        return mOtherGoods;
    }

    public void setOtherGoods(String mOtherGoods) {
        this.mOtherGoods = mOtherGoods;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getProfileImg() {
        return mProfileImg;
    }

    public void setProfileImg(String mProfileImg) {
        this.mProfileImg = mProfileImg;
    }

    public String getReferralCode() {
        return mReferralCode;
    }

    public void setReferralCode(String mReferralCode) {
        this.mReferralCode = mReferralCode;
    }

    public String getRemember() {
        return mRemember;
    }

    public void setRemember(String mRemember) {
        this.mRemember = mRemember;
    }

    public String getRememberToken() {
        return mRememberToken;
    }

    public void setRememberToken(String mRememberToken) {
        this.mRememberToken = mRememberToken;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getTripCode() {
        return mTripCode;
    }

    public void setTripCode(String mTripCode) {
        this.mTripCode = mTripCode;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    /**
     * Reads the "is_exclusive_status" flag; the accessor name isExclusive follows the field, not
     * the JSON key.
     */
    public boolean isExclusive() {
        return isExclusive;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

}
