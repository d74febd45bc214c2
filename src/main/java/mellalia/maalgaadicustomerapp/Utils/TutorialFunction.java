/*
 * Builds and shows spotlight overlays that dim the screen, highlight one passed view and explain
 * that feature with a heading and a sub-heading, one method per feature. Each method casts the
 * given Context to Activity and configures a SpotlightView builder with the shared colour fields
 * and the zero animationTime. It then targets the view and shows the overlay. The overlay
 * dismisses on touch or back press and carries a usage id taken from the string constants. The
 * home, loading, favourite-location and schedule methods first write a true boolean to
 * PreferenceConnector under a key constant; the other methods write no preference.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wooplr.spotlight.SpotlightView;

/**
 * Instances hold only the three styling fields below and no per-call state, so separate instances
 * produce identical overlays.
 */
public class TutorialFunction {

    /**
     * Usage id passed by startFareDetailTutorial; its value differs from FARE_DETAIL_TUTORIAL, so
     * the two are separate strings.
     */
    public static final String INTRO_FARE_DETAIL = "fare detail";

    /**
     * Usage id for the loading-services overlay built in startVehicleTypeUnloadingTutorial.
     */
    private static final String INTRO_VEHICLE_LOADING = "vehicle loading";

    /**
     * Usage id for the home-screen overlay in both its covered and uncovered variants, so the two
     * texts share one identity with the library.
     */
    private static final String INTRO_VEHICLE_COVERED = "vehicle covered";

    private static final String INTRO_BOOKNOW = "booknow";

    public static final String FARE_DETAIL_TUTORIAL = "fare_detail";

    /**
     * Usage id for the stop-points overlay in startAddBookingMoreDropPointTutorial.
     */
    public static final String DROP_POINT_TUTORIAL = "drop point tutorial";

    public static final String ADD_TIP_TUTORIAL = "add tip";

    /**
     * Preference key set to true by startVehicleTypeUnloadingTutorial; the string value, not the
     * constant name, is the key handed to PreferenceConnector.
     */
    public static final String IS_VEHICLE_UNLOADING_DISPLAYED = "vehile_unloading";

    /**
     * Serves twice in startFavoriteLocationTutorial: as the preference key written true and as the
     * overlay's usage id.
     */
    public static final String IS_FAVORITELOCATION_TUTORIAL_DISPLAYED = "favorite";

    /**
     * Like the favourite key, this is both the preference key and the usage id in
     * startScheduleBookingTutorial.
     */
    public static final String IS_SCHEDULEBOOKING_TUTORIAL_DISPLAYED = "isschedulebooking";

    public static final String TYPES_OF_GOODS_TUTORIAL = "types of goods";

    /**
     * Written true by startHomeScreenTutorial, although that overlay's usage id is
     * INTRO_VEHICLE_COVERED, not this key.
     */
    public static final String IS_HOME_TUTORIAL_DISPLAYED = "is home";

    /**
     * Used here only as the quick-booking usage id; startQuickBookingTutorial writes no preference
     * under it.
     */
    public static final String IS_QUICKBOOK_TUTORIAL_DISPLAYED = "is quickbook";

    public static final String COUPAN_CODE_TUTORIAL = "coupan code";

    /**
     * Value differs from COUPAN_CODE_TUTORIAL's only by the capital C, which still makes the
     * strings distinct; startCoupanCodeTutorial passes this one.
     */
    public static final String INTRO_COUPANCODE = "Coupan code";

    /**
     * ARGB string parsed by Color.parseColor; the leading FF alpha makes it fully opaque. It
     * colours both the heading text and the pointer line and arc.
     */
    String headingColor = "#FFF7C118";

    /**
     * The alpha byte A5 is 165 of 255, roughly 65 percent opaque black, so the screen behind the
     * spotlight stays faintly visible.
     */
    String maskColor = "#A5000000";

    /**
     * Feeds the intro, text fade-in and line animation durations of every overlay; at 0 those
     * phases take no time. The boxed Long is unboxed at each builder call.
     */
    Long animationTime = 0L;

    /**
     * The flag picks which text the single covered/uncovered overlay shows; the overlay itself is
     * identical either way.
     */
    public void startHomeScreenTutorial(Context context, View view, boolean showUnCoveredVehicle) {
        // The flag is written before the cast on the next line, so it is already true if the
        // context is not an Activity and the cast throws.
        PreferenceConnector.writeBoolean(context, IS_HOME_TUTORIAL_DISPLAYED, true);
        // No heading or sub-heading is set on the builder; the SpotlightView returned by show() is
        // kept so that its text can be filled in below.
        SpotlightView displayUncoveredVehicle = new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(INTRO_VEHICLE_COVERED)
                .show();
        // true gives the uncovered-vehicle wording, false the covered one. Either way the usage id
        // stays INTRO_VEHICLE_COVERED.
        if (showUnCoveredVehicle) {
            displayUncoveredVehicle.setHeadingTvText("Uncovered Vehicle");
            displayUncoveredVehicle.setSubHeadingTvText("Choose this option if an uncovered vehicle is required.");
        } else {
            displayUncoveredVehicle.setHeadingTvText("Covered Vehicle");
            displayUncoveredVehicle.setSubHeadingTvText("Choose this option if an Covered vehicle is required.");
        }

    }

