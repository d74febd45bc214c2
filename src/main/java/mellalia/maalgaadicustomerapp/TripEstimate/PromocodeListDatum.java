package mellalia.maalgaadicustomerapp.TripEstimate;

import com.google.gson.annotations.SerializedName;

/**
 * One promo code of the coupon list: the code the customer applies and its description.
 */
public class PromocodeListDatum {

    /**
     * The annotations give the JSON keys. Gson leaves a field null when its key is absent.
     */
    @SerializedName("discount_code")
    private String mDiscountCode;
    @SerializedName("description")
    private String mDescription;

    public String getDiscountCode() {
        return mDiscountCode;
    }

    public String getDescription() {
        return mDescription;
    }

}
