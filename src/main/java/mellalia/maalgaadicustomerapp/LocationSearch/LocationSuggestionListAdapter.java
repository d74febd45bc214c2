/*
 * Backs a suggestion dropdown with Prediction items. The full list passed in is kept, and its
 * custom Filter rebuilds the suggestions list from entries whose description contains the typed
 * text. The count, the items and the row views all read suggestions, so nothing is shown until a
 * filter pass has run. Each row is one TextView holding the description.
 */
package mellalia.maalgaadicustomerapp.LocationSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion adapter for Prediction items; the rows come from the filtered suggestions.
 */
public class LocationSuggestionListAdapter extends BaseAdapter implements Filterable {

    /**
     * This is the caller's list, kept by reference and searched on every filter pass.
     */
    private List<Prediction> originalList;
    /**
     * These are the rows currently shown. The filter clears and refills this same list object.
     */
    private List<Prediction> suggestions = new ArrayList<>();
    private Filter filter = new CustomFilter();
    private Context context;

    public LocationSuggestionListAdapter(Context context, List<Prediction> originalList) {
        this.context = context;
        this.originalList = originalList;
    }

    @Override
    public int getCount() {
        if (suggestions != null) {
            return suggestions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // This returns the description string rather than the Prediction itself.
        return suggestions.get(position).getDescription();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // A new row inflates the layout and stores its holder in the view tag. A recycled row
        // reuses that holder and skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.location_suggestion_item, parent, false);
            holder = new ViewHolder();
            holder.autoText = (TextView) convertView.findViewById(R.id.location_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads from suggestions, so the filter's results decide what is shown.
        holder.autoText.setText(suggestions.get(position).getDescription());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class ViewHolder {
        TextView autoText;
    }

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The list is emptied first, so a null constraint or a null source list leaves no
            // suggestions.
            suggestions.clear();

            if (originalList != null && constraint != null) {
                for (int i = 0; i < originalList.size(); i++) {
                    // The match is a case-insensitive substring test on the description, so "mum"
                    // matches "Mumbai, India".
                    if (originalList.get(i).getDescription().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(originalList.get(i));
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            // The results carry the same list object that getView reads, not a copy.
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Any match refreshes the rows. Zero matches invalidate the data set so the dropdown
            // can close.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
