/*
 * Holds a trip route response: a booking id plus two point lists, routes and dtc_routes, which
 * Gson fills with RoutesItem and DtcRoutesItem entries.
 */
package mellalia.maalgaadicustomerapp.Model.triproute;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Data {

	/**
	 * bookingId is a primitive int, so a missing key gives 0, not null.
	 */
	@SerializedName("booking_id")
	private int bookingId;

	@SerializedName("routes")
	private List<RoutesItem> routes;

	@SerializedName("dtc_routes")
	private List<DtcRoutesItem> dtcRoutes;

	public void setBookingId(int bookingId){
		this.bookingId = bookingId;
	}

	public int getBookingId(){
		return bookingId;
	}

	public void setRoutes(List<RoutesItem> routes){
		this.routes = routes;
	}

	public List<RoutesItem> getRoutes(){
		return routes;
	}

	public void setDtcRoutes(List<DtcRoutesItem> dtcRoutes){
		this.dtcRoutes = dtcRoutes;
	}

	public List<DtcRoutesItem> getDtcRoutes(){
		return dtcRoutes;
	}

	@Override
	public String toString(){
		// The lists print through their own toString. With bookingId 7, empty routes and no
		// dtc_routes, this gives Data{booking_id = '7',routes = '[]',dtc_routes = 'null'}.
		return 
			"Data{" + 
			"booking_id = '" + bookingId + '\'' + 
			",routes = '" + routes + '\'' + 
			",dtc_routes = '" + dtcRoutes + '\'' + 
			"}";
		}

}
