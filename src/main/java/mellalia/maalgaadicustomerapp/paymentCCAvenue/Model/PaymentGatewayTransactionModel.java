/*
 * Gson maps the JSON array under "payment_transaction_data" into this wrapper as a list of
 * transaction records, and the two accessors read or replace that list.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentGatewayTransactionModel {

    @SerializedName("payment_transaction_data")
    private List<PaymentTransactionDataModel> mPaymentTransactionData;

    public List<PaymentTransactionDataModel> getPaymentTransactionData() {
        return mPaymentTransactionData;
    }

    public void setPaymentTransactionData(List<PaymentTransactionDataModel> aPaymentTransactionData) {
        mPaymentTransactionData = aPaymentTransactionData;
    }
}
