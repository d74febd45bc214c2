/*
 * Maps the plan-listing reply: message, numeric status, success flag, the is_have_driver flag, the
 * active plan and the list of all plans. Boxed status and success are null when their keys are
 * missing, while isHaveDriver falls back to false.
 */
package mellalia.maalgaadicustomerapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExclusivePlanResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("is_have_driver")
    @Expose
    private boolean isHaveDriver;

    @SerializedName("data_active_plan")
    @Expose
    private DataActivePlan dataActivePlan;
    /**
     * Starts null, so a reply without all_plans yields null rather than an empty list; callers
     * must check before iterating.
     */
    @SerializedName("all_plans")
    @Expose
    private ArrayList<ExclusivePlan> allPlans = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public DataActivePlan getDataActivePlan() {
        return dataActivePlan;
    }

    public void setDataActivePlan(DataActivePlan dataActivePlan) {
        this.dataActivePlan = dataActivePlan;
    }

    public ArrayList<ExclusivePlan> getAllPlans() {
        return allPlans;
    }

    public void setAllPlans(ArrayList<ExclusivePlan> allPlans) {
        this.allPlans = allPlans;
    }

    public boolean isHaveDriver() {
        return isHaveDriver;
    }

    /**
     * Gson fills fields directly, not through these accessors, so the JSON key stays
     * is_have_driver whatever the accessor names are.
     */
    public void setHaveDriver(boolean haveDriver) {
        isHaveDriver = haveDriver;
    }
}
