/*
 * Gson-mapped record for one payment transaction, with each field bound to a JSON key by its
 * annotation. It can also be built directly through the seven-argument constructor.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue.Model;

import com.google.gson.annotations.SerializedName;

public class PaymentTransactionDataModel {

    @SerializedName("booking_id")
    private String mBookingId;
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("customer_id")
    private String mCustomerId;
    /**
     * Uses the same JSON key as AvenuesParams.ENC_RESP.
     */
    @SerializedName("encResp")
    private String mEncResp;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("order_id")
    private String mOrderid;
    @SerializedName("status")
    private String mStatus;

    /**
     * All seven arguments are Strings, so swapping two of them, such as message and order id,
     * still compiles and silently fills the wrong fields; keep the call sites in this exact order.
     */
    public PaymentTransactionDataModel(String mBookingId, String mAmount, String mCustomerId, String mEncResp, String mMessage, String mOrderid , String mStatus) {
        this.mBookingId = mBookingId;
        this.mAmount = mAmount;
        this.mCustomerId = mCustomerId;
        this.mEncResp = mEncResp;
        this.mMessage = mMessage;
        this.mOrderid = mOrderid;
        this.mStatus = mStatus;
    }

    public String getmBookingId() {
        return mBookingId;
    }

    public void setmBookingId(String mBookingId) {
        this.mBookingId = mBookingId;
    }

    /**
     * The amount is kept as text, so any arithmetic on it needs an explicit parse first.
     */
    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public String getEncResp() {
        return mEncResp;
    }

    public void setEncResp(String mEncResp) {
        this.mEncResp = mEncResp;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getOrderid() {
        return mOrderid;
    }

    public void setOrderid(String mOrderid) {
        this.mOrderid = mOrderid;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
