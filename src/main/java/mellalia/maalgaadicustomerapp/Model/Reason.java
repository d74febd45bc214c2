package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One cancellation or rejection reason as id and text. The id is an Integer because
 * DriverNotAccept fills it from an int.
 */
public class Reason {

    /**
     * This is boxed, so Gson leaves it null when the id key is absent. Unboxing such a value
     * throws.
     */
    @SerializedName("id")
    private Integer mId;
    @SerializedName("reason")
    private String mReason;

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

}
