/*
 * Gson-mapped envelope of a favourite-driver response: the JSON keys data, message and success
 * fill a list of FavoriteDriverDatum rows, a text message and a flag, each exposed through a plain
 * getter and setter pair.
 */
package mellalia.maalgaadicustomerapp.fragment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteDriverDataModel {

    @SerializedName("data")
    private List<FavoriteDriverDatum> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed, so an absent success key leaves null rather than false.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<FavoriteDriverDatum> getData() {
        return mData;
    }

    public void setData(List<FavoriteDriverDatum> mData) {
        this.mData = mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }
}
