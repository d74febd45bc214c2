/*
 * Wraps one configuration response: Gson maps the data, message and success keys onto an
 * AppConfig, a message string and a flag.
 */
package mellalia.maalgaadicustomerapp.Model.appconfig;

import com.google.gson.annotations.SerializedName;

public class ConfigModel {

    @SerializedName("data")
    private AppConfig mData;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("success")
    private boolean mSuccess;

    public AppConfig getData() {
        return mData;
    }

    public void setData(AppConfig data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Boxes the primitive field, so this never returns null; a response without a success key
     * reads as false.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }
}
