/*
 * Gson data class for a customer record. Each @SerializedName key in the JSON fills the m-prefixed
 * field below it, and the getters and setters read and overwrite those fields without checks or
 * conversion. Numbers use boxed Long, so a key that is missing or null stays null. Callers must
 * null-check before unboxing.
 */
package mellalia.maalgaadicustomerapp.Profile;

import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * The boxed Long lets an absent city_id stay null rather than becoming 0.
     */
    @SerializedName("city_id")
    private Long mCityId;
    @SerializedName("cluster_number")
    private Long mClusterNumber;
    /**
     * Timestamps are kept as the raw JSON strings. Nothing here parses them or checks their
     * format.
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
     * Stored as a whole number, so the discount can only be a whole percent.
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
     * cust_password and password are separate JSON keys, each mapped to its own field.
     */
    @SerializedName("cust_password")
    private String mCustPassword;
    @SerializedName("cust_pricing_module_id")
    private Long mCustPricingModuleId;
    @SerializedName("customer_otp")
    private String mCustomerOtp;
    @SerializedName("customer_type")
    private Long mCustomerType;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String, a number as
     * Double, a Boolean, a map, a list or null.
     */
    @SerializedName("device_id")
    private Object mDeviceId;
    @SerializedName("device_token")
    private String mDeviceToken;
    @SerializedName("email_token")
    private String mEmailToken;
    @SerializedName("employee_id")
    private Long mEmployeeId;
    @SerializedName("goods_id")
    private Long mGoodsId;
    /**
     * The record's id. It is null when the JSON lacks the key.
     */
    @SerializedName("id")
    private Long mId;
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
     * Plain accessors follow. Each getter returns the stored field as is, which may be null, and
     * each setter replaces it.
     */
    public Long getCityId() {
        return mCityId;
    }

    public void setCityId(Long cityId) {
        mCityId = cityId;
    }

    public Long getClusterNumber() {
        return mClusterNumber;
    }

    public void setClusterNumber(Long clusterNumber) {
        mClusterNumber = clusterNumber;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getCustAddress() {
        return mCustAddress;
    }

    public void setCustAddress(String custAddress) {
        mCustAddress = custAddress;
    }

    public String getCustAlternateNumber() {
        return mCustAlternateNumber;
    }

    public void setCustAlternateNumber(String custAlternateNumber) {
        mCustAlternateNumber = custAlternateNumber;
    }

    public String getCustBusinessProduct() {
        return mCustBusinessProduct;
    }

    public void setCustBusinessProduct(String custBusinessProduct) {
        mCustBusinessProduct = custBusinessProduct;
    }

    public Long getCustDiscountPercent() {
        return mCustDiscountPercent;
    }

    public void setCustDiscountPercent(Long custDiscountPercent) {
        mCustDiscountPercent = custDiscountPercent;
    }

    public String getCustEmail() {
        return mCustEmail;
    }

    public void setCustEmail(String custEmail) {
        mCustEmail = custEmail;
    }

    public String getCustName() {
        return mCustName;
    }

    public void setCustName(String custName) {
        mCustName = custName;
    }

    public String getCustNumber() {
        return mCustNumber;
    }

    public void setCustNumber(String custNumber) {
        mCustNumber = custNumber;
    }

    public String getCustOrganization() {
        return mCustOrganization;
    }

    public void setCustOrganization(String custOrganization) {
        mCustOrganization = custOrganization;
    }

    public String getCustPassword() {
        return mCustPassword;
    }

    public void setCustPassword(String custPassword) {
        mCustPassword = custPassword;
    }

    public Long getCustPricingModuleId() {
        return mCustPricingModuleId;
    }

    public void setCustPricingModuleId(Long custPricingModuleId) {
        mCustPricingModuleId = custPricingModuleId;
    }

    public String getCustomerOtp() {
        return mCustomerOtp;
    }

    public void setCustomerOtp(String customerOtp) {
        mCustomerOtp = customerOtp;
    }

    public Long getCustomerType() {
        return mCustomerType;
    }

    public void setCustomerType(Long customerType) {
        mCustomerType = customerType;
    }

    /**
     * Callers must check the runtime type before casting, because the value's class depends on the
     * JSON that was received.
     */
    public Object getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(Object deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public String getEmailToken() {
        return mEmailToken;
    }

    public void setEmailToken(String emailToken) {
        mEmailToken = emailToken;
    }

    public Long getEmployeeId() {
        return mEmployeeId;
    }

    public void setEmployeeId(Long employeeId) {
        mEmployeeId = employeeId;
    }

    public Long getGoodsId() {
        return mGoodsId;
    }

    public void setGoodsId(Long goodsId) {
        mGoodsId = goodsId;
    }

    /**
     * Returns the boxed id, so unboxing it into a long throws when the key was absent.
     */
    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getOtherGoods() {
        return mOtherGoods;
    }

    public void setOtherGoods(String otherGoods) {
        mOtherGoods = otherGoods;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getProfileImg() {
        return mProfileImg;
    }

    public void setProfileImg(String profileImg) {
        mProfileImg = profileImg;
    }

    public String getReferralCode() {
        return mReferralCode;
    }

    public void setReferralCode(String referralCode) {
        mReferralCode = referralCode;
    }

    public String getRemember() {
        return mRemember;
    }

    public void setRemember(String remember) {
        mRemember = remember;
    }

    public String getRememberToken() {
        return mRememberToken;
    }

    public void setRememberToken(String rememberToken) {
        mRememberToken = rememberToken;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getTripCode() {
        return mTripCode;
    }

    public void setTripCode(String tripCode) {
        mTripCode = tripCode;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * Stores the string unchanged, in the same unparsed form as the createdAt setter.
     */
    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

}
