/*
 * Gson model for the "data" object in the add-complaint reply; each JSON key maps to an m-prefixed
 * field through @SerializedName. The declared Java type decides how Gson reads each value, so some
 * ids arrive as Long and others as String. A key missing from the JSON leaves its field null,
 * because every field is a reference type. The complaint fragment stores this object in
 * DataController and reads the complaint id and reason from it.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

public class AddComplaintData {


    /**
     * Boxed Long, so an absent key stays null; String.valueOf on it then gives "null" rather than
     * throwing.
     */
    @SerializedName("complaint_id")
    private Long mComplaintId;
    @SerializedName("complaint_type_id")
    private String mComplaintTypeId;
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * Held as a String while driver_id is a Long, so callers must not assume both ids have the
     * same type.
     */
    @SerializedName("customer_id")
    private String mCustomerId;
    @SerializedName("driver_id")
    private Long mDriverId;
    @SerializedName("id")
    private Long mId;
    @SerializedName("reason")
    private String mReason;
    @SerializedName("sub_complaint_type_id")
    private String mSubComplaintTypeId;
    @SerializedName("trip_id")
    private String mTripId;
    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Read by the complaint fragment through String.valueOf, so a null value becomes the text
     * "null".
     */
    public Long getComplaintId() {
        return mComplaintId;
    }

    public void setComplaintId(Long complaintId) {
        mComplaintId = complaintId;
    }

    public String getComplaintTypeId() {
        return mComplaintTypeId;
    }

    public void setComplaintTypeId(String complaintTypeId) {
        mComplaintTypeId = complaintTypeId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public Long getDriverId() {
        return mDriverId;
    }

    public void setDriverId(Long driverId) {
        mDriverId = driverId;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    /**
     * Carries the reason text the server saved for the complaint; the fragment logs it after a
     * successful reply.
     */
    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getSubComplaintTypeId() {
        return mSubComplaintTypeId;
    }

    public void setSubComplaintTypeId(String subComplaintTypeId) {
        mSubComplaintTypeId = subComplaintTypeId;
    }

    public String getTripId() {
        return mTripId;
    }

    public void setTripId(String tripId) {
        mTripId = tripId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

}
