package mellalia.maalgaadicustomerapp.Model.triproute;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the trip route call: the route Data, a message and a success flag.
 */
@SuppressWarnings("unused")
public class TripRoute {

	@SerializedName("data")
	private Data data;

	@SerializedName("message")
	private String message;

	/**
	 * This is a primitive, so a missing success key reads as false and needs no null check.
	 */
	@SerializedName("success")
	private boolean success;

	public Data getData(){
		return data;
	}

	public String getMessage(){
		return message;
	}

	public boolean isSuccess(){
		return success;
	}

	@Override
	public String toString(){
		return 
			"TripRoute{" + 
			"data = '" + data + '\'' + 
			",message = '" + message + '\'' + 
			",success = '" + success + '\'' + 
			"}";
		}
}
