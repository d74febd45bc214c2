/*
 * Lets a spinner show City objects by name. Each city's getCity text replaces the default toString
 * text in both the closed row and the drop-down.
 */
package mellalia.maalgaadicustomerapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.appconfig.City;

import java.util.List;

/**
 * Spinner adapter over the served cities, showing each city's name in the row and the drop-down.
 */
public class CityAdapter extends ArrayAdapter<City> {

    /**
     * resource must be a layout whose root is a TextView, because the superclass binds into it and
     * both overrides cast the row to TextView.
     */
    public CityAdapter(Context context, int resource, List<City> cities) {
        super(context, resource, cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getCity());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(getItem(position).getCity());
        return textView;
    }
}
