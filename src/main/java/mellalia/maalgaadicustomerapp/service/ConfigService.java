/*
 * Runs configuration refresh requests on the IntentService worker thread. startActionFoo sends an
 * ACTION_FOO intent, and onHandleIntent routes it to getConfigurationSetting, which queues a
 * Retrofit request keyed by the stored customer_id. On a successful reply the buffer time and
 * fixed booking count go to preferences, and the whole AppConfig is saved through DBHelper as
 * offline data. Failures other than SocketException are reported to Crashlytics.
 */
package mellalia.maalgaadicustomerapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Model.appconfig.ConfigModel;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ConfigService extends IntentService {
    /**
     * onHandleIntent compares the intent's action against these strings to pick a handler; an
     * intent with any other action is ignored.
     */
    private static final String ACTION_FOO = "mellalia.maalgaadicustomerapp.service.action.FOO";
    private static final String ACTION_BAZ = "mellalia.maalgaadicustomerapp.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "mellalia.maalgaadicustomerapp.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "mellalia.maalgaadicustomerapp.service.extra.PARAM2";

    public ConfigService() {
        super("ConfigService");
    }

    /**
     * Starts this service to fetch the app configuration. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context) {
        Intent intent = new Intent(context, ConfigService.class);
        intent.setAction(ACTION_FOO);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, ConfigService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent when it restarts the service after its process was
        // killed, so nothing is done then.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                getConfigurationSetting();
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionBaz(param1, param2);
            }
        }
    }

    private void handleActionFoo(String param1, String param2) {
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void getConfigurationSetting() {
        // Created before the call so the asynchronous callback below can use it once the response
        // arrives.
        final DBHelper dbHelper = new DBHelper(ConfigService.this);
        RetrofitApiCall retrofitApiCall = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // The customer id falls back to 123 when no customer_id preference exists; the callback
        // applies the same default again.
        Call<ConfigModel> call = retrofitApiCall.getConfigSetting(PreferenceConnector.readLong(ConfigService.this, "customer_id", 123L));
        // enqueue returns at once, so onHandleIntent finishes before any response is handled; the
        // result is processed only inside this callback.
        call.enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {

                try {
                    if (response.isSuccessful()) {
                        // A successful status with a null body throws here and is swallowed by the
                        // outer catch, leaving preferences and the database unchanged.
                        if (response.body().getSuccess()) {

                            AppConfig appConfig = response.body().getData();
                            // Stamps the config with the customer id from preferences so the
                            // stored offline record carries it.
                            appConfig.setCustomerId(PreferenceConnector.readLong(ConfigService.this, "customer_id", 123L));
                            PreferenceConnector.writeLong(ConfigService.this, "buffer_time", appConfig.getBufferedScheduleTime());
                            PreferenceConnector.writeInteger(ConfigService.this, "fixed_count", appConfig.getFixedBookingCount());

                            // A separate catch keeps a database failure from reaching the outer
                            // handler; the preference writes just above are already done by then.
                            try {
                                dbHelper.setOfflineData(OfflineDataType.APP_CONFIG, appConfig);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                // Socket errors are not reported. Any other failure is logged twice: once wrapped
                // with a getCustomerBookingSetting label and the error text, and once as the
                // original throwable.
                if (!(t instanceof SocketException)) {
                    Crashlytics.logException(new Throwable("getCustomerBookingSetting " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }
}
