/*
 * Holds one complaint type as Gson fills it from a JSON object with complaint_type, id, priority
 * and sub_issue keys. The fragment and adapter read its sub-issue list to choose the next screen.
 * Because it extends ComplaintModel, it also carries the data, message and success fields.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintData extends ComplaintModel implements Serializable
{

    @SerializedName("complaint_type")
    private String mComplaintType;
    @SerializedName("id")
    private Long mId;
    @SerializedName("priority")
    private Long mPriority;

    public String getComplaintType() {
        return mComplaintType;
    }

    public void setComplaintType(String mComplaintType) {
        this.mComplaintType = mComplaintType;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public Long getPriority() {
        return mPriority;
    }

    public void setPriority(Long mPriority) {
        this.mPriority = mPriority;
    }

    public List<SubIssue> getSubIssue() {
        return mSubIssue;
    }

    public void setSubIssue(List<SubIssue> mSubIssue) {
        this.mSubIssue = mSubIssue;
    }

    /**
     * Stays null when the JSON has no sub_issue key, so every reader checks for null before size.
     */
    @SerializedName("sub_issue")
    private List<SubIssue> mSubIssue = null;


}
