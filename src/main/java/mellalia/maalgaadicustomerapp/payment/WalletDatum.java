package mellalia.maalgaadicustomerapp.payment;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet statement entry. Amounts are boxed Longs and stay null when their key is missing;
 * created_at is kept as the server's "yyyy-MM-dd hh:mm:ss" text.
 */
public class WalletDatum {

    @SerializedName("booking_id")
    private Long mBookingId;
    /**
     * Kept as text; nothing here parses it.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * Credit, debit and balance are each null, not 0, when the entry lacks that key.
     */
    @SerializedName("credit")
    private Long mCredit;
    @SerializedName("debit")
    private Long mDebit;
    @SerializedName("final_balance")
    private Long mFinalBalance;
    @SerializedName("notes")
    private String mNotes;
    @SerializedName("remark")
    private String mRemark;

    public Long getBookingId() {
        return mBookingId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public Long getCredit() {
        return mCredit;
    }

    public Long getDebit() {
        return mDebit;
    }

    public Long getFinalBalance() {
        return mFinalBalance;
    }

    public String getNotes() {
        return mNotes;
    }

    public String getRemark() {
        return mRemark;
    }

}
