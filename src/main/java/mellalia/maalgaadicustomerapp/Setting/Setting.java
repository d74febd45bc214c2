/*
 * Gson data object for one customer's settings: each field is filled from the JSON key named in
 * its annotation, and the getters and setters read and replace the stored value. Flags are kept as
 * Boolean and the two other values as String and Long, so a key missing from the response leaves
 * the field null rather than false or zero. SettingFragment receives an instance inside
 * SettingModel and stores it in DataController. OthersFragment reads and updates the oth_ flags of
 * that shared instance, and each setter changes only this in-memory object.
 */
package mellalia.maalgaadicustomerapp.Setting;

import com.google.gson.annotations.SerializedName;

public class Setting {

    /**
     * These are two global switches, one for all notifications and one for all SMS; nothing in
     * this class ties them to the per-event flags below.
     */
    @SerializedName("all_notification")
    private Boolean mAllNotification;
    @SerializedName("all_sms")
    private Boolean mAllSms;
    /**
     * The customer id comes back as a string, matching SettingFragment, which sends the user id
     * converted with String.valueOf.
     */
    @SerializedName("customer_id")
    private String mCustomerId;
    @SerializedName("id")
    private Boolean mId;
    @SerializedName("invoice")
    private Boolean mInvoice;
    @SerializedName("invoice_mail")
    private Boolean mInvoiceMail;
    /**
     * The msg_on_ keys cover six event suffixes (billing, invoice, pod, reaching destination,
     * reaching pickup point, vehicle allotment), and the noti_on_ keys further down repeat the
     * same six.
     */
    @SerializedName("msg_on_billing")
    private Boolean mMsgOnBilling;
    @SerializedName("msg_on_invoice")
    private Boolean mMsgOnInvoice;
    @SerializedName("msg_on_pod")
    private Boolean mMsgOnPod;
    @SerializedName("msg_on_reaching_destination")
    private Boolean mMsgOnReachingDestination;
    @SerializedName("msg_on_reaching_pickup_point")
    private Boolean mMsgOnReachingPickupPoint;
    @SerializedName("msg_on_vehicle_allotment")
    private Boolean mMsgOnVehicleAllotment;
    @SerializedName("noti_on_billing")
    private Boolean mNotiOnBilling;
    @SerializedName("noti_on_invoice")
    private Boolean mNotiOnInvoice;
    @SerializedName("noti_on_pod")
    private Boolean mNotiOnPod;
    @SerializedName("noti_on_reaching_destination")
    private Boolean mNotiOnReachingDestination;
    @SerializedName("noti_on_reaching_pickup_point")
    private Boolean mNotiOnReachingPickupPoint;
    @SerializedName("noti_on_vehicle_allotment")
    private Boolean mNotiOnVehicleAllotment;
    /**
     * The two oth_ flags are the ones OthersFragment loads into its switches and writes back on
     * every toggle.
     */
    @SerializedName("oth_reference_text")
    private Boolean mOthReferenceText;
    @SerializedName("oth_trip_code_allow")
    private Boolean mOthTripCodeAllow;
    @SerializedName("pod_mail")
    private Boolean mPodMail;
    /**
     * reference_text is a separate key from oth_reference_text; OthersFragment reads and writes
     * only the oth_ one.
     */
    @SerializedName("reference_text")
    private Boolean mReferenceText;
    @SerializedName("schedule_date")
    private Boolean mScheduleDate;
    @SerializedName("trip_id")
    private Boolean mTripId;
    /**
     * type_of_good is the only numeric field and is read as a Long, so an absent key gives null.
     */
    @SerializedName("type_of_good")
    private Long mTypeOfGood;
    @SerializedName("vehicle_reg_num")
    private Boolean mVehicleRegNum;

    /**
     * Each getter returns the stored wrapper as is, so a caller gets null for any key absent from
     * the JSON and has to check before unboxing.
     */
    public Boolean getAllNotification() {
        return mAllNotification;
    }

    /**
     * Gson fills fields by reflection, so the setters run only when app code calls them.
     */
    public void setAllNotification(Boolean allNotification) {
        mAllNotification = allNotification;
    }

    public Boolean getAllSms() {
        return mAllSms;
    }

