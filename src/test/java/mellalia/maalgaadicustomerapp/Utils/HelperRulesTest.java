/*
 * Checks PreferenceConnector and two input checks in Utils against Robolectric's application
 * context. Stored values of four types must read back as written, and a key never written must
 * read back as its default.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the helpers that the account and booking screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void storedPreferencesAreReadBackAndMissingOnesGiveTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Each key gets a value that differs from the default used when it is read back below, so
        // a read that fell back to the default would fail.
        PreferenceConnector.writeString(context, "customer_id", "42");
        PreferenceConnector.writeBoolean(context, "isLogin", true);
        PreferenceConnector.writeInteger(context, "noti", 3);
        PreferenceConnector.writeLong(context, "city_id", 7L);

        assertEquals("42", PreferenceConnector.readString(context, "customer_id", ""));
        assertTrue(PreferenceConnector.readBoolean(context, "isLogin", false));
        assertEquals(3, PreferenceConnector.readInteger(context, "noti", 0));
        assertEquals(7L, PreferenceConnector.readLong(context, "city_id", 0L));
        // fcm_token is never written in this test, so the call must return the default it is
        // given, "none".
        assertEquals("none", PreferenceConnector.readString(context, "fcm_token", "none"));
    }

    @Test
    public void mobileNumbersNeedTenDigitsFromSixToNine() {
        assertTrue(Utils.isValidMobile("9876543210"));
        assertFalse(Utils.isValidMobile("98765"));
        // This number has ten digits but starts with 1, so the rejection rests on the
        // leading-digit rule and not on length.
        assertFalse(Utils.isValidMobile("1234567890"));
    }

    @Test
    public void emailNeedsAnAddressShape() {
        // A local part, an @ and a domain with a dot are accepted; "asha@", with nothing after the
        // @, is rejected.
        assertTrue(Utils.isValidEmail("asha@example.com"));
        assertFalse(Utils.isValidEmail("asha@"));
    }
}
