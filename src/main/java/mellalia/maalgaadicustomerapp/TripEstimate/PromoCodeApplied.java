/*
 * Callback reporting whether applying a promo code succeeded.
 */
package mellalia.maalgaadicustomerapp.TripEstimate;

public interface PromoCodeApplied {
    void onPromoCodeApplied(boolean isSuccess);
}
