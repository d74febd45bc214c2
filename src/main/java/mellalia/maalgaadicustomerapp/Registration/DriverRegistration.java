/*
 * Runs the screen where a customer registers a driver of their own, then sends the details to the
 * server and on success opens FavouriteDrivers in place of this fragment. onCreateView binds the
 * views first, builds the three spinner adapters, then starts an asynchronous fetch of vehicle
 * categories that fills the vehicle spinner when it returns. The submit listener checks that the
 * category and four text fields are filled, builds a JSON body with the logged-in user's id and
 * city from DataController, and passes it to addExclusiveDriver. While the fragment is started,
 * the host activity's action bar is hidden so the fragment's own toolbar stands in for it.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.FavouriteDriver.FavouriteDrivers;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.Model.VehicleCategoryDataModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverRegistration extends Fragment {
    private RetrofitApiCall apiClient;
    private EditText driverName, driverNumber, driverAddress, vehicleRegNo;
    private Spinner container, vehicleCategory, driverType;
    /**
     * Backing list of vehicleAdapter; it starts empty and getVehicleCategory appends the server's
     * categories to it.
     */
    private ArrayList<Vehicle> vehicleList;
    private Toolbar toolbar;
    /**
     * Shown while the registration request runs and dismissed by either callback.
     */
    private LoaderDialog loaderDialog;
    private Button submit;
    ArrayAdapter<String> containerAdapter, driverTypeAdapter;
    ArrayAdapter<Vehicle> vehicleAdapter;

    /**
     * The arguments bundle is empty, so a fragment made here carries no input.
     */
    public static DriverRegistration newInstance() {

        DriverRegistration fragment = new DriverRegistration();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_driver_registration, container, false);
        initView(view);
        setupToolbar();
        // Must exist before getVehicleCategory at the end of this method, which uses it straight
        // away.
        apiClient= DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        loaderDialog = new LoaderDialog();
        // Must run before getVehicleCategory: its callback writes into vehicleList and notifies
        // vehicleAdapter, both created here, and each new view starts from a fresh empty list.
        vehicleCategorySetup();
        containerSetup();
        driverTypeSetup();
        buttonListener();
        // Asynchronous, so the vehicle spinner stays empty until the response arrives; a submit
        // before then meets the null-selection check in buttonListener.
        getVehicleCategory();
        return view;
    }
    /**
     * Has to run before every other setup step, since they all use the fields assigned here.
     */
    private void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        driverName = view.findViewById(R.id.driver_name);
        driverNumber = view.findViewById(R.id.driver_number);
        driverAddress = view.findViewById(R.id.driver_address);
        vehicleRegNo = view.findViewById(R.id.vehicle_reg_no);
        vehicleCategory = view.findViewById(R.id.vehicle_category);
        container = view.findViewById(R.id.container);
        driverType = view.findViewById(R.id.driver_type);
        submit = view.findViewById(R.id.submit);


    }

    private void setupToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon uses the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

    }
    private void buttonListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = driverName.getText().toString();
                String contact = driverNumber.getText().toString();
                String address = driverAddress.getText().toString();
                String vehicleNo = vehicleRegNo.getText().toString();
                // getSelectedItem returns null while the spinner has no items, for example when
                // categories have not loaded or the request failed; the toast stops the submit
                // there.
                Vehicle vehicle = (Vehicle) vehicleCategory.getSelectedItem();
                if (vehicle == null) {
                    Toast.makeText(getActivity(), "Please select a vehicle category", Toast.LENGTH_SHORT).show();
                    return;
                }
                // From here on this local Long hides the Spinner field of the same name; its value
                // is what is sent as vehicle_id.
                Long vehicleCategory = vehicle.getId();
                // Qualified with the outer instance because a bare name here would mean the local
                // variable this very line is declaring.
                String container = (String) DriverRegistration.this.container.getSelectedItem();
                // The labels come from driverTypeSetup, so the mapping below depends on the
                // contract label keeping the word "Contract"; "Per Trip" or any other label falls
                // to the else branch.
                String driver = (String) driverType.getSelectedItem();
                // driver type code sent to the server: "2" for contract basis, "1" for per trip
                if (driver.contains("Contract")) {
                    driver = "2";
                } else {
                    driver = "1";
                }
                // Only the first empty field, in this order, gets an error, and nothing is sent
                // until all four are non-empty; TextUtils.isEmpty checks length only, so a field
                // holding just spaces passes.
                if (TextUtils.isEmpty(name)) {
                    driverName.setError("This field is required!");
                } else if (TextUtils.isEmpty(contact)) {
                    driverNumber.setError("This field is required!");
                } else if (TextUtils.isEmpty(address)) {
                    driverAddress.setError("This field is required!");
                } else if (TextUtils.isEmpty(vehicleNo)) {
                    vehicleRegNo.setError("This field is required!");
                } else {
                    JsonObject object = new JsonObject();
                    // Customer and city ids come from the logged-in user held by DataController,
                    // so that user data must already be loaded.
                    object.addProperty("customer_id", DataController.getInstance().getUserData().getUser().getId());
                    object.addProperty("city_id", DataController.getInstance().getUserData().getUser().getCityId());
                    object.addProperty("driver_name", name);
                    object.addProperty("driver_number", contact);
                    object.addProperty("driver_address", address);
                    object.addProperty("vehicle_reg_no", vehicleNo);
                    object.addProperty("vehicle_id", vehicleCategory);
                    // The spinner's label is sent as it stands, "No" or "Yes".
                    object.addProperty("container", container);
                    object.addProperty("driver_type", driver);
                    addExclusiveDriver(object);
                }
            }
        });
    }

    private void vehicleCategorySetup() {
        vehicleList = new ArrayList<>();
        // Subclassed so that each row shows getVehicleName rather than the adapter's default text
        // for a Vehicle.
        vehicleAdapter = new ArrayAdapter<Vehicle>(getActivity(), android.R.layout.simple_spinner_item, vehicleList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                super.getView(position, convertView, parent);

                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View text2 = inflater.inflate(android.R.layout.simple_spinner_item, null, true);
                TextView tv = text2.findViewById(android.R.id.text1);
                final Vehicle m = getItem(position);
                tv.setText(m.getVehicleName());
                return text2;

            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                super.getDropDownView(position, convertView, parent);

                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View text2 = inflater.inflate(android.R.layout.simple_spinner_item, null, true);
                TextView tv = text2.findViewById(android.R.id.text1);
                final Vehicle m = getItem(position);
                tv.setText(m.getVehicleName());
                return text2;
            }
        };
        vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleCategory.setAdapter(vehicleAdapter);
    }

    private void containerSetup() {
        // "No" sits at index 0 and so is the default selection.
        ArrayList<String> cont = new ArrayList<>();
        cont.add("No");
        cont.add("Yes");
        containerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cont);
        containerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        container.setAdapter(containerAdapter);
    }

    private void driverTypeSetup() {
        // "Per Trip" is at index 0 and so is selected by default, which buttonListener sends as
        // driver type "1".
        ArrayList<String> driver = new ArrayList<>();
        driver.add("Per Trip");
        driver.add("Contract Basis");
        driverTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, driver);
        driverTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        driverType.setAdapter(driverTypeAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        Log.e("AddBookingFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
        Log.e("AddBookingFragment", "onStop");
    }

    private void getVehicleCategory() {
        // The user id goes to the request as a string, together with the user's city id.
        Call<VehicleCategoryDataModel> call = apiClient.getVehicleCategory(String.valueOf(DataController.getInstance().getUserData().getUser().getId()),DataController.getInstance().getUserData().getUser().getCityId());
        call.enqueue(new Callback<VehicleCategoryDataModel>() {
            @Override
            public void onResponse(Call<VehicleCategoryDataModel> call, Response<VehicleCategoryDataModel> response) {
                try {
                    Log.e("responsess", new Gson().toJson(response.body()).toString());
                    // Categories are added only when the HTTP call succeeds and the body's success
                    // flag is true; otherwise the spinner stays empty.
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            VehicleCategoryDataModel vehicleCategoryDataModel = response.body();
                            // addAll appends, so a second successful response in the same view
                            // would list each category twice.
                            vehicleList.addAll(vehicleCategoryDataModel.getData());
                            vehicleAdapter.notifyDataSetChanged();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VehicleCategoryDataModel> call, Throwable t) {
                Log.e("errorrrr", t.toString());
            }
        });
    }

    private void addExclusiveDriver(JsonObject object){
        Log.e("responsess", new Gson().toJson(object));
        // The loader stays up until one of the two callbacks below dismisses it.
        loaderDialog.showDialog(getActivity(),false);
        Call<JsonObject> call = apiClient.addExclusiveDriver(object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Dismissed before the body is read, so a failure while parsing cannot leave
                    // the loader showing.
                    loaderDialog.dismissDialog(getActivity());
                    Log.e("responsess", new Gson().toJson(response.body()).toString());
                    if (response.isSuccessful()) {
                       if(response.body().get("success").getAsBoolean()){
                           // Without addToBackStack the form is dropped, so back does not return
                           // to it after a successful registration.
                           getActivity().getSupportFragmentManager()
                                   .beginTransaction()
                                   .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                   .replace(R.id.root_container, new FavouriteDrivers())
                                   .commit();
                       }else{
                           // When the server reports failure, its message field is shown as a
                           // toast and the form stays filled for another try.
                           Toast.makeText(getActivity(),response.body().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                       }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only logged; the user sees the loader close with no
                // message.
                loaderDialog.dismissDialog(getActivity());
                Log.e("errorrrr", t.toString());

            }
        });
    }
}
