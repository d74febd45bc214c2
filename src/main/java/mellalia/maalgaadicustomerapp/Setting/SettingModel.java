/*
 * Gson envelope for the settings response, holding the Setting under data, a message and a success
 * flag; SettingFragment caches the whole object in DataController and shows the message when a
 * failed request has a body.
 */
package mellalia.maalgaadicustomerapp.Setting;

import com.google.gson.annotations.SerializedName;

/**
 * Response model holding the setting data.
 *
 */
public class SettingModel {

    @SerializedName("data")
    private Setting mSetting;
        public Setting getData() {
        return mSetting;
    }

    public void setData(Setting data) {
        mSetting = data;
    }
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
    @SerializedName("success")
    private Boolean mSuccess;

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
