/*
 * Holds one complaint record parsed from JSON by Gson, which fills each field from the key named
 * in its @SerializedName annotation. The getters and setters only read and write those fields,
 * with no checks or conversion. Gson matches on the annotated key, so a Java field can be renamed
 * freely, but the key text must match the server's exactly.
 */
package mellalia.maalgaadicustomerapp.complain.Model;

import com.google.gson.annotations.SerializedName;

public class ComplainDataModel {

    /**
     * These three title fields lack the m prefix the others use, but only the annotated keys
     * matter when parsing.
     */
    @SerializedName("complaint_title")
    private String complaintTitle;

    @SerializedName("sub_complaint_title")
    private String subComplaintTitle;

    @SerializedName("title_message")
    private String titleMessage;

    /**
     * Dates and times stay as the raw strings received, so comparing or sorting them needs parsing
     * by whoever reads them.
     */
    @SerializedName("complaint_date")
    private String mComplaintDate;

    /**
     * Ids are boxed Long, so a key that is missing or sent as null leaves the field null, and
     * unboxing it into a long without a check throws NullPointerException.
     */
    @SerializedName("complaint_type_id")
    private Long mComplaintTypeId;

    @SerializedName("created_at")
    private String mCreatedAt;

    @SerializedName("customer_id")
    private Long mCustomerId;

    @SerializedName("driver_id")
    private Long mDriverId;

    @SerializedName("driver_name")
    private String mDriverName;

    @SerializedName("driver_number")
    private String mDriverNumber;

    /**
     * feedback, feedback_by and feedback_date are filled independently, so any of them can be set
     * while the others stay null.
     */
    @SerializedName("feedback")
    private String mFeedback;

    @SerializedName("feedback_by")
    private Long mFeedbackBy;

    @SerializedName("feedback_date")
    private String mFeedbackDate;

    @SerializedName("id")
    private Long mId;

    @SerializedName("reason")
    private String mReason;

    /**
     * status is free text rather than an enum, so whatever value the server sends is kept
     * unchanged.
     */
    @SerializedName("status")
    private String mStatus;

    @SerializedName("sub_complaint_type_id")
    private Long mSubComplaintTypeId;

    @SerializedName("trip_id")
    private Long mTripId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * view_status is read as a number rather than a boolean flag, and stays null when the key is
     * absent.
     */
    @SerializedName("view_status")
    private Long mViewStatus;

    public String getComplaintTitle() {
        return complaintTitle;
    }

    public void setComplaintTitle(String complaintTitle) {
        this.complaintTitle = complaintTitle;
    }

    public String getSubComplaintTitle() {
        return subComplaintTitle;
    }

    public void setSubComplaintTitle(String subComplaintTitle) {
        this.subComplaintTitle = subComplaintTitle;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }

    public String getComplaintDate() {
        return mComplaintDate;
    }

    /**
     * An object filled through these setters serializes back through Gson under the same annotated
     * keys it was read from.
     */
    public void setComplaintDate(String complaintDate) {
        mComplaintDate = complaintDate;
    }

    public Long getComplaintTypeId() {
        return mComplaintTypeId;
    }

    public void setComplaintTypeId(Long complaintTypeId) {
        mComplaintTypeId = complaintTypeId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Long getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(Long customerId) {
        mCustomerId = customerId;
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

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String feedback) {
        mFeedback = feedback;
    }

    public Long getFeedbackBy() {
        return mFeedbackBy;
    }

    public void setFeedbackBy(Long feedbackBy) {
        mFeedbackBy = feedbackBy;
    }

    public String getFeedbackDate() {
        return mFeedbackDate;
    }

    public void setFeedbackDate(String feedbackDate) {
        mFeedbackDate = feedbackDate;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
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

    public Long getSubComplaintTypeId() {
        return mSubComplaintTypeId;
    }

    public void setSubComplaintTypeId(Long subComplaintTypeId) {
        mSubComplaintTypeId = subComplaintTypeId;
    }

    public Long getTripId() {
        return mTripId;
    }

    public void setTripId(Long tripId) {
        mTripId = tripId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public Long getViewStatus() {
        return mViewStatus;
    }

    public void setViewStatus(Long viewStatus) {
        mViewStatus = viewStatus;
    }
}
