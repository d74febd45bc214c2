/*
 * Holds one entry of RatingModel's reason list: an id, the reason text, its type and its creation
 * time, each filled by Gson from the matching key.
 */
package mellalia.maalgaadicustomerapp.Model.responseRating;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Reason {

    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * id is a boxed Long, so an entry without an id gives null here, while created_at stays
     * unparsed text.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("reason")
    private String mReason;
    @SerializedName("reason_type")
    private String mReasonType;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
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

    public String getReasonType() {
        return mReasonType;
    }

    public void setReasonType(String reasonType) {
        mReasonType = reasonType;
    }

}