    /**
     * Writes IS_VEHICLE_UNLOADING_DISPLAYED before building, then shows a fixed-text overlay under
     * the INTRO_VEHICLE_LOADING usage id. The context must be an Activity or the cast throws.
     */
    public void startVehicleTypeUnloadingTutorial(Context context, View view) {
        PreferenceConnector.writeBoolean(context, IS_VEHICLE_UNLOADING_DISPLAYED, true);
        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Loading Services")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Press this to filter all the vehicles with helpers for Loading/Unloading services.")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(INTRO_VEHICLE_LOADING)
                .show();
    }

    /**
     * The same constant is the preference key and the usage id, so the stored flag and the
     * library's id for this overlay line up by name.
     */
    public void startFavoriteLocationTutorial(Context context, View view) {
        PreferenceConnector.writeBoolean(context, IS_FAVORITELOCATION_TUTORIAL_DISPLAYED, true);

        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Save Favourite Location")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Point to a location & press star to make it as your favourite location. Favourite locations are indicated by a heart sign.")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(IS_FAVORITELOCATION_TUTORIAL_DISPLAYED)
                .show();

    }

    /**
     * Records the schedule flag first and then shows the schedule-later overlay, reusing that key
     * as its usage id.
     */
    public void startScheduleBookingTutorial(Context context, View view) {

        PreferenceConnector.writeBoolean(context, IS_SCHEDULEBOOKING_TUTORIAL_DISPLAYED, true);

        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Schedule Later")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Now schedule bookings for a later time. Your booked vehicle will arrive at your pickpoint at the scheduled date and time.")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(IS_SCHEDULEBOOKING_TUTORIAL_DISPLAYED)
                .show();
    }

    /**
     * Unlike the home and schedule methods, this writes no preference, so a caller checking
     * IS_QUICKBOOK_TUTORIAL_DISPLAYED through PreferenceConnector finds nothing set by this call.
     */
    public void startQuickBookingTutorial(Context context, View view) {
        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Quick Bookings")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Use Quick Booking to access your previous trips, re-book them with just one press.")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(IS_QUICKBOOK_TUTORIAL_DISPLAYED)
                .show();
    }

    /**
     * maxCount is only concatenated into the sub-heading; for maxCount 3 the text reads "Use this
     * option for bookings with more than 3 stop points". No range check is made, so 0 or a
     * negative value prints as given.
     */
    public void startAddBookingMoreDropPointTutorial(Context context, View view, int maxCount) {
        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Stop Points")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Use this option for bookings with more than " + maxCount + " stop points")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(DROP_POINT_TUTORIAL)
                .show();
    }

    /**
     * Shows the tip overlay under ADD_TIP_TUTORIAL without touching preferences; the view passed
     * in becomes the spotlight target.
     */
    public void startAddBookingAddTipTutorial(Context context, View view) {
        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Tip driver")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Adding a small tip motivates drivers to accept your booking, even at peak times.")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(ADD_TIP_TUTORIAL)
                .show();
    }

    /**
     * Shows the goods-type overlay under TYPES_OF_GOODS_TUTORIAL; like the other booking-screen
     * methods it records no preference.
     */
    public void startAddBookingTypesofGoodsTutorial(Context context, View view) {

        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Type of Goods")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Tell us the nature of Goods that is required to transfer & we will allot the best vehicle and driver to your booking")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(TYPES_OF_GOODS_TUTORIAL)
                .show();
    }

    /**
     * Usage id here is INTRO_FARE_DETAIL ("fare detail"), not FARE_DETAIL_TUTORIAL
     * ("fare_detail").
     */
    public void startFareDetailTutorial(Context context, View view) {
        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Fare Estimate")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Have a look at your booking summary and estimated fare")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(INTRO_FARE_DETAIL)
                .show();
    }

    /**
     * Passes INTRO_COUPANCODE as the usage id, so COUPAN_CODE_TUTORIAL plays no part in this
     * overlay.
     */
    public void startCoupanCodeTutorial(Context context, View view) {
        new SpotlightView.Builder((Activity) context)
                .introAnimationDuration(animationTime)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(animationTime)
                .headingTvColor(Color.parseColor(headingColor))
                .headingTvSize(32)
                .headingTvText("Promotional Offers")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Have a promotional code? Apply it here.")
                .maskColor(Color.parseColor(maskColor))
                .target(view)
                .lineAnimDuration(animationTime)
                .lineAndArcColor(Color.parseColor(headingColor))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(INTRO_COUPANCODE)
                .show();
    }

}
