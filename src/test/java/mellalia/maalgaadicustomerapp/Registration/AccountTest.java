/*
 * Runs the account screens of the customer app under Robolectric against AppHost.SERVER: sign-up
 * with its SMS code, log-in, password reset and log-out. Screens are chained by hand: next pops
 * the intent an activity started, waiting for it when the step is asynchronous, and open builds
 * the target activity from it, so intents must be taken in the order they were started. Accounts
 * that should already exist are made straight through the Retrofit API by register, and codes the
 * server sent are read back with SERVER.lastOtp. Permission prompts are answered either by
 * granting beforehand or by feeding onRequestPermissionsResult.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Profile.EditProfileFragment;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;

import static mellalia.maalgaadicustomerapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, from the splash screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The app reads the server's address once, on its first call: the stand-in must be up. */
    @Before
    public void startServer() {
        SERVER.url();
        // A late answer to an earlier test's screen lands now, not among this test's steps.
        AppHost.settle();
        // Drops intents left by earlier tests, so the first next call here returns one this test
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheProfileEditor() {
        // Sign-up ends on the code screen; the code for this number is read back from the server.
        VerifyNumber verify = signUpTo("7005000101", "pass1234");
        type(verify, R.id.input_otp, SERVER.lastOtp("7005000101"));
        verify.findViewById(R.id.btn_verify_number).performClick();
        // The first tap asks for the location; the answer runs the check again.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(verify).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission prompt as a started activity; taking it here keeps
        // next below from returning it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(verify).getNextStartedActivity().getAction());
        // Granting first makes the re-run check find the permission held, so the verification goes
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        verify.onRequestPermissionsResult(6, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent next = next(verify);
        // With the type extra new, MainActivity opens the profile editor rather than home.
        assertEquals("new", next.getStringExtra("type"));
        MainActivity main = open(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof EditProfileFragment);
        assertEquals("7005000101", DataController.getInstance().getUserData().getUser().getCustNumber());
        // The device token saved for the user is the one the Firebase library reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), DataController.getInstance().getUserData().getUser().getDeviceToken());
    }

    @Test
    public void signUpRefusesAnEmptyPasswordATakenNumberAndAWrongCode() throws Exception {
        // The sign-up screen is reached through the link on login; an empty password is caught on
        // the form.
        SignUpActivity signUp = open(SignUpActivity.class, next(open(LoginActivity.class, null), R.id.sign_up_txt));
        type(signUp, R.id.signup_mobile_et, "7005000102");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("This field is required", error(signUp, R.id.signup_password_et));

        // The number is registered straight through the API first, so the form's sign-up is
        // refused by the server with a dialog.
        register("Asha Verma", "7005000103", "pass1234");
        type(signUp, R.id.signup_mobile_et, "7005000103");
        type(signUp, R.id.signup_password_et, "pass1234");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("already registered"));
        // A refused sign-up starts no screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // Granting the location permission now lets the code tap go straight to the check, with no
        // prompt to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VerifyNumber verify = signUpTo("7005000104", "pass1234");
        // A one-digit code does not match the sent one, so the field shows the mismatch error and
        // the screen stays.
        type(verify, R.id.input_otp, "1");
        verify.findViewById(R.id.btn_verify_number).performClick();
        assertEquals("OTP mismatch!!", error(verify, R.id.input_otp));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void logInSendsTheTokenAndOpensHome() throws Exception {
        register("Ravi Kumar", "7005000201", "pass1234");
        // A phone that has not logged in goes from splash to login.
        LoginActivity login = open(LoginActivity.class, next(open(SplashActivity.class, null)));
        type(login, R.id.login_mobile_et, "7005000201");
        type(login, R.id.login_password_et, "pass1234");
        login.findViewById(R.id.btn_login).performClick();

        MainActivity main = open(MainActivity.class, next(login));
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof HomeScreenFragment);
        // Logging in stores the Firebase token on the user too; the later splash check shows the
        // log-in was kept.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), DataController.getInstance().getUserData().getUser().getDeviceToken());
        // The next start goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), next(open(SplashActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void logInFlagsAnEmptyNumberAndShowsTheServersRefusal() throws Exception {
        register("Ravi Kumar", "7005000202", "pass1234");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_password_et, "pass1234");
        login.findViewById(R.id.btn_login).performClick();
        // With the number empty the form flags it; the password alone is not enough.
        assertEquals("This field is required", error(login, R.id.login_mobile_et));

        type(login, R.id.login_mobile_et, "7005000202");
        // A wrong password for a known number is refused by the server, whose message appears on
        // the screen.
        type(login, R.id.login_password_et, "wrong99");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor(() -> AppHost.texts(login.getWindow().getDecorView()).contains("Incorrect password"));

        // An unknown number gets its own refusal; the wrong password from the last try is still in
        // its field.
        type(login, R.id.login_mobile_et, "7005000299");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor(() -> AppHost.texts(login.getWindow().getDecorView()).contains("This mobile number is not registered"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing was stored as logged in; with a default of false, a missing key passes as well.
        assertFalse(PreferenceConnector.readBoolean(login, "isLogin", false));
    }

    @Test
    public void forgottenPasswordIsReplacedByANewOne() throws Exception {
        register("Meena Joshi", "7005000301", "oldpass1");
        LoginActivity login = open(LoginActivity.class, next(open(SplashActivity.class, null)));
        ForgetPassword forget = open(ForgetPassword.class, next(login, R.id.forget_password_txt));
        type(forget, R.id.mobile_et, "7005000301");
        forget.findViewById(R.id.btnLogIn).performClick();

        Intent toVerify = next(forget);
        // The reset reuses VerifyNumber, and the type extra forgetpassword makes it label its
        // button Reset.
        assertEquals("forgetpassword", toVerify.getStringExtra("type"));
        VerifyNumber verify = open(VerifyNumber.class, toVerify);
        assertEquals("Reset", ((TextView) verify.findViewById(R.id.btn_verify_number)).getText().toString());
        // Granting the location permission before the tap lets the code check go ahead without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        type(verify, R.id.input_otp, SERVER.lastOtp("7005000301"));
        verify.findViewById(R.id.btn_verify_number).performClick();

        SetPassword set = open(SetPassword.class, next(verify));
        type(set, R.id.new_password_et, "newpass2");
        set.findViewById(R.id.btn_set_password).performClick();

        // Setting the password returns to login, where the old one is now refused and the new one
        // opens MainActivity.
        LoginActivity again = open(LoginActivity.class, next(set));
        type(again, R.id.login_mobile_et, "7005000301");
        type(again, R.id.login_password_et, "oldpass1");
        again.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor(() -> AppHost.texts(again.getWindow().getDecorView()).contains("Incorrect password"));
        type(again, R.id.login_password_et, "newpass2");
        again.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void theCodeOfTheAppsSmsFillsTheCodeField() throws Exception {
        VerifyNumber verify = signUpTo("7005000401", "pass1234");
        EditText code = verify.findViewById(R.id.input_otp);
        String otp = SERVER.lastOtp("7005000401");

        // A message from another sender is ignored even though its text has the same shape as the
        // app's.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("VK-OTHERS", "MG: 55555 is your code"));
        AppHost.waitFor(() -> true);
        assertEquals("", code.getText().toString());

        // Only the app's sender fills the field, with the code taken from the message body.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("VK-MGOTP", "MG: " + otp + " is your code"));
        AppHost.waitFor(() -> code.getText().length() > 0);
        assertEquals(otp, code.getText().toString());
    }

    @Test
    public void logOutAfterThePhoneStatePermissionReturnsToLogin() throws Exception {
        AppHost.logIn("Asha Verma", "7005000701", "pass1234");
        MainActivity main = open(MainActivity.class, next(open(SplashActivity.class, null)));
        AppHost.waitFor(() -> true);

        View logout = drawerRow(main, "Logout");
        logout.performClick();
        // The first tap on Logout asks for READ_PHONE_STATE instead of logging out.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Taking the recorded prompt keeps next below from returning it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted, a second tap logs out.
        logout.performClick();

        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // Reading with a default of true means only a stored false passes, so the flag was
        // written, not just absent.
        assertFalse(PreferenceConnector.readBoolean(main, "isLogin", true));
        // After log-out the splash screen leads to login again.
        assertEquals(LoginActivity.class.getName(), next(open(SplashActivity.class, null)).getComponent().getClassName());
    }

    /** From the splash screen through login and sign-up to the code screen. */
    private static VerifyNumber signUpTo(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, next(open(SplashActivity.class, null)));
        SignUpActivity signUp = open(SignUpActivity.class, next(login, R.id.sign_up_txt));
        type(signUp, R.id.signup_mobile_et, phone);
        type(signUp, R.id.signup_password_et, password);
        type(signUp, R.id.signup_referral_et, "");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        Intent next = next(signUp);
        // The type extra signup tells VerifyNumber which flow it serves; the password reset passes
        // forgetpassword instead.
        assertEquals("signup", next.getStringExtra("type"));
        return open(VerifyNumber.class, next);
    }

    /** An account on the server, with a name, that this phone has not logged in to. */
    private static void register(String name, String phone, String password) throws Exception {
        // Each call runs synchronously through execute, so the account exists on the server before
        // the caller goes on.
        RetrofitApiCall api = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        api.CustomerRegister(phone).execute();
        // The password call returns the new user, whose id the profile update needs.
        long id = api.addUserPassword(phone, password, "", "device", "token", "22.72", "75.86")
                .execute().body().getUser().getId();
        api.updatedCustomerProfile(String.valueOf(id), name, "MG Road", "", "", "", phone, 0, "", "", "1", 0, "", false).execute();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Waits for an asynchronous start, then pops that intent: each call takes one, in the
        // order they were started.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view and returns the activity it starts. */
    private static Intent next(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private static View drawerRow(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        // Only laid-out rows are children, so scrolling to the last position brings the drawer's
        // end into view.
        drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1);
        // The drawer has no real window size here, so a fixed 480 by 800 measure and layout make
        // the RecyclerView create its rows.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 800);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Rows match on the start of their text as AppHost.texts gives it; if none matches,
            // the test fails.
            if (AppHost.texts(drawer.getChildAt(i)).startsWith(title)) {
                return drawer.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** SMS_RECEIVED as the phone sends it: one GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static Intent sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = septets(sender);
        pdu.write(0x00);
        pdu.write(0x04);
        // The sender's length in half-bytes of its packed form: 8 characters, as in VK-MGOTP, give
        // (56 + 3) / 4 = 14.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        // The sender is written packed into 7-bit characters, the same packing as the body.
        pdu.write(address, 0, address.length);
        pdu.write(new byte[]{0, 0, 0x62, 0x21, 0x31, 0x21, 0x43, 0x65, 0x00}, 0, 9);
        // The body's length is its character count, not its packed size: a 22-character body packs
        // into (154 + 7) / 8 = 20 bytes.
        pdu.write(body.length());
        byte[] text = septets(body);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The message rides in the pdus extra as an array of byte arrays, with format 3gpp, the
        // form Android's SMS parsing reads.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /** GSM 7-bit packing; letters, digits, space and ':' are the same as in ASCII. */
    private static byte[] septets(String text) {
        // One byte per 8 bits of 7-bit characters, rounded up: 8 characters fill 56 bits, so (56 +
        // 7) / 8 = 7 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int c = text.charAt(i);
            // Character i starts at bit 7i; its low bits go into the byte holding that bit,
            // shifted up by the offset, and the byte cast drops what spills past bit 7.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // An offset of 0 or 1 leaves room for all 7 bits; from 2 on, the rest goes into the
            // next byte's low bits. For i = 1 the offset is 7: one bit lands at the top of byte 0
            // and the other six, c >> 1, fill byte 1.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }
}
