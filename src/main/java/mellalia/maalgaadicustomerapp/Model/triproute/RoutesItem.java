/*
 * Holds one point of the routes list: booking id, lat, lng, time and driver status, all as text,
 * each filled by Gson from the matching key. It has the same fields and keys as DtcRoutesItem.
 */
package mellalia.maalgaadicustomerapp.Model.triproute;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RoutesItem {

	/**
	 * bookingId is text even though Data stores the booking id as an int. A JSON number arrives
	 * here as its digits, so 7 reads as "7".
	 */
	@SerializedName("booking_id")
	private String bookingId;

	@SerializedName("lng")
	private String lng;

	@SerializedName("time")
	private String time;

	@SerializedName("driver_status")
	private String driverStatus;

	@SerializedName("lat")
	private String lat;

	public void setBookingId(String bookingId){
		this.bookingId = bookingId;
	}

	public String getBookingId(){
		return bookingId;
	}

	public void setLng(String lng){
		this.lng = lng;
	}

	public String getLng(){
		return lng;
	}

	public void setTime(String time){
		this.time = time;
	}

	public String getTime(){
		return time;
	}

	public void setDriverStatus(String driverStatus){
		this.driverStatus = driverStatus;
	}

	public String getDriverStatus(){
		return driverStatus;
	}

	public void setLat(String lat){
		this.lat = lat;
	}

	public String getLat(){
		return lat;
	}

	@Override
 	public String toString(){
		// Null fields print as null inside the quotes, so a point with only lat "1.5" reads as lat
		// = '1.5' and every other field as 'null'.
		return 
			"RoutesItem{" + 
			"booking_id = '" + bookingId + '\'' + 
			",lng = '" + lng + '\'' + 
			",time = '" + time + '\'' + 
			",driver_status = '" + driverStatus + '\'' + 
			",lat = '" + lat + '\'' + 
			"}";
		}
}
