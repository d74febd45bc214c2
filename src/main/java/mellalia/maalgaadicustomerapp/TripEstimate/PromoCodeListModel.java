/*
 * Holds the coupon-list response parsed by Gson from the keys data, message and success; the
 * bottom sheet checks success first, then reads the list or the message.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoCodeListModel {

    @SerializedName("data")
    private List<PromocodeListDatum> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<PromocodeListDatum> getData() {
        return mData;
    }

    public void setData(List<PromocodeListDatum> data) {
        mData = data;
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
