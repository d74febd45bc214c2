/*
 * Declares no fields, so Gson leaves any mapped data object empty.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

public class AddDriverData {
}
