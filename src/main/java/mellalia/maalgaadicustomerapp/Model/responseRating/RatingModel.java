/*
 * Wraps a rating response: Gson fills the message, the success flag, one RatingData under data and
 * a list of Reason under reason. Each is left null when its key is missing.
 */
package mellalia.maalgaadicustomerapp.Model.responseRating;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class RatingModel {

    @SerializedName("message")
    private String mMessage;
    /**
     * The field shares its type's name. In getData and setData the name means this field, so they
     * read and replace this single RatingData.
     */
    @SerializedName("data")
    private RatingData RatingData;
    @SerializedName("reason")
    private List<Reason> mReason;
    @SerializedName("success")
    private Boolean mSuccess;

    public RatingData getData() {
        return RatingData;
    }

    public void setData(RatingData ratingData) {
        RatingData = ratingData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public List<Reason> getReason() {
        return mReason;
    }

    public void setReason(List<Reason> reason) {
        mReason = reason;
    }


    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
