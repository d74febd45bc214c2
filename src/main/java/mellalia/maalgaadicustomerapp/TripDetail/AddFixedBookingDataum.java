package mellalia.maalgaadicustomerapp.TripDetail;

/**
 * Payload of the add-fixed-booking response. No screen reads a field of it, so it maps none.
 */
public class AddFixedBookingDataum {
}
