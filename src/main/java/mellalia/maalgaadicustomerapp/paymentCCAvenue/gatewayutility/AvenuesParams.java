/*
 * Holds fixed parameter names and gateway settings for building payment requests and reading their
 * responses. The URL constants are computed once, when the class is first loaded. They are built
 * by appending an endpoint name to a base URL from AppConstants, for example BASE_URL +
 * "successPaymentResponseFromCCAPI". Changing AppConstants therefore moves every derived URL
 * together.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility;

import mellalia.maalgaadicustomerapp.Utils.AppConstants;

public class AvenuesParams {

	/**
	 * Each name constant is the literal key sent to or read from the gateway, so its text must
	 * match the gateway's field names exactly.
	 */
	public static final String ACCESS_CODE = "access_code";
	public static final String MERCHANT_ID = "merchant_id";
	public static final String ORDER_ID = "order_id";
	public static final String CURRENCY = "currency";
	public static final String AMOUNT = "amount";
	public static final String REDIRECT_URL = "redirect_url";
	public static final String CANCEL_URL = "cancel_url";
	public static final String LANGUAGE = "language";
	public static final String BILLING_NAME = "billing_name";
	public static final String BILLING_ADDRESS = "billing_address";
	public static final String BILLING_CITY = "billing_city";
	public static final String BILLING_COUNTRY = "billing_country";
	public static final String BILLING_STATE = "billing_state";
	public static final String BILLING_ZIP = "billing_zip";
	public static final String RSA_KEY_URL = "rsa_key_url";
	public static final String DELIVERY_NAME = "delivery_name";
	public static final String DELIVERY_ADDRESS = "delivery_address";

	public static final String BILLING_TEL = "billing_tel";
	public static final String BILLING_EMAIL = "billing_email";
    public static final String COMMAND = "command";

	/**
	 * ENC_VAL and ENC_RESP are key names only; the values sent or received under them come from
	 * elsewhere.
	 */
	public static final String ENC_VAL = "enc_val";
	public static final String ENC_RESP = "encResp";

	/**
	 * TRANSACTION_MESSAGE uses the same key, "message", as the message field of
	 * PaymentTransactionDataModel.
	 */
	public static final String TRANSACTION_MESSAGE = "message";
	public static final String TRANSACTION_STATUS = "transaction_status";

	/**
	 * Join pairs with these separators to form a query string, e.g. AMOUNT + "=" + "100" + "&" +
	 * CURRENCY + "=" + "INR" gives "amount=100&currency=INR".
	 */
	public static final String PARAMETER_EQUALS = "=";
	public static final String PARAMETER_SEP = "&";
	public static final String PAY_NOW = "paynow";


	// Replace with your CURRENT currency
	public static final String CURRENT_CURRENCY = "INR";
	// Provide Transaction Url
	public static final String TRANS_URL = AppConstants.PAYMENT_GATEWAY_URL;

	// Replace with your access code of current
	public static final String CURRENT_ACCESS_CODE = AppConstants.PAYMENT_GATEWAY_ACCESS_CODE;

	// Replace with your merchant id
	public static final String CURRENT_MERCHANT_ID = "MERCHANT_ID_PLACEHOLDER";

	// Replace with your redirect url after transaction of current
	public static final String CURRENT_REDIRECT_URL = AppConstants.BASE_URL+"successPaymentResponseFromCCAPI";

	// Replace with your cancel url after transaction of current
	public static final String CURRENT_CANCEL_URL = AppConstants.BASE_URL+"cancelPaymentResponseFromCCAPI";

	// Replace with your rsa key url of current
	public static final String CURRENT_RSA_KEY_URL = AppConstants.CCAVENUE+"getRSA";



}
