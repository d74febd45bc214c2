/*
 * Holds one plan offered by the server, read by Gson from JSON and passed between Android
 * components as a Parcelable. Every value except the id is a String, price and vehicle count
 * included, so nothing is parsed here. writeToParcel and the Parcel constructor form a pair: the
 * constructor must read the fields in exactly the order they were written, or values shift into
 * the wrong fields.
 */
package mellalia.maalgaadicustomerapp.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExclusivePlan implements Parcelable {

    @SerializedName("plan_id")
    @Expose
    private Integer planId;
    @SerializedName("plan_title")
    @Expose
    private String planTitle;
    @SerializedName("plan_description")
    @Expose
    private String planDescription;
    @SerializedName("plan_type")
    @Expose
    private String planType;
    @SerializedName("plan_days_month")
    @Expose
    private String planDaysMonth;
    @SerializedName("no_of_vehicle")
    @Expose
    private String noOfVehicle;
    @SerializedName("plan_price")
    @Expose
    private String planPrice;

    /**
     * Mirror of writeToParcel: a leading byte of 0 means the id was null, any other byte means an
     * int follows; the six strings are then read in written order, title first and price last.
     */
    protected ExclusivePlan(Parcel in) {
        if (in.readByte() == 0) {
            planId = null;
        } else {
            planId = in.readInt();
        }
        planTitle = in.readString();
        planDescription = in.readString();
        planType = in.readString();
        planDaysMonth = in.readString();
        noOfVehicle = in.readString();
        planPrice = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a plan from a parcel and newArray to size arrays
     * of plans, each slot starting null.
     */
    public static final Creator<ExclusivePlan> CREATOR = new Creator<ExclusivePlan>() {
        @Override
        public ExclusivePlan createFromParcel(Parcel in) {
            return new ExclusivePlan(in);
        }

        @Override
        public ExclusivePlan[] newArray(int size) {
            return new ExclusivePlan[size];
        }
    };

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanDaysMonth() {
        return planDaysMonth;
    }

    public void setPlanDaysMonth(String planDaysMonth) {
        this.planDaysMonth = planDaysMonth;
    }

    public String getNoOfVehicle() {
        return noOfVehicle;
    }

    public void setNoOfVehicle(String noOfVehicle) {
        this.noOfVehicle = noOfVehicle;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no null int, so a presence byte comes first: a null id writes only 0, while
        // an id of 7 writes 1 and then 7.
        if (planId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(planId);
        }
        dest.writeString(planTitle);
        dest.writeString(planDescription);
        dest.writeString(planType);
        dest.writeString(planDaysMonth);
        dest.writeString(noOfVehicle);
        dest.writeString(planPrice);
    }
}
