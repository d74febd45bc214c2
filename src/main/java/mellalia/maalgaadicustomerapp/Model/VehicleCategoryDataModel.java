/*
 * Wraps a Gson-parsed response: a success flag and message, a list of Vehicle entries, a credit
 * limit and an AppConfig, each exposed through plain getters and setters. Unlike Vehicle, it does
 * not implement Serializable.
 */
package mellalia.maalgaadicustomerapp.Model;

import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleCategoryDataModel {

    @SerializedName("credit_limit")
    private Long creditLimit;

    @SerializedName("configure_setting")
    private AppConfig mConfigureSetting;

    @SerializedName("data")
    private ArrayList<Vehicle> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public ArrayList<Vehicle> getData() {
        return mData;
    }

    public void setData(ArrayList<Vehicle> data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Boxed Boolean, so this is null when success is absent. if (getSuccess()) then throws
     * NullPointerException, whereas Boolean.TRUE.equals(getSuccess()) treats null as false.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

    public Long getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Long creditLimit) {
        this.creditLimit = creditLimit;
    }

    public AppConfig getmConfigureSetting() {
        return mConfigureSetting;
    }

    public void setmConfigureSetting(AppConfig mConfigureSetting) {
        this.mConfigureSetting = mConfigureSetting;
    }
}
