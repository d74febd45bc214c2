/*
 * Wraps a favourite-driver response envelope: Gson fills the single data object, the message text
 * and the success flag from the keys shown.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver.response;

import com.google.gson.annotations.SerializedName;

public class FavDriverModel {

    @SerializedName("data")
    private FavDriverData mFavDriverData;
    @SerializedName("message")
    private String mMessage;
    /**
     * May be null when the key is absent, so unboxing it in a condition throws.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public FavDriverData getData() {
        return mFavDriverData;
    }

    public void setData(FavDriverData favDriverData) {
        mFavDriverData = favDriverData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
