/*
 * Maps the active-plan object of a Gson reply: an int plan id, an end date kept as a raw string,
 * and five fields typed as Object.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataActivePlan {

    /**
     * Primitive int, so a missing plan_id reads as 0.
     */
    @SerializedName("plan_id")
    @Expose
    private int planId;
    /**
     * Object fields take whatever Gson builds from the JSON value: a String, a Double for any
     * number, a Boolean, a map, a list or null, so callers must check the runtime type before
     * casting; a count of 3 arrives as 3.0.
     */
    @SerializedName("plan_title")
    @Expose
    private Object planTitle;
    @SerializedName("plan_description")
    @Expose
    private Object planDescription;
    @SerializedName("plan_type")
    @Expose
    private Object planType;
    @SerializedName("plan_days_month")
    @Expose
    private Object planDaysMonth;
    @SerializedName("no_of_vehicle")
    @Expose
    private Object noOfVehicle;
    /**
     * Kept as the raw string from the reply and never parsed here.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public Object getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(Object planTitle) {
        this.planTitle = planTitle;
    }

    public Object getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(Object planDescription) {
        this.planDescription = planDescription;
    }

    public Object getPlanType() {
        return planType;
    }

    public void setPlanType(Object planType) {
        this.planType = planType;
    }

    public Object getPlanDaysMonth() {
        return planDaysMonth;
    }

    public void setPlanDaysMonth(Object planDaysMonth) {
        this.planDaysMonth = planDaysMonth;
    }

    public Object getNoOfVehicle() {
        return noOfVehicle;
    }

    public void setNoOfVehicle(Object noOfVehicle) {
        this.noOfVehicle = noOfVehicle;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
