/*
 * Holds one reason entry parsed from JSON: a boxed id that stays null when the "id" key is absent,
 * and its text.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

public class ReasonDatum {

    @SerializedName("id")
    private Long mId;
    @SerializedName("reason")
    private String mReason;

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

}
