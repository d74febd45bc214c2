/*
 * Callback contract: onCancel receives a long position; onEdit receives position and id.
 */
package mellalia.maalgaadicustomerapp.Interface;

public interface CancelBookingOrEditListener {

    void onCancel(long position);

    void onEdit(int position, long id);

}
