/*
 * A RecyclerView adapter that shows Datum rows followed by one extra footer row. The constructor
 * keeps the caller's list as the live display list and copies it into a snapshot. filter() clears
 * the live list, refills it with snapshot entries that match the text, appends the caller's extra
 * results and redraws. Row clicks go to the registered OnItemClickListener as an adapter position,
 * and that position indexes the live list.
 */
package mellalia.maalgaadicustomerapp.LocationSearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FavoriteLocationAdapter extends RecyclerView.Adapter {

    /**
     * The holder for a normal row. A click on the whole row or on the name text both report the
     * same position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView locationName;
        private final TextView textViewLandmark;
        private final ImageView locationIconImg;

        public ViewHolder(View itemView) {
            super(itemView);
            locationName = (TextView) itemView.findViewById(R.id.place_name);
            textViewLandmark = (TextView) itemView.findViewById(R.id.place_detail);
            locationIconImg = (ImageView) itemView.findViewById(R.id.location_icon_img);
            itemView.setOnClickListener(this);
            locationName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener that throws is caught here and its stack trace is printed, so a click
            // never crashes the list. With no listener set, a click does nothing.
            try {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, getAdapterPosition());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The holder for the footer row, which has no data. onBindViewHolder skips it through the
     * instanceof check.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * getItemViewType returns only Normal or Footer.
     */
    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    private final Context mContext;
    /**
     * This is the same list object the caller passed in, so filter() clears and refills the
     * caller's list too.
     */
    private List<Datum> mDatumList;
    /**
     * A copy of the items taken when the adapter was built. filter() always searches this copy, so
     * items dropped from the live list can come back.
     */
    private ArrayList<Datum> arrayList;
    private OnItemClickListener onItemClickListener;
    /**
     * Each call to filter() overwrites this value.
     */
    private boolean pickup = true;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FavoriteLocationAdapter(Context context, List<Datum> datumList) {
        this.mDatumList = datumList;
        mContext = context;
        arrayList = new ArrayList<Datum>();
        // Only the contents at construction time are copied. Later additions to the caller's list
        // never reach the snapshot.
        arrayList.addAll(mDatumList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type except Footer gets the place-row layout.
        if (viewType != VIEW_TYPES.Footer) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_google_places, parent, false);
            return new ViewHolder(view);
        } else {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_google_logo, parent, false);
            return new FooterViewHolder(footer);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Datum datum = mDatumList.get(position);
            // Favorites show the capitalized address with the raw landmark under it. Other entries
            // derive both lines from the comma-separated landmark.
            if (datum.isFavorite()) {
                ((ViewHolder) holder).locationName.setText(capitalize(datum.getAddress()));
                ((ViewHolder) holder).textViewLandmark.setText(datum.getLandmark());
                ((ViewHolder) holder).locationIconImg.setImageResource(R.drawable.ic_favorite);
            } else {
                ((ViewHolder) holder).locationIconImg.setImageResource(R.drawable.ic_location);
                // The landmark must be non-null and hold at least one non-comma character, or the
                // tokenizer or the first nextToken throws.
                StringTokenizer tokenizer = new StringTokenizer(datum.getLandmark(), ",");
                ((ViewHolder) holder).locationName.setText(tokenizer.nextToken());
                String str = "";
                // The remaining token count is taken once before the loop, since countTokens
                // shrinks on each nextToken. Example: "A,B,C,D" gives title "A" and detail "B,C,D".
                int count = tokenizer.countTokens();
                for (int i = 0; i < count; i++) {
                    try {
                        // Only the last token is added without a trailing comma, so the commas
                        // between parts survive but none is added at the end.
                        if (i == count - 1) {
                            str = str + tokenizer.nextToken();
                        } else {
                            str = str + tokenizer.nextToken() + ",";
                        }
                    } catch (Exception ex) {
                    }
                }
                ((ViewHolder) holder).textViewLandmark.setText(str);
            }

        }
    }

    /**
     * The first character is upper-cased and the rest is left as is, so "home" becomes "Home". A
     * null or empty name becomes "".
     */
    private String capitalize(String name) {
        if (!TextUtils.isEmpty(name)) {
            return Character.toUpperCase(name.charAt(0)) + name.substring(1);
        } else {
            return "";
        }
    }


    @Override
    public int getItemCount() {
        if (mDatumList == null) {
            return 0;
        }
        // One slot is added for the footer. For example, 3 items give a count of 4.
        return mDatumList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are rows and position 3, equal to the size, is the
        // footer.
        if (position == mDatumList.size())
            return VIEW_TYPES.Footer;
        else
            return VIEW_TYPES.Normal;
    }

    // Keeps saved locations whose landmark or address match, then appends the given extra results
    public void filter(String charText, ArrayList<Datum> mDatumList1, boolean pickup) {
        // Clearing first means that leftover results from a previous search never remain.
        mDatumList.clear();
        this.pickup = pickup;
        if (charText.length() == 0) {
            // Empty text restores the full snapshot and ignores the extra results list.
            mDatumList.addAll(arrayList);
        } else {
            for (Datum wp : arrayList) {

                // The match is a case-insensitive substring test on the landmark or the address,
                // so "del" matches "New Delhi". Both fields must be non-null on every snapshot
                // entry.
                if (wp.getLandmark().toLowerCase().contains(charText.toLowerCase()) || wp.getAddress().toLowerCase().contains(charText.toLowerCase())) {
                    mDatumList.add(wp);
                }
            }
            // Extra results are appended unfiltered, after the matching saved locations.
            mDatumList.addAll(mDatumList1);
        }
        notifyDataSetChanged();
    }

}
