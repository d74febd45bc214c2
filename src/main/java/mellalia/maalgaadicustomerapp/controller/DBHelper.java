/*
 * Keeps app data in a local SQLite database named MGCustomerDB. One table holds JSON snapshots of
 * objects, one row per OfflineDataType name, and two tables hold payment gateway transaction
 * records, with the pay-now one keyed by booking id. Callers save with setOfflineData or the
 * save...Transaction methods and read back with getOfflineData or the get...TransactionData
 * methods, which rebuild the model objects. Each call takes a database from getWritableDatabase or
 * getReadableDatabase instead of holding one open. Creating and upgrading both run the same CREATE
 * TABLE IF NOT EXISTS statements.
 */
package mellalia.maalgaadicustomerapp.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import mellalia.maalgaadicustomerapp.Model.ReasonListModel;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.VehicleCategoryDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;

import com.google.gson.Gson;

public class DBHelper extends SQLiteOpenHelper
{
	private final Context mContext;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which only creates
	 * tables still missing; tables that already exist keep their columns and rows.
	 */
	private static final int DATABASE_VERSION = 43;
	private static final String DATABASE_NAME = "MGCustomerDB";
	private static final String TABLE_CUSTOMER = "customer";
	private static final String TABLE_PAYMENT_GATEWAY_TRANSACTION = "payment_gateway_transactions";
	private static final String PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION = "paynow_payment_gateway_transactions";


	private static final String KEY_ID = "id";
	private static final String KEY_DATA_TYPE = "data_type";
	private static final String KEY_JSON_DATA = "offline_json_data";
	
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_CUSTOMER_ID = "customer_id";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_TRASNSACTION_STATUS = "transaction_status";
	private static final String KEY_ENC_RESPONSE = "enc_response";
	private static final String KEY_BOOKING_ID="booking_ids";


	private static final String DATABASE_ALTER_TABLE_PAYMENT_GATEWAY_TRANSACTION= "ALTER TABLE " + TABLE_PAYMENT_GATEWAY_TRANSACTION+ " ADD COLUMN " + "booking_ids TEXT;";
	
	/**
	 * data_type holds the enum constant's name, which getOfflineData and deleteOfflineData match
	 * on, and offline_json_data holds Gson's output for whatever object was saved.
	 */
	private final String QUERY_CREATE_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_CUSTOMER+" ( "
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_DATA_TYPE + " TEXT, " 
			+ KEY_JSON_DATA + " TEXT)";
	/**
	 * Every column is TEXT, so amounts and ids are stored and compared as strings; the pay-now
	 * table below has the same layout.
	 */
	private final String QUERY_CREATE_PAYMENT_TRANSACTION_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_PAYMENT_GATEWAY_TRANSACTION+" ( "
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_ORDER_ID + " TEXT, "
			+ KEY_BOOKING_ID + " TEXT, "
			+ KEY_TRASNSACTION_STATUS + " TEXT, "
			+ KEY_ENC_RESPONSE + " TEXT, "
			+ KEY_CUSTOMER_ID + " TEXT, "
			+ KEY_MESSAGE + " TEXT, "
			+ KEY_AMOUNT+ " TEXT)";

	private final String QUERY_CREATE_PAYNOW_PAYMENT_TRANSACTION_TABLE = "CREATE TABLE IF NOT EXISTS "+ PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION+" ( "
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_ORDER_ID + " TEXT, "
			+ KEY_BOOKING_ID + " TEXT, "
			+ KEY_TRASNSACTION_STATUS + " TEXT, "
			+ KEY_ENC_RESPONSE + " TEXT, "
			+ KEY_CUSTOMER_ID + " TEXT, "
			+ KEY_MESSAGE + " TEXT, "
			+ KEY_AMOUNT + " TEXT)";

    private SQLiteDatabase db;

	public DBHelper(Context mContext){
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = mContext;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
        this.db = db;
        this.db.execSQL(QUERY_CREATE_OFFLINE_TABLE);
        this.db.execSQL(QUERY_CREATE_PAYMENT_TRANSACTION_TABLE);
        this.db.execSQL(QUERY_CREATE_PAYNOW_PAYMENT_TRANSACTION_TABLE);
		Log.d("onUpgrade","oncreae");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("onUpgrade", oldVersion + " :: " + newVersion);
		Log.e("dialog20","dialog20");
		// Nothing is dropped or altered, so an upgrade only adds tables that did not exist. A
		// column added to one of the CREATE strings does not reach a database that already has
		// that table.
		onCreate(db);
	}

