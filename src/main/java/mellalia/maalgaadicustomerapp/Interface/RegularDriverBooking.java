/*
 * Single-method callback contract whose addBook takes no arguments and returns nothing.
 */
package mellalia.maalgaadicustomerapp.Interface;

public interface RegularDriverBooking {

    void addBook();

}
