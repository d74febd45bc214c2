/*
 * Fetches the goods types for one vehicle and returns the user's choice to the calling screen.
 * onCreate wires the views and starts the request. The callback replaces goodsList and shows its
 * names in the same order, so the row position tapped in onItemClick picks the matching GoodsData.
 * Either a picked row or a non-empty typed name finishes with RESULT_OK. Leaving by home closes
 * without setting a result.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the goods types of the vehicle in the "vehicle_id" extra. A picked type goes back as
 * "selected_goods" (GoodsData); a typed name goes back as "user_defined_goods".
 */
public class TypesOfGoodsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private ListView listView;
    private TextView noDataTv;
    private EditText otherGoodsEt;
    /**
     * Kept in step with the list rows: entry n is the goods type shown in row n.
     */
    private List<GoodsData> goodsList = new ArrayList<>();
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_types_of_goods);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Types of Goods</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        listView = findViewById(R.id.list_view_goods);
        noDataTv = findViewById(R.id.textView_no_goods);
        otherGoodsEt = findViewById(R.id.editText_other_goods);
        Button otherGoodsBtn = findViewById(R.id.button_other_goods);
        otherGoodsBtn.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Without network no request is made and the list stays empty, so typing a name is the
        // only way to return a result.
        if (NetworkAvailablity.chkStatus(this)) {
            // A missing vehicle id is sent as 0.
            getTypesOfGoods(getIntent().getIntExtra("vehicle_id", 0));
        } else {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
        }
    }

    private void getTypesOfGoods(int vehicleId) {
        // The customer id is saved under "customer_id", and is 0 when none is stored.
        Long customerId = PreferenceConnector.readLong(this, "customer_id", 0);
        loaderDialog.showDialog(this, false);
        apiClient.getTypesOfGoods(customerId, vehicleId).enqueue(new Callback<TypesOfGoodsDataModel>() {
            @Override
            public void onResponse(Call<TypesOfGoodsDataModel> call, Response<TypesOfGoodsDataModel> response) {
                // Dismissed first in both callbacks so the loader never outlives the request.
                loaderDialog.dismissDialog(TypesOfGoodsActivity.this);
                // Boolean.TRUE.equals treats a null success flag as failure. An empty data list
                // also shows the no-data text rather than an empty list.
                if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())
                        && response.body().getData() != null && response.body().getData().size() > 0) {
                    goodsList = response.body().getData();
                    List<String> names = new ArrayList<>();
                    for (GoodsData goodsData : goodsList) {
                        names.add(goodsData.getGoodsName());
                    }
                    // Names are copied in goodsList order, which keeps row positions and goodsList
                    // indices aligned.
                    listView.setAdapter(new ArrayAdapter<>(TypesOfGoodsActivity.this, android.R.layout.simple_list_item_1, names));
                    noDataTv.setVisibility(View.GONE);
                } else {
                    noDataTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TypesOfGoodsDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(TypesOfGoodsActivity.this);
                noDataTv.setVisibility(View.VISIBLE);
                // Only SocketException counts as a poor connection here. Other failures, an
                // unknown host included, show the server error and are logged with the
                // "getTypeOfGoods" tag.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(TypesOfGoodsActivity.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(TypesOfGoodsActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getTypeOfGoods " + t.toString()));
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A bare Intent carries only the picked GoodsData back to the caller.
        Intent intent = new Intent();
        intent.putExtra("selected_goods", goodsList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_other_goods) {
            // The text is trimmed first, so input of only spaces counts as empty.
            String goods = otherGoodsEt.getText().toString().trim();
            if (goods.equals("")) {
                otherGoodsEt.requestFocus();
                // Focus moves to the field so the error shows at once; getErrorDrawable supplies
                // the dot with its bounds set.
                otherGoodsEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(this));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("user_defined_goods", goods);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
