package mellalia.maalgaadicustomerapp.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the wallet statement: the entries, a message and a success flag.
 */
public class WalletDataModel {

    @SerializedName("data")
    private List<WalletDatum> mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Null when "success" is absent; check for null before unboxing.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public List<WalletDatum> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

}