    public void setAllSms(Boolean allSms) {
        mAllSms = allSms;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public Boolean getId() {
        return mId;
    }

    public void setId(Boolean id) {
        mId = id;
    }

    public Boolean getInvoice() {
        return mInvoice;
    }

    public void setInvoice(Boolean invoice) {
        mInvoice = invoice;
    }

    public Boolean getInvoiceMail() {
        return mInvoiceMail;
    }

    public void setInvoiceMail(Boolean invoiceMail) {
        mInvoiceMail = invoiceMail;
    }

    public Boolean getMsgOnBilling() {
        return mMsgOnBilling;
    }

    public void setMsgOnBilling(Boolean msgOnBilling) {
        mMsgOnBilling = msgOnBilling;
    }

    public Boolean getMsgOnInvoice() {
        return mMsgOnInvoice;
    }

    public void setMsgOnInvoice(Boolean msgOnInvoice) {
        mMsgOnInvoice = msgOnInvoice;
    }

    public Boolean getMsgOnPod() {
        return mMsgOnPod;
    }

    public void setMsgOnPod(Boolean msgOnPod) {
        mMsgOnPod = msgOnPod;
    }

    public Boolean getMsgOnReachingDestination() {
        return mMsgOnReachingDestination;
    }

    public void setMsgOnReachingDestination(Boolean msgOnReachingDestination) {
        mMsgOnReachingDestination = msgOnReachingDestination;
    }

    public Boolean getMsgOnReachingPickupPoint() {
        return mMsgOnReachingPickupPoint;
    }

    public void setMsgOnReachingPickupPoint(Boolean msgOnReachingPickupPoint) {
        mMsgOnReachingPickupPoint = msgOnReachingPickupPoint;
    }

    public Boolean getMsgOnVehicleAllotment() {
        return mMsgOnVehicleAllotment;
    }

    public void setMsgOnVehicleAllotment(Boolean msgOnVehicleAllotment) {
        mMsgOnVehicleAllotment = msgOnVehicleAllotment;
    }

    public Boolean getNotiOnBilling() {
        return mNotiOnBilling;
    }

    public void setNotiOnBilling(Boolean notiOnBilling) {
        mNotiOnBilling = notiOnBilling;
    }

    public Boolean getNotiOnInvoice() {
        return mNotiOnInvoice;
    }

    public void setNotiOnInvoice(Boolean notiOnInvoice) {
        mNotiOnInvoice = notiOnInvoice;
    }

    public Boolean getNotiOnPod() {
        return mNotiOnPod;
    }

    public void setNotiOnPod(Boolean notiOnPod) {
        mNotiOnPod = notiOnPod;
    }

    public Boolean getNotiOnReachingDestination() {
        return mNotiOnReachingDestination;
    }

    public void setNotiOnReachingDestination(Boolean notiOnReachingDestination) {
        mNotiOnReachingDestination = notiOnReachingDestination;
    }

    public Boolean getNotiOnReachingPickupPoint() {
        return mNotiOnReachingPickupPoint;
    }

    public void setNotiOnReachingPickupPoint(Boolean notiOnReachingPickupPoint) {
        mNotiOnReachingPickupPoint = notiOnReachingPickupPoint;
    }

    public Boolean getNotiOnVehicleAllotment() {
        return mNotiOnVehicleAllotment;
    }

    public void setNotiOnVehicleAllotment(Boolean notiOnVehicleAllotment) {
        mNotiOnVehicleAllotment = notiOnVehicleAllotment;
    }

    /**
     * Read by OthersFragment.updateUI to set the reference text switch.
     */
    public Boolean getOthReferenceText() {
        return mOthReferenceText;
    }

    /**
     * OthersFragment passes its primitive switch state, autoboxed, so this path never stores null.
     */
    public void setOthReferenceText(Boolean othReferenceText) {
        mOthReferenceText = othReferenceText;
    }

    /**
     * Read by OthersFragment.updateUI to set the trip authentication switch.
     */
    public Boolean getOthTripCodeAllow() {
        return mOthTripCodeAllow;
    }

    /**
     * OthersFragment calls this only when the user has a non-empty trip code and the cached data
     * exists.
     */
    public void setOthTripCodeAllow(Boolean othTripCodeAllow) {
        mOthTripCodeAllow = othTripCodeAllow;
    }

    public Boolean getPodMail() {
        return mPodMail;
    }

    public void setPodMail(Boolean podMail) {
        mPodMail = podMail;
    }

    public Boolean getReferenceText() {
        return mReferenceText;
    }

    public void setReferenceText(Boolean referenceText) {
        mReferenceText = referenceText;
    }

    public Boolean getScheduleDate() {
        return mScheduleDate;
    }

    public void setScheduleDate(Boolean scheduleDate) {
        mScheduleDate = scheduleDate;
    }

    public Boolean getTripId() {
        return mTripId;
    }

    public void setTripId(Boolean tripId) {
        mTripId = tripId;
    }

    public Long getTypeOfGood() {
        return mTypeOfGood;
    }

    public void setTypeOfGood(Long typeOfGood) {
        mTypeOfGood = typeOfGood;
    }

    public Boolean getVehicleRegNum() {
        return mVehicleRegNum;
    }

    public void setVehicleRegNum(Boolean vehicleRegNum) {
        mVehicleRegNum = vehicleRegNum;
    }

}
