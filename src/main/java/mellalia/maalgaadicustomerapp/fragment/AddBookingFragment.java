/*
 * Drives the booking form: every control reads from and writes to the booking model held by the
 * DataController singleton, and a valid form is handed to TripEstimatedFragment. onCreate captures
 * edit-mode state, onCreateView looks up views and builds the date and time dialogs when a network
 * is available, and onViewCreated pre-fills goods, applies setupLayout for the normal or hourly
 * mode, then fetches favourite and exclusive drivers over Retrofit. The fragment is the one
 * listener for clicks and check changes and dispatches on view id. Location and goods pickers
 * report back through onActivityResult, keyed by the request codes.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.FavouriteDriver.ActiveDriverDatum;
import mellalia.maalgaadicustomerapp.FavouriteDriver.ActiveDriverModel;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.LocationSearch.Datum;
import mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.DropPointModel;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripEstimate.TripEstimatedFragment;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.GoogleTracking;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.ParallaxUtils;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.TextChangeListener;
import mellalia.maalgaadicustomerapp.Utils.TutorialFunction;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.dialog.AddTipDialogFragment;
import mellalia.maalgaadicustomerapp.dialog.RateCardDialogFragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBookingFragment extends Fragment implements AddBookingAdapter.OnItemClickListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, FavoriteDriverRecyclerView.OnItemClickListener, AddTipDialogFragment.OnTipSelectedListener {
    /**
     * Request codes for the pickers started from this screen. onActivityResult switches on them:
     * the add code appends a new drop, the change code rewrites the landmark remembered by
     * onLandmarkClick, and the goods code stores the chosen goods.
     */
    public static final int REQUEST_CODE_ADD_LANDMARK = 2786;
    public static final int REQUEST_CODE_CHANGE_LANDMARK = 7646;
    public static final int REQUEST_CODE_GOODS = 7613;
    private AddBookingAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView expandedImage;
    private SwitchCompat switchDropPoint;
    private SwitchCompat switchFavDriver;
    private SwitchCompat switchExclDriver;
    private TextView textViewPhysicalPODCharge;
    private TextView textViewUrgentPODCharge;
    private EditText editTextMobileNumber;
    private EditText editTextDropMobileNumber;
    private Button buttonGoodsType;
    private Button buttonFareEstimate;
    private CheckBox checkBoxEPOD;
    private CheckBox checkBoxPhysicalPOD;
    private CheckBox checkBoxUrgentPOD;
    private CheckBox checkBoxLoading;
    private CheckBox checkBoxUnloading;
    private RadioGroup radioGroupPayment;
    private TextView textViewDropPoint;
    private TextView textViewGoodsType;
    private EditText editTextDescription;
    private TextView textVehicleName;
    private LinearLayout layout_pod;
    private ImageView imageViewDistanceDecrease;
    private ImageView imageViewDistanceIncrease;
    private ImageView imageViewTimeDecrease;
    private ImageView imageViewTimeIncrease;
    private ImageView imageViewInfo;
    private EditText textViewDistance;
    private EditText textViewTime;
    private TextView textDate;
    private RadioButton radioPickup;
    private RadioButton radioDrop;
    private LinearLayout layoutDateTime;
    private RelativeLayout layoutDropPointInfo;
    private ImageView imageDropPointInfo;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar mToolbar;
    private AppBarLayout appBarLayout;
    private LinearLayout layoutAdditionalService;
    /**
     * Set true when a payment location is accepted, and false when the credit-limit rule rejects a
     * drop selection or a new booking clears both radios.
     */
    private boolean isPaymentOptionSelected = false;
    /**
     * Reset to false by setupLayout and set true once the payment handler has processed a change.
     * While it is false, a rejected drop selection is just unchecked with no message; once it is
     * true, the handler moves the choice to pickup and shows a snackbar.
     */
    private boolean isPaymentCheckBoxSelected = false;
    private AlertUtils alertUtils;
    private TextView textViewVehicleType;
    private RecyclerView recycler_view_drop_mobile_number;
    private AddBookingMobileAdapter addBookingMobileAdapter;
    /**
     * Remembered by onLandmarkClick so that a change result can update this model in place and
     * refresh just its row at selectedLandmarkPosition.
     */
    private LandmarkModel selectedLandmarkModel;
    private int selectedLandmarkPosition;
    private RecyclerView recyclerViewFavDriver;
    private RecyclerView recyclerViewExclDriver;
    /**
     * Both lists stay null until getFavDrivers gets a successful response, so the switch handlers
     * test for null before asking for a size.
     */
    private List<ActiveDriverDatum> favoriteDriverDataList;
    private List<ActiveDriverDatum> exclusiveDriverDataList;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private RelativeLayout layout_fav_driver;
    private TutorialFunction tutorialFunction;
    private Context mContext;
    private TextView addtipText;
    private LinearLayout addtip;
    private ImageView minusTip;
    /**
     * Read once in onCreate. When true, initializeUi hides the POD and favourite-driver sections
     * and forces allotment to an exclusive driver, and the exclusive switch handler leaves the
     * model's allot flags alone.
     */
    private boolean isExclusive;
    Handler handler;
    int delay = 1000;
    ImageView goodsFind;
    NestedScrollView scrollView;
    /**
     * Stays 0 unless the booking is being edited, because onCreate assigns it only for EDIT.
     */
    int listSize;
    private LinearLayout goodsLayout;
    /**
     * Starting time shown by the time picker. hour is never assigned in this class, so the dialog
     * opens at 00:30 in 12-hour mode.
     */
    private int minute = 30;
    private int hour;
    private Calendar newDate;
    /**
     * Collects the date from the date dialog, then the hour and minute from the time dialog. The
     * finished value is formatted into both the date label and the model's booking time.
     */
    private Calendar finalCalender;
    private DatePickerDialog fromDatePickerDialog;
    private TimePickerDialog mTimePicker;
    private boolean flagsTime;
    private Timer timer;
    private Runnable runnable;
    private View rootview;
    LinearLayout tipLayout;
    /**
     * Controls the goods pre-fill in onViewCreated. The fare-estimate step sets it false, so when
     * the view is rebuilt on return from the trip estimate the user's goods choice is kept.
     * onViewCreated then sets it back to true.
     */
    private boolean check = true;

    /**
     * Set by setupLayout when the model has no vehicle. It triggers a single "select the vehicle"
     * alert at the end of the same setupLayout call.
     */
    private boolean showDialog = false;

    public AddBookingFragment() {
    }

    /**
     * The category argument is not put into the bundle. The fragment takes all its state from
     * DataController, so the arguments stay empty.
     */
    public static AddBookingFragment newInstance(int category) {
        AddBookingFragment fragment = new AddBookingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs before any view exists and reads only singleton state, which the later lifecycle steps
     * rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        timer = new Timer();
        Bundle bundle = getArguments();
        // The landmark count is taken before the user can add stops. This lets the swipe rule tell
        // drops that came with the edited booking from stops added in this session.
        if (DataController.getInstance().getBookingModel().getBookingEventType() == BookingModel.BookingEventType.EDIT) {
            listSize = DataController.getInstance().getBookingModel().getLandmarkList().size();
        }
        // Cached for the whole life of the fragment, so a change to the user's exclusive status is
        // not seen until the fragment is created again.
        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();
    }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run, and that method inflates the rate-card item
     * into this fragment's own toolbar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootview = inflater.inflate(R.layout.fragment_add_booking, container, false);

        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        tutorialFunction = new TutorialFunction();

        // The tip dialog is registered against this fragment through a static setter, so the
        // amount it confirms arrives in onTipAdded.
        AddTipDialogFragment.setOnTipAddedListener(this);

        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // The view lookups, the toolbar setup and the date and time dialogs are all skipped
        // without a network, so the view fields stay null. Later steps that use them run inside
        // onViewCreated's try block.
        if (NetworkAvailablity.chkStatus(getActivity())) {
            initializeUi(rootview);
            setupToolbar();
            getTimeStatus();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootview);
        }
        Log.e("AddBookingFragment", "onCreateView");
        return rootview;
    }

    /**
     * Order matters here: goods pre-fill, then setupLayout, then the edit-only switch narrowing,
     * then the driver fetch. The driver fetch changes switch states, and those changes run
     * handlers only where a listener is still attached.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("AddBookingFragment", "onViewCreated");

        try {
            // Pre-fill runs only when the user profile has a default goods name. It resets the
            // goods when the booking is not an edit, or is an edit with no goods yet, and never
            // for a re-booking, which keeps its own goods.
            if (check) {
                Log.d("DataController", new Gson().toJson(DataController.getInstance().getUserData().getUser()));
                if (!TextUtils.isEmpty(DataController.getInstance().getUserData().getUser().getGoodsName())) {

                    if (DataController.getInstance().getBookingModel().getGoodsType() == null || DataController.getInstance().getBookingModel().getBookingEventType() != BookingModel.BookingEventType.EDIT) {
                        if (DataController.getInstance().getBookingModel().getBookingEventType() != BookingModel.BookingEventType.RE_BOOK) {
                            DataController.getInstance().getBookingModel().setGoodsType("");
                            DataController.getInstance().getBookingModel().setGoodsId(0);
                            textViewGoodsType.setText("");
                            textViewGoodsType.setVisibility(View.GONE);

                            // The tip reset sits inside this loop, so it happens only when the
                            // selected vehicle allows at least one goods id. The default goods is
                            // adopted only when its id appears in that allowed list.
                            for (Integer data1 : DataController.getInstance().getBookingModel().getVehicle().getAllowedGoods()) {

                                addtipText.setText(getResources().getString(R.string.Rs)+"0");
                                DataController.getInstance().getBookingModel().setTip(0);

                                if (DataController.getInstance().getUserData().getUser().getGoodsId() == data1) {
                                    DataController.getInstance().getBookingModel().setGoodsType(DataController.getInstance().getUserData().getUser().getGoodsName());
                                    DataController.getInstance().getBookingModel().setGoodsId(DataController.getInstance().getUserData().getUser().getGoodsId());
                                }
                            }

                        }
                    }
                }
            }

            // Re-armed so the next time the view is rebuilt it pre-fills again, unless
            // fare-estimate navigation clears the flag first.
            check = true;
            setupLayout(DataController.getInstance().getBookingModel());

            // Must come after setupLayout. setEditListeners attaches listeners to all three
            // switches, and this call then detaches them where the booking forbids the change.
            if (DataController.getInstance().getBookingModel().getBookingEventType() == BookingModel.BookingEventType.EDIT) {
                removeEditbookingListerner();
            }

            // Called last so the switch states it sets from the response are not overwritten by
            // setupLayout.
            getFavDrivers();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each switch is enabled with this fragment as its listener when its edit flag allows it, and
     * otherwise disabled with no listener. Without a listener, the setChecked calls made later by
     * getFavDrivers change only the switch and run no handler.
     */
    private void removeEditbookingListerner() {

        if (DataController.getInstance().getBookingModel().isFavDriverEdit()) {
            switchFavDriver.setEnabled(true);
            switchFavDriver.setOnCheckedChangeListener(this);
        } else {
            switchFavDriver.setEnabled(false);
            switchFavDriver.setOnCheckedChangeListener(null);
        }

        if (DataController.getInstance().getBookingModel().isExcluDriverEdit()) {
            switchExclDriver.setEnabled(true);
            switchExclDriver.setOnCheckedChangeListener(this);
        } else {
            switchExclDriver.setEnabled(false);
            switchExclDriver.setOnCheckedChangeListener(null);
        }

        if (DataController.getInstance().getBookingModel().istypeOfBookingEditable()) {
            switchDropPoint.setEnabled(true);
            switchDropPoint.setOnCheckedChangeListener(this);
        } else {
            switchDropPoint.setEnabled(false);
            switchDropPoint.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Looks up every view and builds the landmark list, the drop-contact list, the swipe-to-remove
     * helper and the hourly time and distance watchers. It must run before setupLayout, which uses
     * all of these fields.
     */
    private void initializeUi(View rootview) {
        mToolbar = (Toolbar) rootview.findViewById(R.id.toolbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) rootview.findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) rootview.findViewById(R.id.app_bar_layout);
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_view);
        recycler_view_drop_mobile_number = (RecyclerView) rootview.findViewById(R.id.recycler_view_drop_mobile_number);
        recyclerViewFavDriver = (RecyclerView) rootview.findViewById(R.id.recycler_view_fav_driver);
        recyclerViewExclDriver = (RecyclerView) rootview.findViewById(R.id.recycler_view_excl_driver);
        textVehicleName = (TextView) rootview.findViewById(R.id.text_vehicle_name);
        expandedImage = (ImageView) rootview.findViewById(R.id.expandedImage);
        switchDropPoint = (SwitchCompat) rootview.findViewById(R.id.switch_more_than);
        textViewDropPoint = (TextView) rootview.findViewById(R.id.text_more_than);
        addtipText = (TextView) rootview.findViewById(R.id.tip_amount);
        minusTip = (ImageView) rootview.findViewById(R.id.minus);
        scrollView = rootview.findViewById(R.id.scrollView);
        goodsLayout = rootview.findViewById(R.id.goods_Layout);
        goodsFind = rootview.findViewById(R.id.goods_find);
        tipLayout = rootview.findViewById(R.id.textView_tip);
        layoutDropPointInfo = (RelativeLayout) rootview.findViewById(R.id.layout_dp_info);
        layout_fav_driver = (RelativeLayout) rootview.findViewById(R.id.layout_fav_driver);
        imageDropPointInfo = (ImageView) rootview.findViewById(R.id.imageView_dp_info);
        layoutDateTime = (LinearLayout) rootview.findViewById(R.id.layout_time_distance);
        imageViewTimeDecrease = (ImageView) rootview.findViewById(R.id.imageView_time_decrease);
        imageViewTimeIncrease = (ImageView) rootview.findViewById(R.id.imageView_time_increase);
        textViewTime = (EditText) rootview.findViewById(R.id.textView_time);
        textDate = (TextView) rootview.findViewById(R.id.text_date);
        imageViewDistanceDecrease = (ImageView) rootview.findViewById(R.id.imageView_distance_decrease);
        imageViewDistanceIncrease = (ImageView) rootview.findViewById(R.id.imageView_distance_increase);
        textViewDistance = (EditText) rootview.findViewById(R.id.textView_distance);
        textViewVehicleType = (TextView) rootview.findViewById(R.id.textView_vehicle_status);
        layout_pod = (LinearLayout) rootview.findViewById(R.id.layout_pod);
        editTextMobileNumber = (EditText) rootview.findViewById(R.id.editText_mobile_number);
        editTextDropMobileNumber = (EditText) rootview.findViewById(R.id.editText_drop_mobile_number);
        addtip = (LinearLayout) rootview.findViewById(R.id.textView_tipdialog);
        checkBoxPhysicalPOD = (CheckBox) rootview.findViewById(R.id.check_box_physical);
        checkBoxEPOD = (CheckBox) rootview.findViewById(R.id.check_box_electronic);
        checkBoxUrgentPOD = (CheckBox) rootview.findViewById(R.id.check_box_urgent_pod);
        textViewUrgentPODCharge = (TextView) rootview.findViewById(R.id.textView_urgent_pod_charges);
        textViewPhysicalPODCharge = (TextView) rootview.findViewById(R.id.textView_physical_pod_charges);
        radioGroupPayment = (RadioGroup) rootview.findViewById(R.id.radio_group_payment);
        radioPickup = (RadioButton) rootview.findViewById(R.id.radio_pickup);
        radioDrop = (RadioButton) rootview.findViewById(R.id.radio_drop);
        layoutAdditionalService = (LinearLayout) rootview.findViewById(R.id.layout_additional_services);
        checkBoxLoading = (CheckBox) rootview.findViewById(R.id.check_box_loading);
        checkBoxUnloading = (CheckBox) rootview.findViewById(R.id.check_box_unloading);
        switchFavDriver = (SwitchCompat) rootview.findViewById(R.id.switch_allot_fav_driver);
        switchExclDriver = (SwitchCompat) rootview.findViewById(R.id.switch_allot_excl_driver);
        buttonGoodsType = (Button) rootview.findViewById(R.id.textView_types_of_goods);
        textViewGoodsType = (TextView) rootview.findViewById(R.id.textView_goods);
        editTextDescription = (EditText) rootview.findViewById(R.id.editText_description);
        buttonFareEstimate = (Button) rootview.findViewById(R.id.button_fare_estimate);
        buttonFareEstimate.setOnClickListener(this);
        buttonFareEstimate.setClickable(true);
        new ParallaxUtils().hideTitleOnExpand(collapsingToolbarLayout, appBarLayout, "Add Booking");
        // The model's landmark list is given to the adapter. getSwipeDirs indexes that same model
        // list by adapter position, so its rows are expected to match the list one to one.
        ArrayList<LandmarkModel> landmarkList = DataController.getInstance().getBookingModel().getLandmarkList();
        adapter = new AddBookingAdapter(getActivity(), landmarkList);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootview.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Only landmarks that already carry a mobile number become rows in the drop-contact list.
        // For example, a pickup with a number and two drops without numbers give one row.
        ArrayList<DropPointModel> dropPointList = new ArrayList<DropPointModel>();
        for (int i = 0; i < landmarkList.size(); i++) {
            if (!TextUtils.isEmpty(landmarkList.get(i).getMobileNumber())) {
                DropPointModel model = new DropPointModel();
                model.setAddress(landmarkList.get(i).getLandmark());
                model.setMobileNumber(landmarkList.get(i).getMobileNumber());
                dropPointList.add(model);
            }
        }

        // Later, onActivityResult adds a row here for each new stop, and onRemoveStopClick removes
        // rows by position.
        addBookingMobileAdapter = new AddBookingMobileAdapter(getActivity(), dropPointList);
        recycler_view_drop_mobile_number.setLayoutManager(new LinearLayoutManager(rootview.getContext()));
        recycler_view_drop_mobile_number.setAdapter(addBookingMobileAdapter);
        recycler_view_drop_mobile_number.setNestedScrollingEnabled(false);

        expandedImage.setOnClickListener(this);

        textDate.setOnClickListener(this);

        //Check electronic pod by default
        checkBoxEPOD.setChecked(true);
        // Exclusive customers never see POD or favourite-driver choices. The model is marked for
        // exclusive allotment here, before any listener is attached.
        if (isExclusive) {
            layout_pod.setVisibility(View.GONE);
            layout_fav_driver.setVisibility(View.GONE);
            recyclerViewExclDriver.setVisibility(View.GONE);
            switchExclDriver.setVisibility(View.GONE);
            DataController.getInstance().getBookingModel().setAllotToExcluDriver(true);
        } else {
            layout_pod.setVisibility(View.VISIBLE);
            layout_fav_driver.setVisibility(View.VISIBLE);
        }
        //populate mobile number
        editTextMobileNumber.setText(DataController.getInstance().getUserData().getUser().getCustNumber());

        //create swipe callback
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback
                (0, ItemTouchHelper.LEFT) {
            // Swipes go left only, as set in the constructor. This override turns them off per row
            // by returning 0.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Checked first so that the footer's position is never used to read from the
                // landmark list.
                if (viewHolder instanceof AddBookingAdapter.FooterViewHolder) {
                    return 0;
                }
                LandmarkModel landmarkModel = DataController.getInstance().getBookingModel().getLandmarkList().get(viewHolder.getAdapterPosition());
                // The pickup row can never be swiped away, whatever the booking type.
                if (landmarkModel.isPickup()) {
                    return 0;
                } else {
                    if (DataController.getInstance().getBookingModel().getBookingEventType() == BookingModel.BookingEventType.EDIT) {
                        // listSize is the landmark count captured in onCreate for an edit. Added
                        // stops go in before the last drop, so the original drops are the first
                        // listSize - 1 rows and the last one. Added stops stay removable; the
                        // original drops are removable only if the booking allows drop edits.
                        int position = viewHolder.getAdapterPosition();
                        // Example: the edit starts with pickup, drop A and drop B (listSize 3),
                        // and one stop X has been added to give pickup, A, X, B. Row 1 (A) is
                        // below 2 and row 3 (B) is the last row, so both need
                        // isDropAddressEditable. Row 2 (X) matches neither test and can always be
                        // swiped.
                        if (position < listSize - 1 || position == DataController.getInstance().getBookingModel().getLandmarkList().size() - 1) {
                            if (DataController.getInstance().getBookingModel().isDropAddressEditable()) {
                                return super.getSwipeDirs(recyclerView, viewHolder);
                            } else {
                                return 0;
                            }
                        } else {
                            return super.getSwipeDirs(recyclerView, viewHolder);
                        }
                    } else {
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The adapter handles the removal. The drop-contact list is not changed by a
                // swipe.
                adapter.removeItem(viewHolder.getAdapterPosition());
            }
        };

        // Copies each edit into the model's minimum time. An empty field stores 0, which
        // checkValidations rejects for hourly bookings. The + and - buttons also set this text, so
        // this watcher runs for them too.
        textViewTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the red colour that checkValidations sets on a zero value, as soon as the
                // user types again.
                textViewTime.setTextColor(Color.BLACK);
                if (s.toString().equals("")) {
                    DataController.getInstance().getBookingModel().setMinimumTime(0);
                    textViewTime.requestFocus();
                    // setText leaves the cursor at the start, so the selection is moved to the end
                    // after every change, including changes made by the buttons.
                    textViewTime.setSelection(textViewTime.getText().toString().length());
                } else {
                    DataController.getInstance().getBookingModel().setMinimumTime(Integer.parseInt(s.toString()));
                    textViewTime.requestFocus();
                    textViewTime.setSelection(textViewTime.getText().toString().length());
                }
            }
        });


        // Same handling as the time field, for the minimum distance. For example, "" stores 0 and
        // "15" stores 15.
        textViewDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textViewDistance.setTextColor(Color.BLACK);
                if (s.toString().equals("")) {
                    DataController.getInstance().getBookingModel().setMinimumDistance(0);
                    textViewDistance.requestFocus();
                    textViewDistance.setSelection(textViewDistance.getText().toString().length());
                } else {
                    DataController.getInstance().getBookingModel().setMinimumDistance(Integer.parseInt(s.toString()));
                    textViewDistance.requestFocus();
                    textViewDistance.setSelection(textViewDistance.getText().toString().length());
                }
            }
        });

        //attach item touch helper to recycler view
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        // Runs on every view build. It fills the goods only when the model has none yet, and only
        // with the profile's default goods when the current vehicle's allowed list contains that
        // id.
        if (DataController.getInstance().getUserData().getUser().getGoodsName() != null && !DataController.getInstance().getUserData().getUser().getGoodsName().equalsIgnoreCase("")) {
            if (TextUtils.isEmpty(DataController.getInstance().getBookingModel().getGoodsType())) {
                for (Integer data1 : DataController.getInstance().getBookingModel().getVehicle().getAllowedGoods()) {
                    if (DataController.getInstance().getUserData().getUser().getGoodsId() == data1) {
                        DataController.getInstance().getBookingModel().setGoodsType(DataController.getInstance().getUserData().getUser().getGoodsName());
                        DataController.getInstance().getBookingModel().setGoodsId(DataController.getInstance().getUserData().getUser().getGoodsId());
                    }
                }
            }
        }
    }


    /**
     * Builds the label from the covered flag plus the loading flags. For example, covered with
     * loading only gives "Covered with Loading", uncovered with both gives "Uncovered with Loading
     * & Unloading", and covered with neither gives "Covered". It is called again whenever a
     * loading checkbox changes.
     */
    private void showVehicleType(BookingModel bookingModel) {
        String status = "";
        if (bookingModel.isCovered()) {
            status = "Covered";
        } else {
            status = "Uncovered";
        }
        if (bookingModel.isLoading() || bookingModel.isUnloading()) {
            status = status + " with ";
        }
        if (bookingModel.isLoading() && bookingModel.isUnloading()) {
            status = status + "Loading & Unloading";
        }
        if (bookingModel.isLoading() && !bookingModel.isUnloading()) {
            status = status + "Loading";
        }
        if (!bookingModel.isLoading() && bookingModel.isUnloading()) {
            status = status + "Unloading";
        }

        textViewVehicleType.setText(status);

        // A "bike" category hides the label and the loading services, whatever the loading flags
        // say.
        if (bookingModel.getSelectedvehicleCategoryname().equalsIgnoreCase("bike")){
            textViewVehicleType.setVisibility(View.GONE);
            layoutAdditionalService.setVisibility(View.GONE);
        }

        // When the vehicle allows neither loading nor unloading, the services section is hidden,
        // so those checkboxes cannot be reached.
        boolean allowUnloading = bookingModel.getVehicle().isAllowUnloading();
        boolean allowLoading = bookingModel.getVehicle().isAllowLoading();
        if (!allowUnloading && !allowLoading){
            layoutAdditionalService.setVisibility(View.GONE);
        }

        // The image is read from the singleton's model, not the parameter; setupLayout points both
        // at the same vehicle.
        showVehicleImage(DataController.getInstance().getBookingModel());
    }


    //load vehicle image
    private void showVehicleImage(BookingModel bookingModel) {
        // The vehicle tag is matched case-insensitively, with a covered and an uncovered set of
        // images. "Supr" uses the same images as "Dost", bike has one image for both, and an
        // unknown tag leaves the previous image in place.
        if (bookingModel.isCovered()) {

            if (bookingModel.getVehicle().getTag().equalsIgnoreCase("LR")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_loading_rickshow_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("ACE")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_tata_ace_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Pkup")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_pickup_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Dost")){
                expandedImage.setImageResource(R.drawable.ic_vehicle_dost_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Supr")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_dost_covered);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Bike")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_bike);
            }
        } else {
            if (bookingModel.getVehicle().getTag().equalsIgnoreCase("LR")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_loading_rickshow);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("ACE")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_tata_ace);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Pkup")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_pickup);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Dost")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_dost);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Supr")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_dost);
            } else if (bookingModel.getVehicle().getTag().equalsIgnoreCase("Bike")) {
                expandedImage.setImageResource(R.drawable.ic_vehicle_bike);
            }
        }
    }

    /**
     * update layout according to the booking model
     */
    private void setupLayout(BookingModel bookingModel) {
        // With no vehicle chosen, the first vehicle in the controller's list is written into both
        // the shared model and the parameter. showDialog then asks the user to choose a vehicle at
        // the end of this method.
        if (bookingModel.getVehicle() == null) {
            DataController.getInstance().getBookingModel().setVehicle(DataController.getInstance().getVehicles().get(0));
            bookingModel.setVehicle(DataController.getInstance().getVehicles().get(0));
            showDialog = true;
        }
        textVehicleName.setText(bookingModel.getVehicle().getVehicleName());
        // The drop-point switch label shows the configured limit, the same limit onAddStopClick
        // enforces.
        textViewDropPoint.setText("More than " + DataController.getInstance().getAppConfig().getAllowedDropPoint() + " drop points");
        showVehicleType(bookingModel);
        textViewPhysicalPODCharge.setText(getResources().getString(R.string.Rs)+bookingModel.getVehicle().getPodCharge());
        textViewUrgentPODCharge.setText(getResources().getString(R.string.Rs)+bookingModel.getVehicle().getUrgentPodCharge());
        textDate.setText(bookingModel.getBookingTime());
        // The payment flag is reset before showNormalLayout attaches the listeners. A new booking
        // then starts with neither radio checked, with or without credit. Edits and re-bookings
        // keep the radio that populateData set.
        if (bookingModel.getBookingType() == BookingModel.BookingType.normal) {
            /**
             * if payment is at drop point/pick up point setListeners() should be called before the payment is checked
             */
                isPaymentCheckBoxSelected = false;
                showNormalLayout(bookingModel);
                if (DataController.getInstance().getUserData().getUser().getCreditLimit() != null && DataController.getInstance().getUserData().getUser().getCreditLimit() > 0) {
                    if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.NEW) {
                        isPaymentOptionSelected = false;
                        radioDrop.setChecked(false);
                        radioPickup.setChecked(false);
                    }
                } else {
                    if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.NEW) {
                        radioPickup.setChecked(false);
                        radioDrop.setChecked(false);

                    }
                }
            } else if (bookingModel.getBookingType() == BookingModel.BookingType.hourly) {
            isPaymentCheckBoxSelected = false;
            ArrayList<LandmarkModel> landmarkModels = new ArrayList<>();
            DataController.getInstance().getBookingModel().setBookingType(BookingModel.BookingType.hourly);
            landmarkModels.add(DataController.getInstance().getBookingModel().getLandmarkList().get(0));
            adapter = new AddBookingAdapter(getContext(), landmarkModels);
            recyclerView.setAdapter(adapter);
                showHourlyLayout(bookingModel);
                // Hourly bookings always pay at drop. The listeners are attached by now, so
                // checking drop also runs the hourly branch of the radio handler.
                radioDrop.setChecked(true);
                radioPickup.setChecked(false);
                DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
            }

        // The goods label is shown only for a non-empty goods type. Otherwise it is hidden, not
        // left showing an old value.
        if (bookingModel.getGoodsType() != null && !bookingModel.getGoodsType().equalsIgnoreCase("")) {
            textViewGoodsType.setVisibility(View.VISIBLE);
            textViewGoodsType.setText(bookingModel.getGoodsType());
        } else {
            textViewGoodsType.setVisibility(View.GONE);
        }

        // A zero tip leaves the label as it was. A non-zero tip is written as a bare number,
        // without the currency prefix that onTipAdded and the minus button use.
        if(bookingModel.getTip() != 0)
        {
            addtipText.setText(""+bookingModel.getTip());
        }

        // In hourly mode, tapping the distance field focuses it and asks for the soft keyboard to
        // be shown.
        if (bookingModel.getBookingType() == BookingModel.BookingType.hourly) {

            textViewDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textViewDistance.requestFocus();
                    textViewDistance.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textViewDistance, InputMethodManager.SHOW_IMPLICIT); // ---> this piece of code will display the soft key board
                }
            });

            String temp = textViewDistance.getText().toString();
            Log.e(temp, "setupLayout:..Distance " + temp);
            textViewDistance.setText(textViewDistance.getText().toString());
            // The stored values are cast to int, so a fractional 12.7 shows as "12". Setting the
            // text also runs the watchers, which write the whole number back into the model.
            textViewDistance.setText(String.valueOf((int) bookingModel.getMinimumDistance()));
            textViewDistance.setText(String.valueOf((int) bookingModel.getMinimumDistance()));
            textViewTime.setText(String.valueOf((int) bookingModel.getMinimumTime()));
        }
        //update contact person's number
        if (bookingModel.getLandmarkList().get(0).isFavorite()) {
            if (bookingModel.getMobileNumber() == null || TextUtils.isEmpty(bookingModel.getMobileNumber()))
                editTextMobileNumber.setText(bookingModel.getLandmarkList().get(0).getMobileNumber());
        }
        if (bookingModel.getLandmarkList().get(0).isFavorite()) {
            if (bookingModel.getDropMobileNumber() == null || TextUtils.isEmpty(bookingModel.getDropMobileNumber())) {
                editTextDropMobileNumber.setText(bookingModel.getLandmarkList().get(0).getMobileNumber());
            }
        }


        //for favarioute driver
        if (bookingModel.isAllotToFavDriver() == true) {
            recyclerViewFavDriver.setVisibility(View.VISIBLE);
        } else {
            recyclerViewFavDriver.setVisibility(View.GONE);
        }


        //show alert dailog to slect vehicle
        if(showDialog)
        {
            // Sets check so the goods pre-fill runs again once a vehicle has been picked. Clearing
            // showDialog keeps the alert to one showing per missing vehicle.
            check = true;
            alertUtils.showAlertVehicleListNavigation("Kindly select the vehicle", "",
            (AppCompatActivity) getActivity());
            showDialog = false;
        }
    }

    /**
     * show layout of normal type booking
     *
     * @param bookingModel
     */
    private void showNormalLayout(BookingModel bookingModel) {
        // Hides the hourly time and distance controls. Setting the switch to the state it already
        // has runs no listener, so coming back here from the switch handler does not loop.
        layoutDateTime.setVisibility(View.GONE);
        layoutDropPointInfo.setVisibility(View.GONE);
        switchDropPoint.setChecked(false);
        // Edits get filled values and restricted listeners, re-bookings get filled values and full
        // listeners, and new bookings get only the full listeners.
        if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.EDIT) {
            populateData(bookingModel);
            setEditListeners(bookingModel);
        } else if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.RE_BOOK) {
            populateData(bookingModel);
            setListeners();
        } else {
            setListeners();
        }


    }

    /**
     * show layout of hourly type booking
     *
     * @param bookingModel
     */
    private void showHourlyLayout(BookingModel bookingModel) {
        // Mirror of showNormalLayout for hourly mode: shows the time and distance controls and
        // keeps the drop-point switch on.
        layoutDateTime.setVisibility(View.VISIBLE);
        layoutDropPointInfo.setVisibility(View.GONE);
        switchDropPoint.setChecked(true);
        if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.EDIT) {
            populateData(bookingModel);
            setEditListeners(bookingModel);
        } else if (bookingModel.getBookingEventType() == BookingModel.BookingEventType.RE_BOOK) {
            populateData(bookingModel);
            setListeners();
        } else {
            setListeners();
        }
    }

    /**
     * populate layout data in case of edit or re-book
     *
     * @param bookingModel booking model
     */
    private void populateData(BookingModel bookingModel) {

        // On the first pass this runs before any listener is attached, so the checkbox and radio
        // calls below change the views only. They do not run the POD exclusivity or payment rules.
        editTextMobileNumber.setText(bookingModel.getMobileNumber());
        editTextDropMobileNumber.setText(bookingModel.getDropMobileNumber());
        textVehicleName.setText(bookingModel.getVehicle().getVehicleName());
        editTextDescription.setText(bookingModel.getRemark());

        if (bookingModel.isElectronicPOD()) {
            checkBoxEPOD.setChecked(true);
        } else {
            checkBoxEPOD.setChecked(false);
        }
        if (bookingModel.isPhysicalPOD()) {
            checkBoxPhysicalPOD.setChecked(true);
        } else {
            checkBoxPhysicalPOD.setChecked(false);
        }

        if (bookingModel.isUrgentPOD()) {
            checkBoxUrgentPOD.setChecked(true);
        } else {
            checkBoxUrgentPOD.setChecked(false);
        }
        // An edited or re-booked booking already has a payment location, so the flag is marked as
        // chosen before the matching radio is checked.
        isPaymentOptionSelected = true;
        if (bookingModel.isPaymentAtPickup()) {
            radioPickup.setChecked(true);
        } else {
            radioDrop.setChecked(true);
        }

        if (bookingModel.isAllotToFavDriver()) {
            switchFavDriver.setChecked(true);
        } else {
            switchFavDriver.setChecked(false);
        }

        if (bookingModel.isAllotToExcluDriver()) {
            switchExclDriver.setChecked(true);
        } else {
            switchExclDriver.setChecked(false);
        }


        if (bookingModel.getGoodsType() != null && !TextUtils.isEmpty(bookingModel.getGoodsType())) {
            textViewGoodsType.setVisibility(View.VISIBLE);
            textViewGoodsType.setText(bookingModel.getGoodsType());
        } else {
            textViewGoodsType.setVisibility(View.GONE);
        }


        // The loading checkboxes apply only to normal bookings. Hourly bookings show the stored
        // time and distance as whole numbers instead.
        if (bookingModel.getBookingType() == BookingModel.BookingType.normal) {

            if (bookingModel.isLoading()) {
                checkBoxLoading.setChecked(true);
            } else {
                checkBoxLoading.setChecked(false);
            }
            if (bookingModel.isUnloading()) {
                checkBoxUnloading.setChecked(true);
            } else {
                checkBoxUnloading.setChecked(false);
            }

        } else if (bookingModel.getBookingType() == BookingModel.BookingType.hourly) {
            int distance = (int) bookingModel.getMinimumDistance();
            int time = (int) bookingModel.getMinimumTime();
            textViewDistance.setText("" + distance);
            textViewTime.setText("" + time);
        }

    }

    /**
     * The title is cleared because the collapsing toolbar shows the screen title. The navigation
     * icon sends a back press to the host activity.
     */
    private void setupToolbar() {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Fetches the customer's drivers and keeps only those whose vehicle id equals the selected
     * vehicle category. They are split into favourite and exclusive lists by each driver's
     * exclusive status.
     */
    private void getFavDrivers() {
        Long customerId = DataController.getInstance().getUserData().getUser().getId();
        Call<ActiveDriverModel> call = apiClient.getFavoriteDriverList(customerId);
        call.enqueue(new Callback<ActiveDriverModel>() {
            @Override
            public void onResponse(Call<ActiveDriverModel> call, Response<ActiveDriverModel> response) {
                Log.e("DriverResponse", new Gson().toJson(response.body()));
                // On a successful response with a failure flag, or an empty list, both switches
                // are turned off. Any attached listener then clears the matching allot flags in
                // the model.
                if (response.isSuccessful()) {

                    boolean isSuccess = response.body().getSuccess();
                    if (isSuccess) {
                        List<ActiveDriverDatum> favoriteDriverList = response.body().getData();
                        favoriteDriverDataList = new ArrayList<>();
                        exclusiveDriverDataList = new ArrayList<>();
                        recyclerViewFavDriver.setHasFixedSize(true);
                        recyclerViewExclDriver.setHasFixedSize(true);
                        if (favoriteDriverList.size() != 0) {
                            for (int i = 0; i < favoriteDriverList.size(); i++) {
                                Log.d("DriverResponse 1", "" + DataController.getInstance().getBookingModel().getSelectedVehicleCategory());
                                Log.d("DriverResponse 2", "" + favoriteDriverList.get(i).getVehicleId());
                                // Drivers with a different vehicle id are dropped. For example,
                                // with category 4, drivers on vehicles 4 and 4 (exclusive) and 7
                                // give one favourite, one exclusive, and none from vehicle 7.
                                if (DataController.getInstance().getBookingModel().getSelectedVehicleCategory() == favoriteDriverList.get(i).getVehicleId() && !favoriteDriverList.get(i).isStatusExclusive()) {
                                    favoriteDriverDataList.add(favoriteDriverList.get(i));
                                } else if (DataController.getInstance().getBookingModel().getSelectedVehicleCategory() == favoriteDriverList.get(i).getVehicleId() && favoriteDriverList.get(i).isStatusExclusive()) {
                                    exclusiveDriverDataList.add(favoriteDriverList.get(i));
                                }
                            }

                            // The switch stays on only if the model asked for it, a matching
                            // driver exists and the user is not exclusive. Example: the model
                            // wants a favourite driver but the favourite list is empty, so the
                            // switch goes off and its handler, if attached, sets the favourite
                            // flag to false.
                            if (DataController.getInstance().getBookingModel().isAllotToFavDriver() && favoriteDriverDataList.size() != 0 && !isExclusive) {
                                recyclerViewFavDriver.setVisibility(View.VISIBLE);
                                switchFavDriver.setChecked(true);
                            } else {
                                recyclerViewFavDriver.setVisibility(View.GONE);
                                switchFavDriver.setChecked(false);
                            }
                            if (DataController.getInstance().getBookingModel().isAllotToExcluDriver() && exclusiveDriverDataList.size() != 0 && !isExclusive) {
                                recyclerViewExclDriver.setVisibility(View.VISIBLE);
                                switchExclDriver.setChecked(true);
                            } else {
                                recyclerViewExclDriver.setVisibility(View.GONE);
                                switchExclDriver.setChecked(false);
                            }

                            // Both lists scroll horizontally, and item taps come back to this
                            // fragment as listener.
                            FavoriteDriverRecyclerView favoriteDriverRecyclerView = new FavoriteDriverRecyclerView(getActivity(), favoriteDriverDataList);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewFavDriver.setLayoutManager(linearLayoutManager);
                            recyclerViewFavDriver.setItemAnimator(new DefaultItemAnimator());
                            recyclerViewFavDriver.setAdapter(favoriteDriverRecyclerView);
                            favoriteDriverRecyclerView.setOnItemClickListener(AddBookingFragment.this);


                            FavoriteDriverRecyclerView exclusiveDriverRecyclerView = new FavoriteDriverRecyclerView(getActivity(), exclusiveDriverDataList);
                            LinearLayoutManager exclusiveDriverLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewExclDriver.setLayoutManager(exclusiveDriverLayoutManager);
                            recyclerViewExclDriver.setItemAnimator(new DefaultItemAnimator());
                            recyclerViewExclDriver.setAdapter(exclusiveDriverRecyclerView);
                            exclusiveDriverRecyclerView.setOnItemClickListener(AddBookingFragment.this);

                        } else {
                            switchFavDriver.setChecked(false);
                            switchExclDriver.setChecked(false);
                        }
                    } else {
                        switchFavDriver.setChecked(false);
                        switchExclDriver.setChecked(false);
                    }
                } else {
                    // A non-2xx response only dismisses the loader; the switches keep their
                    // current state.
                    loaderDialog.dismissDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ActiveDriverModel> call, Throwable t) {
                loaderDialog.dismissDialog(getActivity());

                // Once the fragment is detached, getString would throw, so no snackbar is built
                // then.
                if (!isAdded()) return;
                // check if internet issue
                if (t instanceof SocketException) {
                    // A socket error is reported as a poor connection. Any other failure is
                    // reported as a server error and sent to Crashlytics.
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootview);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootview);
                    Crashlytics.logException(new Throwable("customerActiveFavouriteDriverList"+ t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });

    }

    /**
     * set listeners for a new or re-booked booking
     */
    private void setListeners() {
        //recyclerview
        adapter.setOnItemClickListener(this);
        // Every listener is this fragment, which dispatches on the view id in onClick and the two
        // onCheckedChanged methods.
        goodsLayout.setOnClickListener(this);
        //status-switch
        switchDropPoint.setOnCheckedChangeListener(this);
        switchFavDriver.setOnCheckedChangeListener(this);
        switchExclDriver.setOnCheckedChangeListener(this);
        radioGroupPayment.setOnCheckedChangeListener(this);
        //textview-pod-goods
        buttonGoodsType.setOnClickListener(this);
        addtip.setOnClickListener(this);
        minusTip.setOnClickListener(this);
        imageViewTimeIncrease.setOnClickListener(this);
        imageViewTimeDecrease.setOnClickListener(this);
        imageViewDistanceIncrease.setOnClickListener(this);
        imageViewDistanceDecrease.setOnClickListener(this);

        //checkbox

        checkBoxEPOD.setOnCheckedChangeListener(this);
        checkBoxUrgentPOD.setOnCheckedChangeListener(this);
        checkBoxPhysicalPOD.setOnCheckedChangeListener(this);
        checkBoxLoading.setOnCheckedChangeListener(this);
        checkBoxUnloading.setOnCheckedChangeListener(this);
        // The contact and description fields each get a TextChangeListener bound to that field.
        editTextMobileNumber.addTextChangedListener(new TextChangeListener(editTextMobileNumber));
        editTextDropMobileNumber.addTextChangedListener(new TextChangeListener(editTextDropMobileNumber));
        editTextDescription.addTextChangedListener(new TextChangeListener(editTextDescription));
    }

    /**
     * set listeners as per edit booking and requested
     *
     * @param bookingModel booking model
     */
    private void setEditListeners(BookingModel bookingModel) {
        // Editable controls get this fragment as their listener. Locked ones are greyed and made
        // non-clickable, so the edit keeps its original values.
        adapter.setOnItemClickListener(this);
        //status-switch
        if (bookingModel.isloadingEditable()) {
            checkBoxLoading.setOnCheckedChangeListener(this);
        } else {
            checkBoxLoading.setTextColor(getResources().getColor(R.color.colorLightGray));
            checkBoxLoading.setClickable(false);
            checkBoxLoading.setOnCheckedChangeListener(null);
        }
        if (bookingModel.isunloadingEditable()) {
            checkBoxUnloading.setOnCheckedChangeListener(this);
        } else {
            checkBoxUnloading.setTextColor(getResources().getColor(R.color.colorLightGray));
            checkBoxUnloading.setClickable(false);
            checkBoxUnloading.setOnCheckedChangeListener(null);
        }
        // initializeUi has already given the date label a click listener. That made it clickable,
        // so setting it non-clickable here is what blocks the picker.
        if (bookingModel.isScheduleTimeEditable()) {
            textDate.setClickable(true);
        } else {
            textDate.setClickable(false);
        }
        // Without the tip-edit flag, both add and minus lose their listeners, so the tip keeps its
        // booked value.
        if (bookingModel.isTipEdit()) {
            addtip.setOnClickListener(this);
            minusTip.setOnClickListener(this);
        } else {
            addtipText.setTextColor(getResources().getColor(R.color.colorLightGray));
            addtip.setOnClickListener(null);
            minusTip.setOnClickListener(null);
        }
        // Contact editing is one flag for both numbers. When it is off, the fields are disabled
        // and greyed, and they get no text listener.
        if (bookingModel.isContactEdit()) {
            editTextDropMobileNumber.addTextChangedListener(new TextChangeListener(editTextDropMobileNumber));
        } else {
            editTextDropMobileNumber.setClickable(false);
            editTextDropMobileNumber.setEnabled(false);
            editTextDropMobileNumber.setTextColor(getResources().getColor(R.color.colorLightGray));
        }

        if (bookingModel.isContactEdit()) {
            editTextMobileNumber.addTextChangedListener(new TextChangeListener(editTextMobileNumber));
        } else {
            editTextMobileNumber.setClickable(false);
            editTextMobileNumber.setEnabled(false);
            editTextMobileNumber.setTextColor(getResources().getColor(R.color.colorLightGray));
        }
        // The compound-button handler has no case for the radio ids, so only the group listener
        // applies the payment rules. When payment is locked, the group gets no listener at all.
        if (bookingModel.isPaymentMethodEditable()) {
            radioPickup.setOnCheckedChangeListener(this);
            radioDrop.setOnCheckedChangeListener(this);
            radioGroupPayment.setOnCheckedChangeListener(this);
        } else {
            radioPickup.setTextColor(getResources().getColor(R.color.colorLightGray));
            radioDrop.setClickable(false);
            radioPickup.setClickable(false);
            radioDrop.setTextColor(getResources().getColor(R.color.colorLightGray));

        }

        // The goods button gets a listener only when goods are editable. Otherwise it is disabled
        // and the chosen goods label greyed, while the tap area around it still has no lock here.
        if (bookingModel.isGoodsEditable()) {
            buttonGoodsType.setOnClickListener(this);
        } else {
            buttonGoodsType.setClickable(false);
            textViewGoodsType.setTextColor(getResources().getColor(R.color.colorLightGray));
        }
        // Switches are always attached here. removeEditbookingListerner, called after setupLayout,
        // then detaches the ones the booking forbids.
        switchDropPoint.setOnCheckedChangeListener(this);
        switchFavDriver.setOnCheckedChangeListener(this);
        switchExclDriver.setOnCheckedChangeListener(this);
        // The POD edit flag locks all three POD boxes together, because their handlers change one
        // another's states.
        if (bookingModel.isPodEditable()) {
            checkBoxEPOD.setOnCheckedChangeListener(this);
            checkBoxPhysicalPOD.setOnCheckedChangeListener(this);
            checkBoxUrgentPOD.setOnCheckedChangeListener(this);
        } else {
            checkBoxEPOD.setTextColor(getResources().getColor(R.color.colorLightGray));
            checkBoxEPOD.setClickable(false);
            checkBoxPhysicalPOD.setTextColor(getResources().getColor(R.color.colorLightGray));
            checkBoxPhysicalPOD.setClickable(false);
            checkBoxUrgentPOD.setTextColor(getResources().getColor(R.color.colorLightGray));
            checkBoxUrgentPOD.setClickable(false);

        }
        // The schedule flag controls the hourly time buttons as well as the date label.
        if (bookingModel.isScheduleTimeEditable()) {
            imageViewTimeIncrease.setOnClickListener(this);
            imageViewTimeDecrease.setOnClickListener(this);
        } else {
            textViewTime.setTextColor(getResources().getColor(R.color.colorLightGray));
            imageViewTimeIncrease.setClickable(false);
            imageViewTimeDecrease.setClickable(false);
        }

        // Distance + and - are never locked in edit mode.
        imageViewDistanceIncrease.setOnClickListener(this);
        imageViewDistanceDecrease.setOnClickListener(this);

        editTextDescription.addTextChangedListener(new TextChangeListener(editTextDescription));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The host must be MainActivity. Its action bar is hidden while this fragment's collapsing
     * toolbar is on screen, and onStop shows it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        Log.e("AddBookingFragment", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AddBookingFragment", "onResume: " +
                DataController.getInstance().getBookingModel().getMobileNumber() + " : " +
                DataController.getInstance().getBookingModel().getRemark());

    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();

        Log.e("AddBookingFragment", "onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * The landmark list holds the pickup plus the drops, so size minus one is the drop count. With
     * a limit of 3, pickup plus three drops gives 3 < 3, which fails and shows the limit snackbar.
     */
    @Override
    public void onAddStopClick(int position) {
        Log.e("onAddStopClick", position + " : " + (DataController.getInstance().getBookingModel().getLandmarkList().size() - 1) + " : " +
                DataController.getInstance().getAppConfig().getAllowedDropPoint());
        if (DataController.getInstance().getBookingModel().getLandmarkList().size()-1 < DataController.getInstance().getAppConfig().getAllowedDropPoint()) {
            Intent addLandmarkIntent = new Intent(getContext(), SearchLocationActivity.class);
            addLandmarkIntent.putExtra("title", getString(R.string.enter_drop_location1));
            // Started through the activity, so the result reaches the activity first under the
            // add-landmark code.
            getActivity().startActivityForResult(addLandmarkIntent, REQUEST_CODE_ADD_LANDMARK);
        } else {
            SnakeAlert.setSnake(getActivity(), "Maximum Stop point limit reached", rootview);
        }
    }

    /**
     * Removes the contact row at the same position the landmark adapter reports.
     */
    @Override
    public void onRemoveStopClick(int position) {
        addBookingMobileAdapter.removeItem(position);
    }

    /**
     * The tapped row is remembered before the search opens, so the change result can update that
     * exact model and row.
     */
    @Override
    public void onLandmarkClick(int position, LandmarkModel landmarkModel) {
        Log.e("onLandmarkClick", position + "");
        selectedLandmarkPosition = position;
        selectedLandmarkModel = landmarkModel;
        Intent addLandmarkIntent = new Intent(getContext(), SearchLocationActivity.class);
        if (landmarkModel.isPickup()) {
            addLandmarkIntent.putExtra("title", getString(R.string.enter_pickup_location));
        } else {

            // Only drop edits are sent to analytics; pickup edits are not.
            Tracker googleTracker = GoogleTracking.getDefaultTracker(getActivity());
            googleTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Add Booking Drop point")
                    .setAction("Add Booking Drop point")
                    .setLabel("Add Booking Drop point")
                    .build());
            addLandmarkIntent.putExtra("title", getString(R.string.enter_drop_location1));
        }
        getActivity().startActivityForResult(addLandmarkIntent, REQUEST_CODE_CHANGE_LANDMARK);
    }

    /**
     * Handles switches and checkboxes by view id. Several cases check other boxes in code, and
     * that runs this method again for those boxes unless their listener was detached first.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switch_more_than:
                // The tutorial starts on every toggle of this switch, before the mode changes.
                tutorialFunction.startAddBookingMoreDropPointTutorial(getActivity(),switchDropPoint, DataController.getInstance().getAppConfig().getAllowedDropPoint());
                // On: hourly mode, and the list shows only the pickup. The model's landmark list
                // keeps its drops until fare estimate trims it. Off: normal mode and the full
                // list. Either way a new adapter needs the click listener attached again.
                if (b == true) {
                    ArrayList<LandmarkModel> landmarkModels = new ArrayList<>();
                    DataController.getInstance().getBookingModel().setBookingType(BookingModel.BookingType.hourly);
                    landmarkModels.add(DataController.getInstance().getBookingModel().getLandmarkList().get(0));
                    adapter = new AddBookingAdapter(getContext(), landmarkModels);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(this);
                } else {
                    DataController.getInstance().getBookingModel().setBookingType(BookingModel.BookingType.normal);
                    adapter = new AddBookingAdapter(getContext(), DataController.getInstance().getBookingModel().getLandmarkList());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(this);
                }
                adapter.notifyDataSetChanged();
                // Re-applies the whole layout for the new mode: visibility, payment radios,
                // listeners and the time and distance values.
                setupLayout(DataController.getInstance().getBookingModel());
                break;
                // Turning the favourite switch on needs at least one matching driver. It then
                // turns the exclusive switch off, which runs that case with false, and makes the
                // favourite flag the only allot flag that is set.
                case R.id.switch_allot_fav_driver:
                    if (b) {
                        if (favoriteDriverDataList != null && favoriteDriverDataList.size() > 0) {
                            recyclerViewFavDriver.setVisibility(View.VISIBLE);
                            recyclerViewExclDriver.setVisibility(View.GONE);
                            switchExclDriver.setChecked(false);
                            DataController.getInstance().getBookingModel().setAllotToFavDriver(b);
                            DataController.getInstance().getBookingModel().setAllotToExcluDriver(!b);
                        } else {
                            // With no matching drivers the switch is put back off. That runs this
                            // case again with false, which clears the flag, before the alert
                            // explains why.
                            switchFavDriver.setChecked(false);
                            alertUtils.showAlert("",
                                    "Looks like you haven't added any favourite drivers for this vehicle category. Add a favourite driver from 'Manage My Fleet' tab.",
                                    getContext(), false);
                        }
                    } else {
                        DataController.getInstance().getBookingModel().setAllotToFavDriver(b);
                        recyclerViewFavDriver.setVisibility(View.GONE);
                    }
                    break;

                case R.id.switch_allot_excl_driver:
                    if (b) {
                        if (exclusiveDriverDataList != null && exclusiveDriverDataList.size() > 0) {
                            recyclerViewExclDriver.setVisibility(View.VISIBLE);
                            recyclerViewFavDriver.setVisibility(View.GONE);
                            switchFavDriver.setChecked(false);
                            // Exclusive customers keep their forced exclusive allotment, so for
                            // them the switch changes only visibility, not the model.
                            if (!isExclusive) {
                                DataController.getInstance().getBookingModel().setAllotToExcluDriver(b);
                                DataController.getInstance().getBookingModel().setAllotToFavDriver(!b);
                            }
                        } else {
                            switchExclDriver.setChecked(false);
                            alertUtils.showAlert("",
                                    "Looks like you haven't added any exclusive drivers for this vehicle category. Add a exclusive driver from 'Manage My Fleet' tab.",
                                    getContext(), false);
                        }
                    } else {
                        if (!isExclusive) {
                            DataController.getInstance().getBookingModel().setAllotToExcluDriver(b);
                            recyclerViewExclDriver.setVisibility(View.GONE);
                        }
                    }
                    break;

            // The three POD boxes act as a one-of-three choice when one is turned on. If this
            // box's flag was off, it is set, and the other two views and flags are cleared with
            // their listeners detached so their cases do not run. Example: electronic on, the user
            // taps physical, and the result is physical only. Tapping physical again finds its
            // flag on and just clears it, leaving no POD selected.
            case R.id.check_box_physical:
                if (DataController.getInstance().getBookingModel().isPhysicalPOD()) {
                    DataController.getInstance().getBookingModel().setPhysicalPOD(b);
                } else {
                    DataController.getInstance().getBookingModel().setPhysicalPOD(b);
                    DataController.getInstance().getBookingModel().setElectronicPOD(!b);
                    // For vehicles with city id 2, physical POD also forces payment at drop. This
                    // check runs the radio group handler, whose physical-POD branch accepts drop.
                    if (DataController.getInstance().getBookingModel().getVehicle().getCityId().longValue() == 2L) {
                        radioDrop.setChecked(true);
                    }
                    checkBoxUrgentPOD.setOnCheckedChangeListener(null);
                    checkBoxEPOD.setOnCheckedChangeListener(null);
                    checkBoxUrgentPOD.setChecked(!b);
                    checkBoxEPOD.setChecked(!b);
                    DataController.getInstance().getBookingModel().setElectronicPOD(!b);
                    DataController.getInstance().getBookingModel().setUrgentPOD(!b);
                    checkBoxUrgentPOD.setOnCheckedChangeListener(this);
                    checkBoxEPOD.setOnCheckedChangeListener(this);
                }
                break;
            case R.id.check_box_electronic:
                if (DataController.getInstance().getBookingModel().isElectronicPOD()) {
                    DataController.getInstance().getBookingModel().setElectronicPOD(b);
                } else {
                    DataController.getInstance().getBookingModel().setElectronicPOD(b);
                    checkBoxUrgentPOD.setOnCheckedChangeListener(null);
                    checkBoxPhysicalPOD.setOnCheckedChangeListener(null);
                    checkBoxUrgentPOD.setChecked(!b);
                    checkBoxPhysicalPOD.setChecked(!b);
                    DataController.getInstance().getBookingModel().setPhysicalPOD(!b);
                    DataController.getInstance().getBookingModel().setUrgentPOD(!b);
                    checkBoxUrgentPOD.setOnCheckedChangeListener(this);
                    checkBoxPhysicalPOD.setOnCheckedChangeListener(this);
                }
                break;
            case R.id.check_box_urgent_pod:
                if (DataController.getInstance().getBookingModel().isUrgentPOD()) {
                    DataController.getInstance().getBookingModel().setUrgentPOD(b);
                } else {
                    DataController.getInstance().getBookingModel().setUrgentPOD(b);
                    checkBoxPhysicalPOD.setOnCheckedChangeListener(null);
                    checkBoxEPOD.setOnCheckedChangeListener(null);
                    checkBoxPhysicalPOD.setChecked(!b);
                    checkBoxEPOD.setChecked(!b);
                    DataController.getInstance().getBookingModel().setElectronicPOD(!b);
                    DataController.getInstance().getBookingModel().setPhysicalPOD(!b);
                    checkBoxPhysicalPOD.setOnCheckedChangeListener(this);
                    checkBoxEPOD.setOnCheckedChangeListener(this);
                }

                break;
            // Loading changes also rebuild the vehicle label, for example "Covered" to "Covered
            // with Loading".
            case R.id.check_box_loading:
                DataController.getInstance().getBookingModel().setLoading(b);
                showVehicleType(DataController.getInstance().getBookingModel());
                break;
            case R.id.check_box_unloading:
                DataController.getInstance().getBookingModel().setUnloading(b);
                showVehicleType(DataController.getInstance().getBookingModel());
                break;

        }
    }

    /**
     * Applies the payment rules, which depend on the vehicle's city id (2 or any other), the
     * booking type, the user's credit limit and physical POD. Checking a radio from inside this
     * method calls it again with that radio's id.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        if (DataController.getInstance().getBookingModel().getVehicle().getCityId().longValue() == 2L) {
            if (DataController.getInstance().getBookingModel().getBookingType() == BookingModel.BookingType.normal) {
                // City 2, normal booking, positive credit limit: without physical POD only pickup
                // is allowed, and with physical POD only drop.
                if (DataController.getInstance().getUserData().getUser().getCreditLimit() != null && DataController.getInstance().getUserData().getUser().getCreditLimit() > 0) {
                    if (!DataController.getInstance().getBookingModel().isPhysicalPOD()) {
                        if (i == R.id.radio_drop) {
                            // A drop choice is refused. After the first handled change it becomes
                            // pickup with a snackbar, and that nested call stores pickup. Before
                            // the first handled change, drop is simply unchecked.
                            if (isPaymentCheckBoxSelected) {
                                isPaymentOptionSelected = false;
                                radioDrop.setChecked(false);
                                radioPickup.setChecked(true);
                                SnakeAlert.setSnake(getActivity(), "Payment can be done only at pickup location if you have credit limit", rootview);
                            } else {
                                isPaymentOptionSelected = false;
                                radioDrop.setChecked(false);
                            }
                        } else if (i == R.id.radio_pickup) {
                            isPaymentOptionSelected = true;
                            radioPickup.setChecked(true);
                            radioDrop.setChecked(false);
                            DataController.getInstance().getBookingModel().setPaymentAtPickup(true);
                        }
                        // After this the flag is set, so later refusals explain themselves. The
                        // physical-POD branch below leaves the flag unchanged.
                        isPaymentCheckBoxSelected = true;
                    } else {
                        // With physical POD the payment stays at drop. A pickup choice is moved
                        // back to drop with a snackbar.
                        if (i == R.id.radio_drop) {
                            isPaymentOptionSelected = true;
                            radioDrop.setChecked(true);
                            radioPickup.setChecked(false);
                            DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
                        } else if (i == R.id.radio_pickup) {
                            isPaymentOptionSelected = true;
                            radioDrop.setChecked(true);
                            radioPickup.setChecked(false);
                            SnakeAlert.setSnake(getActivity(), "Payment can be done only at drop-Off location.", rootview);
                        }
                    }
                } else {
                    // City 2, normal booking, no credit: physical POD still forces drop; without
                    // it either location is stored as chosen.
                    if (DataController.getInstance().getBookingModel().isPhysicalPOD()) {
                        if (i == R.id.radio_drop) {
                            isPaymentOptionSelected = true;
                            radioDrop.setChecked(true);
                            radioPickup.setChecked(false);
                            DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
                        } else if (i == R.id.radio_pickup) {
                            radioDrop.setChecked(true);
                            radioPickup.setChecked(false);
                            SnakeAlert.setSnake(getActivity(), "Payment can be done only at drop-Off location.", rootview);
                        }
                    } else {
                        if (i == R.id.radio_pickup) {
                            isPaymentOptionSelected = true;
                            radioDrop.setChecked(false);
                            radioPickup.setChecked(true);
                            DataController.getInstance().getBookingModel().setPaymentAtPickup(true);
                        } else if (i == R.id.radio_drop) {
                            isPaymentOptionSelected = true;
                            radioDrop.setChecked(true);
                            radioPickup.setChecked(false);
                            DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
                        }
                    }
                }
            } else if (DataController.getInstance().getBookingModel().getBookingType() == BookingModel.BookingType.hourly) {
                // Hourly bookings always pay at drop, whatever is tapped. The snackbar for a
                // pickup tap appears only after the first handled change, so the programmatic
                // check in setupLayout stays silent.
                isPaymentOptionSelected = true;
                DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
                if (i == R.id.radio_pickup) {
                    radioDrop.setChecked(true);
                    if (isPaymentCheckBoxSelected) {
                        SnakeAlert.setSnake(getActivity(), "Payment can be done only at drop-Off location.", rootview);
                    }
                } else if (i == R.id.radio_drop) {
                    radioDrop.setChecked(true);
                    radioPickup.setChecked(false);
                }
                isPaymentCheckBoxSelected = true;
            }
        } else {

            // Other cities, normal booking: with credit only pickup is allowed, the same as city 2
            // without physical POD; without credit both are stored. POD does not limit payment
            // here.
            if (DataController.getInstance().getBookingModel().getBookingType() == BookingModel.BookingType.normal) {
                if (DataController.getInstance().getUserData().getUser().getCreditLimit() != null && DataController.getInstance().getUserData().getUser().getCreditLimit() > 0) {
                    if (i == R.id.radio_drop) {

                        if (isPaymentCheckBoxSelected) {
                            isPaymentOptionSelected = false;
                            radioDrop.setChecked(false);
                            radioPickup.setChecked(true);
                            SnakeAlert.setSnake(getActivity(), "Payment can be done only at pickup location if you have credit limit", rootview);
                        } else {
                            isPaymentOptionSelected = false;
                            radioDrop.setChecked(false);
                        }
                    } else if (i == R.id.radio_pickup) {
                        // Pickup is stored without checking the radio again, because the user's
                        // tap already checked it.
                        isPaymentOptionSelected = true;
                        DataController.getInstance().getBookingModel().setPaymentAtPickup(true);
                    }
                    isPaymentCheckBoxSelected = true;
                } else {
                    if (i == R.id.radio_pickup) {
                        isPaymentOptionSelected = true;
                        DataController.getInstance().getBookingModel().setPaymentAtPickup(true);
                    } else if (i == R.id.radio_drop) {
                        isPaymentOptionSelected = true;
                        radioDrop.setChecked(true);
                        DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
                    }
                }
            } else if (DataController.getInstance().getBookingModel().getBookingType() == BookingModel.BookingType.hourly) {
                isPaymentOptionSelected = true;
                DataController.getInstance().getBookingModel().setPaymentAtPickup(false);
                if (i == R.id.radio_pickup) {
                    radioDrop.setChecked(true);
                    if (isPaymentCheckBoxSelected) {
                        SnakeAlert.setSnake(getActivity(), "Payment can be done only at drop-Off location.", rootview);
                    }
                } else if (i == R.id.radio_drop) {
                    radioDrop.setChecked(true);
                    radioPickup.setChecked(false);
                }
                isPaymentCheckBoxSelected = true;
            }
        }
    }

    /**
     * Dispatches the clicks registered by initializeUi, setListeners and setEditListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The date dialog built by getTimeStatus opens the time dialog after a date is set, so
            // both steps run in one flow.
            case R.id.text_date:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    fromDatePickerDialog.show();
                }
                else SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),rootview);
                break;
            // The first tap on either goods control only shows the tutorial and stores the
            // preference. Both controls share one preference key, so the tutorial is shown once in
            // total. Later taps open the goods list for the current vehicle id.
            case R.id.goods_Layout:
                if (!PreferenceConnector.readBoolean(mContext, "types of goods", false)) {
                    PreferenceConnector.writeBoolean(mContext, "types of goods", true);
                    tutorialFunction.startAddBookingTypesofGoodsTutorial(getActivity(), goodsFind);
                }
                else {
                    Intent goodsIntent = new Intent(getActivity(), TypesOfGoodsActivity.class);
                    goodsIntent.putExtra("vehicle_id", DataController.getInstance().getBookingModel().getVehicle().getId().intValue());
                    getActivity().startActivityForResult(goodsIntent, REQUEST_CODE_GOODS);
                }
                break;
            // The first tap shows the tip tutorial. Later taps open the tip dialog with the
            // current tip.
            case R.id.textView_tipdialog:
                if (!PreferenceConnector.readBoolean(mContext, "add tip", false)) {
                    PreferenceConnector.writeBoolean(mContext, "add tip", true);
                    tutorialFunction.startAddBookingAddTipTutorial(getActivity(), addtipText);
                }
                else {
                    showTipDialog();
                }
                break;
            // Clears the tip in both the label and the model, keeping the currency prefix.
            case R.id.minus:
                addtipText.setText(getResources().getString(R.string.Rs)+"0");
            DataController.getInstance().getBookingModel().setTip(0);
            break;
            // An empty field counts as 0. The new text also runs the watcher, which already stores
            // the value. Example: "5" becomes "6" and the model's minimum time 6.
            case R.id. imageView_time_increase:
                if(textViewTime.getText().toString().equals("")){
                    textViewTime.setText("0");
                }
                textViewTime.setText(String.valueOf(Integer.parseInt(textViewTime.getText().toString())+1));
                DataController.getInstance().getBookingModel().setMinimumTime(Integer.parseInt(textViewTime.getText().toString()));
            break;

            case R.id. imageView_time_decrease:
                if(textViewTime.getText().toString().equals("")){
                    textViewTime.setText("0");
                    DataController.getInstance().getBookingModel().setMinimumTime(Integer.parseInt(textViewTime.getText().toString()));
                }
                // Decrements stop at 0, so the value never goes negative.
                if(Integer.parseInt(textViewTime.getText().toString())!=0) {
                    textViewTime.setText(String.valueOf(Integer.parseInt(textViewTime.getText().toString()) - 1));
                    DataController.getInstance().getBookingModel().setMinimumTime(Integer.parseInt(textViewTime.getText().toString()));
                }
                break;
            case R.id. imageView_distance_increase:
                if(textViewDistance.getText().toString().equals("")){
                    textViewDistance.setText("0");
                }
                textViewDistance.setText(String.valueOf(Integer.parseInt(textViewDistance.getText().toString())+1));
                DataController.getInstance().getBookingModel().setMinimumDistance(Integer.parseInt(textViewDistance.getText().toString()));
                break;

            case R.id. imageView_distance_decrease:
                if(textViewDistance.getText().toString().equals("")){
                    textViewDistance.setText("0");
                }
                if(Integer.parseInt(textViewDistance.getText().toString())!=0) {
                    textViewDistance.setText(String.valueOf(Integer.parseInt(textViewDistance.getText().toString()) - 1));
                    DataController.getInstance().getBookingModel().setMinimumDistance(Integer.parseInt(textViewDistance.getText().toString()));
                }
                break;

            case R.id.textView_types_of_goods:
                if (!PreferenceConnector.readBoolean(mContext, "types of goods", false)) {
                    PreferenceConnector.writeBoolean(mContext, "types of goods", true);
                    tutorialFunction.startAddBookingTypesofGoodsTutorial(getActivity(), goodsFind);
                }
                else {
                    Intent goodsIntent = new Intent(getActivity(), TypesOfGoodsActivity.class);
                    goodsIntent.putExtra("vehicle_id", DataController.getInstance().getBookingModel().getVehicle().getId().intValue());
                    getActivity().startActivityForResult(goodsIntent, REQUEST_CODE_GOODS);
                }

                break;
            case R.id.button_fare_estimate:
                // Failures while hiding the keyboard are ignored so they never block the estimate.
                try {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : getActivity().getCurrentFocus().getWindowToken(), 0);

                } catch (Exception ex) {

                }

                // Nothing happens unless validation passes. checkValidations has already flagged
                // the field and scrolled to it.
                if (checkValidations(DataController.getInstance().getBookingModel())) {

                    Tracker googleTracker = GoogleTracking.getDefaultTracker(getActivity());
                    googleTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Add Booking")
                            .setAction("Add Booking")
                            .setLabel("Add Booking")
                            .build());
                    if (NetworkAvailablity.chkStatus(mContext)) {

                        // Hourly bookings keep only the pickup, and the model's list is cleared
                        // for good. For example, pickup plus two drops becomes just the pickup,
                        // and switching back to normal later shows only the pickup.
                        if (DataController.getInstance().getBookingModel().getBookingType() == BookingModel.BookingType.hourly) {
                            LandmarkModel landmarkModel = DataController.getInstance().getBookingModel().getLandmarkList().get(0);
                            DataController.getInstance().getBookingModel().getLandmarkList().clear();
                            DataController.getInstance().getBookingModel().getLandmarkList().add(landmarkModel);
                        }

                        //calling trip estimated fragment
                        getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                .replace(R.id.root_container, new TripEstimatedFragment())
                                .addToBackStack(TripEstimatedFragment.class.getName())
                                .commit();

                        // Cleared so that when the view is rebuilt on return from the trip
                        // estimate, onViewCreated keeps the current goods instead of resetting
                        // them.
                        check = false;

                    }
                    else
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),rootview);

                }
                break;

            case R.id.expandedImage:
                // A vehicle change is offered only when the booking allows it. check is set so the
                // goods are checked again against the new vehicle's allowed list.
                if (DataController.getInstance().getBookingModel().isVehicleEdit()) {
                    check = true;
                    getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                            .replace(R.id.root_container, new VehicleListFragment())
                            .addToBackStack(VehicleListFragment.class.getName())
                            .commit();

                }
                break;
        }
    }

    /**
     * Opens the rate card for the selected vehicle category; the toolbar's issue menu item calls
     * this.
     */
    private void showInfoData() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        RateCardDialogFragment rateCardDialogFragment = RateCardDialogFragment.newInstance(DataController.getInstance().getBookingModel().getSelectedVehicleCategory());
        rateCardDialogFragment.show(fm, "fragment rate card");
    }

    /**
     * Checks the form in order and stops at the first failing group: landmarks, then hourly time,
     * distance and contact, then contact and goods. Each failure marks the field, scrolls to it
     * and returns false.
     */
    private boolean checkValidations(BookingModel bookingModel) {
        ArrayList<LandmarkModel> landmarkModel = bookingModel.getLandmarkList();
        boolean allValid = true;
        int stopPoint = landmarkModel.size();
        // The drop count is stored even when validation fails. For example, pickup plus two drops
        // stores 2.
        bookingModel.setNumberOfDropPoints(stopPoint - 1);
        if (bookingModel.getBookingType() == BookingModel.BookingType.normal) {
            // A normal booking with fewer than two landmarks fails with no message.
            if (landmarkModel.size() < 2) {
                allValid = false;
                return allValid;
            }
            // A landmark fails when it is null, blank or still the drop placeholder text. Every
            // failing landmark is marked, not just the first.
            for (int i = 0; i < landmarkModel.size(); i++) {
                if (landmarkModel.get(i).getLandmark() == null || landmarkModel.get(i).getLandmark().trim().equalsIgnoreCase("") || landmarkModel.get(i).getLandmark().trim().equalsIgnoreCase(getString(R.string.enter_drop_location))) {
                    allValid = false;
                    Log.e("index", landmarkModel.indexOf(landmarkModel.get(i)) + " : " + landmarkModel.size() + " : " + landmarkModel.get(i).getLandmark());
                    adapter.setErrorOnItem(landmarkModel.get(i));
                    recyclerView.getParent().requestChildFocus(recyclerView, recyclerView);
                    scrollView.scrollTo(0,recyclerView.getBottom());
                }
            }
            if (!allValid)
                return allValid;

        } else if (bookingModel.getBookingType() == BookingModel.BookingType.hourly) {

            allValid = true;
            // Hourly bookings check only the pickup at index 0.
            for (int i = 0; i < 1; i++) {
                Log.e("index", landmarkModel.indexOf(landmarkModel.get(i)) + " : " + landmarkModel.size() + " : " + landmarkModel.get(i).getLandmark());
                if (landmarkModel.get(i).getLandmark() == null || landmarkModel.get(i).getLandmark().trim().equalsIgnoreCase("") || landmarkModel.get(i).getLandmark().trim().equalsIgnoreCase(getString(R.string.enter_drop_location))) {
                    allValid = false;
                    Log.e("index", landmarkModel.indexOf(landmarkModel.get(i)) + " : " + landmarkModel.size() + " : " + landmarkModel.get(i).getLandmark());
                    adapter.setErrorOnItem(landmarkModel.get(i));
                    scrollView.scrollTo(0,recyclerView.getBottom());
                    recyclerView.getParent().requestChildFocus(recyclerView, recyclerView);
                }
            }
            if (!allValid)
                return allValid;


            // Zero time is checked before zero distance, so only one of them is reported at a
            // time.
            if (bookingModel.getMinimumTime() == 0.0 || bookingModel.getMinimumTime() == 0 || bookingModel.getMinimumTime() == 0.0f) {
                allValid = false;
                SnakeAlert.setSnake(getActivity(), getString(R.string.error_approximate_time), rootview);
                layoutDateTime.getParent().requestChildFocus(layoutDateTime, layoutDateTime);
                scrollView.scrollTo(0, layoutDateTime.getTop());
                textViewTime.setTextColor(getResources().getColor(R.color.red));
                return allValid;
            } else if (bookingModel.getMinimumDistance() == 0.0 || bookingModel.getMinimumDistance() == 0 || bookingModel.getMinimumDistance() == 0.0f) {
                allValid = false;
                SnakeAlert.setSnake(getActivity(), getString(R.string.error_approximate_distance), rootview);
                scrollView.scrollTo(0, layoutDateTime.getBottom());
                layoutDateTime.getParent().requestChildFocus(layoutDateTime, layoutDateTime);
                textViewDistance.setTextColor(getResources().getColor(R.color.red));
                return allValid;
            } else if (TextUtils.isEmpty(editTextMobileNumber.getText().toString()) || !Utils.isValidMobile(editTextMobileNumber.getText().toString())) {
                editTextMobileNumber.setError("Please enter contact person's mobile number", Utils.getErrorDrawable(editTextMobileNumber.getContext()));
                scrollView.scrollTo(0, editTextMobileNumber.getBottom());
                editTextMobileNumber.getParent().requestChildFocus(editTextMobileNumber, editTextMobileNumber);
                allValid = false;
                return allValid;
            } else {
                bookingModel.setMobileNumber(editTextMobileNumber.getText().toString());
            }
        }
            // Applies to both booking types. The contact must be non-empty and a valid mobile
            // number, then the goods type must be set. For example, a valid number with no goods
            // shows the goods snackbar.
            if(!TextUtils.isEmpty(editTextMobileNumber.getText().toString()))
                if(Utils.isValidMobile(editTextMobileNumber.getText().toString()))
                {
                    bookingModel.setMobileNumber(editTextMobileNumber.getText().toString());
                    if (TextUtils.isEmpty(bookingModel.getGoodsType())) {
                        buttonGoodsType.getParent().requestChildFocus(buttonGoodsType, buttonGoodsType);
                        scrollView.scrollTo(0, buttonGoodsType.getBottom());
                        allValid = false;
                        SnakeAlert.setSnake(getActivity(), getString(R.string.goods_type_error), rootview);
                        return allValid;
                    }
                }
                else {
                    editTextMobileNumber.setError("Please enter contact person's mobile number", Utils.getErrorDrawable(editTextMobileNumber.getContext()));
                    scrollView.scrollTo(0, editTextMobileNumber.getBottom());
                    editTextMobileNumber.getParent().requestChildFocus(editTextMobileNumber, editTextMobileNumber);
                    allValid = false;
                    return allValid;
                }
            else {
                editTextMobileNumber.setError("Please enter contact person's mobile number",Utils.getErrorDrawable(editTextMobileNumber.getContext()));
                scrollView.scrollTo(0,editTextMobileNumber.getBottom());
                editTextMobileNumber.getParent().requestChildFocus(editTextMobileNumber,editTextMobileNumber);
                allValid = false;
                return allValid;
            }

        return allValid;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A new drop is built from the search extras; missing coordinates default to 0. It is
            // added through the landmark adapter, and a contact row with only the address is added
            // beside it.
            case REQUEST_CODE_ADD_LANDMARK:

                if (data != null) {
                    if (data.getStringExtra("selected_landmark") != null) {
                        LandmarkModel landmarkModel = new LandmarkModel();
                        landmarkModel.setLandmark(data.getStringExtra("selected_landmark"));
                        landmarkModel.setLatitude(data.getDoubleExtra("selected_latitude", 0));
                        landmarkModel.setLongitude(data.getDoubleExtra("selected_longitude", 0));
                        landmarkModel.setFavorite(data.getBooleanExtra("is_favorite_location", false));

                        adapter.addItem(landmarkModel);

                        DropPointModel dropPointModel = new DropPointModel();
                        dropPointModel.setAddress(landmarkModel.getLandmark());
                        addBookingMobileAdapter.addItem(dropPointModel);
                    }
                }
                break;
            // The landmark remembered by onLandmarkClick is changed in place rather than replaced,
            // so any list that holds it sees the new values.
            case REQUEST_CODE_CHANGE_LANDMARK:
                if (data != null) {
                    Intent intent = new Intent();
                    if (data.getStringExtra("selected_landmark") != null) {
                        selectedLandmarkModel.setLandmark(data.getStringExtra("selected_landmark"));
                        selectedLandmarkModel.setLatitude(data.getDoubleExtra("selected_latitude", 0));
                        selectedLandmarkModel.setLongitude(data.getDoubleExtra("selected_longitude", 0));
                        selectedLandmarkModel.setFavorite(data.getBooleanExtra("is_favorite_location", false));

                        // A favourite pickup fills the contact number from the returned location
                        // only when the current field is empty or not a valid mobile number.
                        if (selectedLandmarkModel.isFavorite() && selectedLandmarkModel.isPickup()) {
                            if (TextUtils.isEmpty(editTextMobileNumber.getText().toString()) || !Utils.isValidMobile(editTextMobileNumber.getText().toString())) {
                                selectedLandmarkModel.setMobileNumber(((Datum)data.getSerializableExtra("selected_model")).getNumber());
                                editTextMobileNumber.setText(((Datum)data.getSerializableExtra("selected_model")).getNumber());
                            }
                        }
                        adapter.notifyItemChanged(selectedLandmarkPosition);

                        // Only a pickup change is checked for city. If the returned city id
                        // differs from the booking's city, an alert sends the user back to choose
                        // a vehicle for that city and location.
                        if (selectedLandmarkPosition == 0) {
                            if (DataController.getInstance().getBookingModel().getCityId() !=data.getLongExtra("city_id", 0)) {
                                alertUtils.showAlertBackNavigationToAddBooking("", "Current vehicle selection is not available in " +
                                                new Utils().getCurrentCityName(data.getLongExtra("city_id", 0))+ ". Please choose a different vehicle.",
                                        data.getLongExtra("city_id", 0),
                                        data.getDoubleExtra("selected_latitude", 0.0),
                                        data.getDoubleExtra("selected_longitude", 0.0),
                                        (AppCompatActivity) getActivity());
                            }
                        }
                    }
                }
                break;
            // A listed goods item sets both the id and the name. A user-defined goods sets only
            // the name and keeps the previous id. If both extras are present, the user-defined
            // name is the one left in the label and the model.
            case REQUEST_CODE_GOODS:
                if (data != null) {
                    if (data.getSerializableExtra("selected_goods") != null) {
                        GoodsData goodsData = (GoodsData) data.getSerializableExtra("selected_goods");
                        int goodsId = goodsData.getId();
                        DataController.getInstance().getBookingModel().setGoodsId(goodsId);
                        DataController.getInstance().getBookingModel().setGoodsType(goodsData.getGoodsName());
                        // The chosen name is also saved in preferences under
                        // "selected_goods_name".
                        PreferenceConnector.writeString(getActivity(), "selected_goods_name", goodsData.getGoodsName());
                        textViewGoodsType.setVisibility(View.VISIBLE);
                        textViewGoodsType.setText(goodsData.getGoodsName());
                        DataController.getInstance().getBookingModel().setGoodsType(goodsData.getGoodsName());
                    }
                    if (data.getStringExtra("user_defined_goods") != null) {
                        PreferenceConnector.writeString(getActivity(), "selected_goods_name", data.getStringExtra("user_defined_goods"));
                        textViewGoodsType.setVisibility(View.VISIBLE);
                        textViewGoodsType.setText(data.getStringExtra("user_defined_goods"));
                        DataController.getInstance().getBookingModel().setGoodsType(data.getStringExtra("user_defined_goods"));
                    }


                }
                break;
        }
    }

    private AddTipDialogFragment showTipDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Log.e("tip1", DataController.getInstance().getBookingModel().getTip()+"");
        // The current tip is passed so the dialog opens with it. The confirmed value returns
        // through onTipAdded.
        AddTipDialogFragment addTipDialogFragment = AddTipDialogFragment.newInstance(null, DataController.getInstance().getBookingModel().getTip());
        addTipDialogFragment.show(fm, "fragment_edit_name");
        return addTipDialogFragment;
    }

    /**
     * Keeps the label and the model's tip in step, showing the currency prefix.
     */
    @Override
    public void onTipAdded(int tip) {
        addtipText.setText(getResources().getString(R.string.Rs)+tip);
        DataController.getInstance().getBookingModel().setTip(tip);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu goes into this fragment's toolbar, since onStart hides the activity's action
        // bar, and toolbar clicks are sent to onOptionsItemSelected.
        mToolbar.inflateMenu(R.menu.menu_issue);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the issue item has an action. Every item reports as handled by returning true.
        switch (item.getItemId()) {
          case R.id.issue:
            showInfoData();
        }
        return true;
    }


    /**
     * Builds the date and time dialogs once per view creation. A chosen time sets the booking time
     * and whether the booking counts as book-later.
     */
    public void getTimeStatus() {
        // buffer in minutes after which a booking counts as "book later"
        int delay = (int) PreferenceConnector.readLong(mContext,"buffer_time",0);

        finalCalender = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        int today = calendar.getTime().getDate();
        // The chosen year, month and day go into finalCalender. The time dialog then always opens
        // to complete the booking time.
        fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                flagsTime = true;

                newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);
                Log.e("date", newDate.toString());
                if (newDate.before(today)) {
                    Toast.makeText(getContext(), "sorry select future dates", Toast.LENGTH_SHORT).show();

                } else {

                    finalCalender.set(Calendar.YEAR, year);
                    finalCalender.set(Calendar.MONTH, month);
                    finalCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    Log.e("date", newDate.toString());

                }
                mTimePicker.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The range runs from one second before now to three days ahead, so today is still
        // selectable.
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);

        Calendar newCalender = Calendar.getInstance();
        newCalender.add(Calendar.DATE, +3);
        Date resultDate = newCalender.getTime();
        fromDatePickerDialog.getDatePicker().setMaxDate(resultDate.getTime());
        Calendar currentTime = Calendar.getInstance();
        // The chosen hour and minute complete finalCalender, and the result is compared with now
        // and with now plus the buffer.
        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int h, int i) {
                Log.e("time", String.valueOf(h));

                finalCalender.set(Calendar.HOUR_OF_DAY, h);
                finalCalender.set(Calendar.MINUTE, i);
                Date date = new Date();
                long millies = finalCalender.getTimeInMillis();
                Log.e(" time", String.valueOf(finalCalender.getTimeInMillis()));


                long longCurrentDateandTime = finalCalender.getTimeInMillis();
                long presentTime = System.currentTimeMillis();

                // Uses the local buffer minutes read from preferences, not the field of the same
                // name. Example: a buffer of 30 at 10:00 gives a limit of 10:30.
                long includeBuffer = presentTime + (delay*60L*1000L);


                mTimePicker.dismiss();


                // A time earlier than now only shows a message, and the booking time stays as it
                // was.
                if (longCurrentDateandTime < presentTime) {

                    SnakeAlert.setSnake(getActivity(),"Please make a valid time selection.",rootview);
                }

                // A time after now but within the buffer is an immediate booking. With a 30-minute
                // buffer at 10:00, picking 10:20 sets book-later false. With the default buffer of
                // 0 this case cannot match, so any future time is book-later.
                if (longCurrentDateandTime <= includeBuffer && presentTime < longCurrentDateandTime){
                    DataController.getInstance().getBookingModel().setBookLater(false);



                    finalCalender.set(Calendar.HOUR_OF_DAY, h);
                    finalCalender.set(Calendar.MINUTE, i);

                    // The label shows day, short month, year and 12-hour time. The model gets the
                    // Utils.formatDate form of the same instant.
                    String fDate = "" + new SimpleDateFormat("dd MMM yyyy hh:mm a").format(finalCalender.getTime());

                    textDate.setText(fDate);
                    try {
                        String formattedDate = Utils.formatDate(finalCalender.getTime());
                        DataController.getInstance().getBookingModel().setBookingTime(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (longCurrentDateandTime > includeBuffer){
                    finalCalender.set(Calendar.HOUR_OF_DAY, h);
                    finalCalender.set(Calendar.MINUTE, i);
                    DataController.getInstance().getBookingModel().setBookLater(true);

                    String fDate = "" + new SimpleDateFormat("dd MMM yyyy hh:mm a").format(finalCalender.getTime());

                    textDate.setText(fDate);
                    try {
                        String formattedDate = Utils.formatDate(finalCalender.getTime());
                        DataController.getInstance().getBookingModel().setBookingTime(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, hour, minute, false);


        // The time dialog is built once here and shown only from the date dialog's callback.
        mTimePicker.setTitle("Select Time");
    }


}
