/*
 * Holds one complaint sub issue as Gson maps it from JSON, with plain getters and setters over its
 * fields. It extends ComplaintModel, so it carries that type's fields as well, and it implements
 * Serializable so it can go through Java serialization.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubIssue extends ComplaintModel implements Serializable {

    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("description_text")
    private String mDescriptionText;
    @SerializedName("help_text")
    private String mHelpText;
    /**
     * Numeric fields are boxed Longs, so a key missing from the JSON leaves them null; unboxing
     * one into a long without a null check throws NullPointerException.
     */
    @SerializedName("id")
    private Long mId;
    /**
     * Holds the id of the complaint this sub issue belongs to, tying the sub-issue list to its
     * parent complaint type.
     */
    @SerializedName("parent_complain_id")
    private Long mParentComplainId;
    @SerializedName("priority")
    private Long mPriority;
    /**
     * The text stored under "sub_complaint" is what this record exposes through getSubComplaint;
     * the other strings are held separately under their own keys.
     */
    @SerializedName("sub_complaint")
    private String mSubComplaint;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public String getHelpText() {
        return mHelpText;
    }

    public void setHelpText(String helpText) {
        mHelpText = helpText;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getParentComplainId() {
        return mParentComplainId;
    }

    public void setParentComplainId(Long parentComplainId) {
        mParentComplainId = parentComplainId;
    }

    public Long getPriority() {
        return mPriority;
    }

    public void setPriority(Long priority) {
        mPriority = priority;
    }

    public String getSubComplaint() {
        return mSubComplaint;
    }

    public void setSubComplaint(String subComplaint) {
        mSubComplaint = subComplaint;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

}