	 /** 
	 * Store json data in DB locally
	 * */
	public boolean setOfflineData(Enum<OfflineDataType> dataType, Object jsonData){
		// Clearing any earlier row of this type first keeps one row per type written through here,
		// so getOfflineData's first row is the latest save. deleteOfflineData opens and closes its
		// own database before this method opens another.
		deleteOfflineData(dataType);	//first delete stored data if any
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_DATA_TYPE, dataType.name());
		// The whole object becomes one JSON string; getOfflineData parses it back into the class
		// paired with the same type.
		values.put(KEY_JSON_DATA, new Gson().toJson(jsonData));

		// Inserting Row
		long rowId = db.insert(TABLE_CUSTOMER, null, values);
		// SQLiteDatabase.insert returns -1 when the row could not be written, and that is the only
		// failure reported back as false.
		if(rowId!=-1L){
			db.close();
			Log.e("Database", "Offline data has been saved successfully");
			return true;
		}else{
			db.close();
			return false;
		}
	}

	/**
	 * Inserts a new row on every call with no duplicate check, so saving the same order twice
	 * gives two rows; booking_ids is left null here.
	 */
	public boolean savePaymentTransaction(PaymentTransactionDataModel payrespmodel){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ORDER_ID, payrespmodel.getOrderid());
		values.put(KEY_AMOUNT, payrespmodel.getAmount());
		values.put(KEY_CUSTOMER_ID, payrespmodel.getCustomerId());
		values.put(KEY_ENC_RESPONSE, payrespmodel.getEncResp());
		values.put(KEY_TRASNSACTION_STATUS, payrespmodel.getStatus());
		values.put(KEY_MESSAGE, payrespmodel.getMessage());

		// Inserting Row
		long rowId = db.insert(TABLE_PAYMENT_GATEWAY_TRANSACTION, null, values);
		if(rowId!=-1L){
			db.close();
			Log.e("Database", "Offline data has been saved successfully");
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Unlike savePaymentTransaction, this also stores the booking id and uses it as the key, so
	 * the lookup below decides between adding a row and overwriting existing ones.
	 */
	public boolean savePayNowPaymentTransaction(PaymentTransactionDataModel payrespmodel){
		Log.e("dialog10", "background activity");

		SQLiteDatabase db = this.getWritableDatabase();
		Log.e("dialog14", "background activity" + payrespmodel.getAmount());
		ContentValues values = new ContentValues();
		values.put(KEY_ORDER_ID, payrespmodel.getOrderid());
		values.put(KEY_BOOKING_ID, payrespmodel.getmBookingId());
		values.put(KEY_AMOUNT, payrespmodel.getAmount());
		values.put(KEY_CUSTOMER_ID, payrespmodel.getCustomerId());
		values.put(KEY_ENC_RESPONSE, payrespmodel.getEncResp());
		values.put(KEY_TRASNSACTION_STATUS, payrespmodel.getStatus());
		values.put(KEY_MESSAGE, payrespmodel.getMessage());
		// The lookup uses the incoming booking id, so existingBookingId is either null or that
		// same id; for example, saving booking "B7" twice inserts the first time and updates the
		// second.
		String existingBookingId = getBookingIdOfPaynowPayment(payrespmodel.getmBookingId());
		Log.e("dialog13", "background activity" + existingBookingId);

		// insert a new row unless one already exists for this booking, then update it
		if (TextUtils.isEmpty(existingBookingId)) {
			Log.e("dialog11", "background activity");
			// Inserting Row
			long rowId = db.insert(PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION, null, values);
			if (rowId != -1L) {
				db.close();
				Log.e("Database2", "Offline data has been saved successfully");
				Log.e("dialog_Database2", "Offline data has been saved successfully");
				return true;
			}
		} else {
			Log.e("dialog12", "background activity");
			// The update replaces every column, order id and status included, in all rows whose
			// booking_ids equals that id.
			int rowId = db.update(PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION, values, KEY_BOOKING_ID + "=?", new String[]{existingBookingId});
			if (rowId != -1) {
				db.close();
				Log.e("Database2", "Offline data has been update successfully");
				return true;
			}
		}
			db.close();
			return false;
		}




	/**
	 * Returns the booking id itself when at least one pay-now row holds it, or null when none
	 * does, so callers can use it as an existence test. A null argument goes through
	 * String.valueOf as the text "null", and that text is what gets matched.
	 */
	public String getBookingIdOfPaynowPayment(String booking_id)
	{       Log.e("dialog_open15","dialog_open");

		String bookingId = null;
		String query = "SELECT " + KEY_BOOKING_ID + " FROM " + PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION +" "+ "WHERE" +" " + KEY_BOOKING_ID + " " + "= ?";
		Log.e("dialog_open16","dialog_open");
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(booking_id)});
		if(cursor==null){
			return null;
		}else if(cursor.getCount()==0) {
			Log.e("DATABASE2", "Offline data cursor size : " + cursor.getCount());
			Log.e("dialog_database", "Offline data cursor size : " + cursor.getCount());
			if (!cursor.isClosed()) cursor.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			Log.e("dialog_database1", "Offline data cursor size : " + cursor.getCount());
			bookingId = cursor.getString(cursor.getColumnIndex(KEY_BOOKING_ID));
		}

		return bookingId;
	}


	/**
	 * Returns the first row of the pay-now table as a model, or null when the table is empty. The
	 * return inside the loop means later rows are never read, and with no ORDER BY, SQLite decides
	 * which row comes first.
	 */
	public PaymentTransactionDataModel getPaymentPayNowTransactionData(){
		PaymentTransactionDataModel json = null;
		Log.e("dialog21","dialog21");

		Log.e("dialog22","dialog21");

		String selectQuery = "SELECT * FROM "+ PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor==null){
			db.close();
			return null;
		}else if(cursor.getCount()==0) {
			Log.e("dialog23", "Offline data cursor size : " + cursor.getCount());
			if(!cursor.isClosed()) cursor.close();
			db.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			do {
				String amount = cursor.getString(cursor.getColumnIndex(KEY_AMOUNT));
				String orderId = cursor.getString(cursor.getColumnIndex(KEY_ORDER_ID));
				String bookingId = cursor.getString(cursor.getColumnIndex(KEY_BOOKING_ID));
				String customerId = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ID));
				String message = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE));
				String status = cursor.getString(cursor.getColumnIndex(KEY_TRASNSACTION_STATUS));
				String encResponse = cursor.getString(cursor.getColumnIndex(KEY_ENC_RESPONSE));

				// The constructor takes booking id, amount, customer id, encrypted response,
				// message, order id and status in that order, which differs from the order the
				// columns are read above.
				json = new PaymentTransactionDataModel(bookingId,amount,customerId,encResponse,message,orderId,status);
				return json;
			} while (cursor.moveToNext());
		}
		return null;
	}




	/**
	 * Does the same single-row read as getPaymentPayNowTransactionData, but from the other table.
	 * It passes an empty string as the booking id, since savePaymentTransaction never fills that
	 * column.
	 */
	public PaymentTransactionDataModel getPaymentTransactionData(){
		PaymentTransactionDataModel json = null;
		String selectQuery = "SELECT * FROM "+ TABLE_PAYMENT_GATEWAY_TRANSACTION;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor==null){
			db.close();
			return null;
		}else if(cursor.getCount()==0) {
			Log.e("DATABASE", "Offline data cursor size : " + cursor.getCount());
			if(!cursor.isClosed()) cursor.close();
			db.close();
			return null;
		}
			if (cursor.moveToFirst()) {
				   do {
					      String amount = cursor.getString(cursor.getColumnIndex(KEY_AMOUNT));
					      String orderId = cursor.getString(cursor.getColumnIndex(KEY_ORDER_ID));
					      String customerId = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ID));
					      String message = cursor.getString(cursor.getColumnIndex(KEY_MESSAGE));
					      String status = cursor.getString(cursor.getColumnIndex(KEY_TRASNSACTION_STATUS));
						  String encResponse = cursor.getString(cursor.getColumnIndex(KEY_ENC_RESPONSE));

					      json = new PaymentTransactionDataModel("",amount,customerId,encResponse,message,orderId,status);
					      return json;
				         } while (cursor.moveToNext());
			                }
			return null;
	          }

	
	/**
	 * Delete the stored payment transaction with the given order id
	 * @param orderId
	 * @return number of deleted rows
	 */
	public int deletePaymentTransactionEntry(String orderId){
		SQLiteDatabase db = this.getWritableDatabase();
		int affectedRows = 0;
		try {
			// Removes every row with this order id, so duplicates from repeated saves go together;
			// if the delete throws, the error is logged and 0 is returned.
			affectedRows = db.delete( TABLE_PAYMENT_GATEWAY_TRANSACTION,  KEY_ORDER_ID+" = ?",  new String[] {orderId});
		} catch (Exception e) {
			Log.e("Offline data","Error while deleting row -> "+e.toString());
		}
		
		Log.e("Offline data", affectedRows + " rows deleted");
		db.close();
		return affectedRows;
	}

	/**
	 * The pay-now counterpart, matching on booking_ids; returns the number of rows removed, which
	 * is 0 when none matched or the delete threw.
	 */
	public int deletePaymentTransactionByBookingID(String bookingId){
		SQLiteDatabase db = this.getWritableDatabase();
		int affectedRows = 0;
		try {
			affectedRows = db.delete( PAYNOW_TABLE_PAYMENT_GATEWAY_TRANSACTION,  KEY_BOOKING_ID+" = ?",  new String[] {bookingId});
			Log.e("dialog_offline" , "offline data has been deleted");
		} catch (Exception e) {
			Log.e("Offline data","Error while deleting row -> "+e.toString());
		}

		Log.e("Offline data", affectedRows + " rows deleted");
		db.close();
		return affectedRows;
	}


	/** 
	 * get Offline data stored locally as per the data type provided
	 * @param dataType Field name whose data we want
	 * */
	public Object getOfflineData(Enum<OfflineDataType> dataType){
		Object json = null;
		
		// The enum name is placed inside quotes in the SQL text; Java identifiers cannot contain a
		// quote, so the statement stays well-formed.
		String selectQuery = "SELECT * FROM "+ TABLE_CUSTOMER+ " WHERE "+KEY_DATA_TYPE+" = '" + dataType.name()+"' ;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor==null){
			db.close();
			return null;
		}else if(cursor.getCount()==0) {
			Log.e("DATABASE", "Offline data cursor size : " + cursor.getCount());
			if(!cursor.isClosed()) cursor.close();
			db.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			// Only the first matching row is read; setOfflineData keeps one row per type, so there
			// is normally only one.
			json = cursor.getString(cursor.getColumnIndex(KEY_JSON_DATA));
		}
		
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		db.close();
		
		Object itemObj = null;
		// The stored text is parsed into the class paired with its type, for example APP_CONFIG
		// into AppConfig. A type not listed here returns null even when a row exists, and names
		// are compared without regard to case.
		if(json==null) return null;
		else if(dataType.name().equalsIgnoreCase(OfflineDataType.USER_DETAIL.name())){
			itemObj = new Gson().fromJson(json.toString(), UserDataModel.class);
		}else if(dataType.name().equalsIgnoreCase(OfflineDataType.VEHICLE_DETAIL.name())){
			itemObj = new Gson().fromJson(json.toString(), VehicleCategoryDataModel.class);
		}else if(dataType.name().equalsIgnoreCase(OfflineDataType.APP_CONFIG.name())){
			itemObj = new Gson().fromJson(json.toString(), AppConfig.class);
		}else if(dataType.name().equalsIgnoreCase(OfflineDataType.BOOKING_CANCELLATION_REASON.name())){
			itemObj = new Gson().fromJson(json.toString(), ReasonListModel.class);
		}
		
		json = null;
		return itemObj;
	}
	
	
	/** 
	 * delete the stored data as per the data type provided
	 * @param dataType Field name whose data we want to delete from DB
	 * */
	public int deleteOfflineData(Enum<OfflineDataType> dataType){
		// Removes all rows stored under this type name and returns their count; because
		// setOfflineData calls this first, it also runs on every save.
		SQLiteDatabase db = this.getWritableDatabase();
		int affectedRows = 0;
		try {
			affectedRows = db.delete( TABLE_CUSTOMER,  KEY_DATA_TYPE+" = ?",  new String[] {dataType.name()});
		} catch (Exception e) {
			Log.e("Offline data","Error while deleting row -> "+e.toString());
		}
		
		Log.e("Offline data", affectedRows + " rows deleted");
		db.close();
		return affectedRows;
	}
}
