/*
 * Holds one point of the dtc_routes list: booking id, lat, lng, time and driver status, all as
 * text, each filled by Gson from the matching key. It has the same fields and keys as RoutesItem.
 */
package mellalia.maalgaadicustomerapp.Model.triproute;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DtcRoutesItem {

	/**
	 * bookingId is a String here, while Data keeps an int. Gson keeps a JSON number as its decimal
	 * text, so 7 becomes "7".
	 */
	@SerializedName("booking_id")
	private String bookingId;

	/**
	 * Coordinates stay as text, so callers must parse lat and lng themselves and handle null when
	 * a key is absent.
	 */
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
		return 
			"DtcRoutesItem{" + 
			"booking_id = '" + bookingId + '\'' + 
			",lng = '" + lng + '\'' + 
			",time = '" + time + '\'' + 
			",driver_status = '" + driverStatus + '\'' + 
			",lat = '" + lat + '\'' + 
			"}";
		}
}
