/*
 * Shows the image for the current trip and lets the customer ask for it to be sent by e-mail.
 * onCreate builds the loader and captures the context. onCreateView then binds the views and
 * toolbar only when a network check passes. A tap on the e-mail button runs getPOD, which sends
 * customer, trip and e-mail data through Retrofit and reports the result in a snackbar. On success
 * it also shows a popup whose button leaves the screen. The host must be a MainActivity, whose
 * action bar stays hidden from onStart until onStop.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PODFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView before the network check, so it exists even when the views were
     * never bound.
     */
    private RetrofitApiCall apiClient;
    /**
     * A non-null value makes getPOD send pod=true. setUpUI overwrites whatever onCreate stored
     * here.
     */
    String image;
    private ImageView podImage, noPodImage;
    private View rootView;
    Context mcontext;
    /**
     * Shared by the Glide load in setUpUI and the request in getPOD; each path that shows it also
     * dismisses it on every outcome.
     */
    LoaderDialog loaderDialog;
    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * Recomputed from image on each getPOD call, so it never carries over between requests.
     */
    boolean pod;
    AlertUtils alertUtils;
    Button podEmail;

    /**
     * get instance of current fragment.
     *
     * @return PODFragment instance.
     */
    public static PODFragment newInstance(String imageUrl, String bookId) {
        // Arguments go in a Bundle so they survive the framework re-creating the fragment, which
        // plain constructor fields would not.
        Bundle args = new Bundle();
        args.putString("image", imageUrl);
        args.putString("bookng_id", bookId);
        PODFragment fragment = new PODFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    /*
     * Inflate the layout.
     * */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When offline, setUpUI and setupToolbar are skipped, so the e-mail button gets no click
        // listener and the image is not loaded until the view is created again.
        rootView = inflater.inflate(R.layout.fragment_pod, container, false);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        if (NetworkAvailablity.chkStatus(mcontext)) {
            setUpUI(rootView);
            setupToolbar();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);

        }
        return rootView;
    }

    /**
     * Requests the POD of the current trip by e-mail.
     */
    private void getPOD() {
        // Falls back to 123 when no customer id has been stored.
        long id = PreferenceConnector.readLong(mcontext, "customer_id", 123L);
        String cust_id = String.valueOf(id);
        String email_id = DataController.getInstance().getUserData().getUser().getCustEmail();

        String book_id = String.valueOf(DataController.getInstance().getTripData().getTripId());
        // Only null counts as no image; an empty string still sends pod=true.
        if (image != null)
            pod = true;
        else
            pod = false;
        Log.e("email_id", "" + email_id);
        Log.e("Booking_id", "" + book_id);
        Log.e("email_id", "" + pod);
        Log.e("customer_id", "" + cust_id);
        Call<JsonObject> pod_response = apiClient.getPOD(cust_id, book_id, email_id, pod);
        // Shown after the call is built and before enqueue; both onResponse and onFailure dismiss
        // it.
        loaderDialog.showDialog(getContext(), false);
        pod_response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before parsing, so the spinner is gone even if the body parsing below
                // throws.
                loaderDialog.dismissDialog(mcontext);
                try {
                    // On an unsuccessful HTTP status body() is null and is logged as "null"; the
                    // else branch further down then shows the server error.
                    Log.e("response", String.valueOf(response.body()));
                    // The success path expects a boolean "success" and a string "message". If
                    // either key is missing, the exception is caught below and only logged, with
                    // nothing shown to the user.
                    if (response.isSuccessful()) {
                        JsonObject response_body = response.body();
                        if (response.isSuccessful()) {

                            if (response_body.getAsJsonObject().get("success").getAsBoolean()) {

                                // An empty title hides the title row; the popup's button then pops
                                // this fragment off the back stack.
                                show("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), false);
                                SnakeAlert.setSnake(getActivity(), response.body().getAsJsonObject().get("message").getAsString(), rootView);
                                response.body().getAsJsonObject().get("data").getAsJsonObject();


                            } else {
                                SnakeAlert.setSnake(getActivity(), response.body().getAsJsonObject().get("message").getAsString(), rootView);
                            }
                        }


                    } else {
                        loaderDialog.dismissDialog(mcontext);
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    Log.e("PODFragment", "onResponse: " + e.toString());

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //if any error.
                loaderDialog.dismissDialog(mcontext);
                // The loader is dismissed before this guard; getString and getActivity need an
                // attached fragment, so a detached one stops here.
                if (!isAdded()) return;
                // A SocketException only shows a connection message. Every other failure is
                // reported to Crashlytics twice: once as a wrapped message and once as the
                // original throwable.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("sendPodOrInvoiceThroughEmail " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /*
     * set up the toolbar.
     * */
    private void setupToolbar() {
        toolbar.setTitle("POD");
        // The action bar is shown again before going back, so the previous screen gets it back
        // even before onStop runs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.show();
                getActivity().onBackPressed();
            }
        });
    }

    /*
     * initialization of UI elements.
     * */
    private void setUpUI(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The cast requires a MainActivity host; any other activity throws ClassCastException
        // here.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();
        image = getArguments().getString("image");
        // The picture comes from the shared trip data URL, not from the fragment arguments.
        String imageUrl = DataController.getInstance().getTripData().getUrl();
        loaderDialog.showDialog(getContext(), false);
        podImage = (ImageView) view.findViewById(R.id.pod_image);
        if (!imageUrl.isEmpty()) {
            // Both listener callbacks dismiss the loader; returning false lets Glide carry on with
            // its default handling, which puts the drawable into podImage on success.
            Glide.with(getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loaderDialog.dismissDialog(mcontext);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loaderDialog.dismissDialog(mcontext);
                    return false;
                }
            }).into(podImage);
        } else {
            // nothing to load, so the loader would never be dismissed by Glide
            loaderDialog.dismissDialog(mcontext);
        }
        podEmail = (Button) view.findViewById(R.id.mg_pod_email_btn);
        noPodImage = (ImageView) view.findViewById(R.id.mg_no_pod);

        podEmail.setOnClickListener(this);
    }

    /**
     * Builds a custom popup with no system title and a transparent window background. isCancelable
     * is false from getPOD, so only the button closes it.
     */
    private void show(String title, String message, Context context, boolean isCancelable) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_popup);

        alertDialog.setCancelable(isCancelable);
        Button button_yes = (Button) alertDialog.findViewById(R.id.button_yes);
        LinearLayout lLayout_title = (LinearLayout) alertDialog.findViewById(R.id.title_container);
        TextView mTextView_title = (TextView) alertDialog.findViewById(R.id.textView_title);
        TextView mTextView_message = (TextView) alertDialog.findViewById(R.id.textView_message);
        mTextView_message.setText(message);


        // Only a non-null empty title hides the title row. A null title takes the else branch and
        // sets null text. INVISIBLE keeps the row's space in the layout.
        if (title != null && TextUtils.isEmpty(title)) {
            lLayout_title.setVisibility(View.INVISIBLE);
            mTextView_message.setBackgroundResource(R.drawable.bg_popup_white_background_round_top);
        } else {
            lLayout_title.setVisibility(View.VISIBLE);
            mTextView_message.setBackgroundResource(R.drawable.background_white);
            mTextView_title.setText(title);
        }

        // Dismisses and then pops the back stack at once, so a successful request also leaves this
        // screen.
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                getFragmentManager().popBackStackImmediate();
            }
        });
        alertDialog.show();
    }

    @Override
    /*
     *  Creates the helpers and reads the arguments.
     * */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateView, so loaderDialog and mcontext are ready when setUpUI and getPOD
        // use them.
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        mcontext = getContext();
        // Reads the "imageUrl" key; setUpUI later replaces this with the "image" argument.
        image = getArguments().getString("imageUrl");
    }

    /**
     * Paired with onStop so the action bar is hidden exactly while this fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onClick(View v) {
        // Only the e-mail button is handled, and the network is checked on every tap before a
        // request is sent.
        if (v.getId() == R.id.mg_pod_email_btn) {
            if (NetworkAvailablity.chkStatus(mcontext)) {
                getPOD();
            } else {
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
            }
        }
    }
}
