package mellalia.maalgaadicustomerapp.fragment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the goods types of a vehicle: GoodsData entries, a message and a success
 * flag.
 */
public class TypesOfGoodsDataModel {

    /**
     * Gson fills these private fields by reflection; any key missing from the response leaves its
     * field null.
     */
    @SerializedName("data")
    private List<GoodsData> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Boxed, so this is null when "success" is absent, and unboxing it in a condition would then
     * throw.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<GoodsData> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

}
