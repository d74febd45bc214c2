/*
 * Shows the vehicle list held by the DataController singleton and marks as selected the vehicle
 * already on the shared BookingModel. A tap writes the chosen vehicle, its id and its name into
 * that same BookingModel and pops the back stack. The choice therefore reaches the previous screen
 * only through the shared model, not through an argument or a result.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.booknow.VehicleCategoryAdapter;
import mellalia.maalgaadicustomerapp.controller.DataController;

import java.util.List;

/**
 * Lists the vehicle categories. The one tapped becomes the booking's vehicle, and the screen
 * underneath (the booking form) is shown again.
 */
public class VehicleListFragment extends Fragment implements VehicleCategoryAdapter.OnItemClickListener {

    /**
     * Kept so onItemClick can turn a clicked position back into a Vehicle; it is the same list
     * handed to the adapter below.
     */
    private List<Vehicle> vehicleList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        vehicleList = DataController.getInstance().getVehicles();
        Vehicle current = DataController.getInstance().getBookingModel().getVehicle();
        // Sets the flag on every vehicle, true or false, not only on the match, because these
        // objects come from the shared DataController and keep their flag between visits. With no
        // vehicle on the booking yet, current is null and none is selected.
        for (Vehicle vehicle : vehicleList) {
            vehicle.setSelected(current != null && vehicle.getId().equals(current.getId()));
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_vehicle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        VehicleCategoryAdapter adapter = new VehicleCategoryAdapter(getActivity(), vehicleList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Vehicle vehicle = vehicleList.get(position);
        BookingModel bookingModel = DataController.getInstance().getBookingModel();
        bookingModel.setVehicle(vehicle);
        bookingModel.setSelectedVehicleCategory(vehicle.getId());
        bookingModel.setSelectedvehicleCategoryname(vehicle.getVehicleName());
        // Returns to the screen underneath instead of opening a new one.
        getFragmentManager().popBackStack();
    }
}
