package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One drop point of the booking form: its address and the contact number typed for it.
 */
public class DropPointModel {

    /**
     * Both fields are plain strings set from the form. No format or emptiness check is done here,
     * so callers validate before sending.
     */
    @SerializedName("address")
    private String mAddress;
    @SerializedName("mobile_number")
    private String mMobileNumber;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }

}
