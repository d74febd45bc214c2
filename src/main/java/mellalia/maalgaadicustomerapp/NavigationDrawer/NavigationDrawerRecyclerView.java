/*
 * Adapter that draws navigation drawer rows from the first NavigationDrawerDataModel in its list.
 * It reads each row's icon, title and count at the row's position. The icon list size sets the row
 * count, and onBindViewHolder indexes the title and count lists with the same position. A tap on a
 * row is passed to the registered OnItemClickListener with the row's position and title.
 */
package mellalia.maalgaadicustomerapp.NavigationDrawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

import java.util.List;

public class NavigationDrawerRecyclerView extends RecyclerView.Adapter<NavigationDrawerRecyclerView.ViewHolder> {
    private String TAG = NavigationDrawerRecyclerView.class.getSimpleName();
    private final Context mContext;
    private OnItemClickListener onItemClickListener;


    private List<NavigationDrawerDataModel> mNavigationDrawerDataModelList;

    public NavigationDrawerRecyclerView(Context mContext, List<NavigationDrawerDataModel> mNavigationDrawerDataModelList1) {
        this.mNavigationDrawerDataModelList = mNavigationDrawerDataModelList1;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_drawer_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only element 0 of the model list is used. The position indexes into that model's
        // parallel lists, not into the model list.
        final NavigationDrawerDataModel mNavigationDrawerDataModel = mNavigationDrawerDataModelList.get(0);
        holder.drawerIconImg.setImageResource(mNavigationDrawerDataModel.getDrawerIcon().get(position));
        holder.drawerTitleTxt.setText(mNavigationDrawerDataModel.getDrawerTitleName().get(position));
        // The badge shows only on a row whose trimmed title equals "Notifications", ignoring case.
        // For example, " notifications " with count 3 shows "3", and count 0 hides it. Any other
        // title hides the badge whatever its count. INVISIBLE keeps the badge's space in the
        // layout.
        if(mNavigationDrawerDataModel.getDrawerTitleName().get(position).toString().trim().equalsIgnoreCase("Notifications")) {
            // The Integer is unboxed for the comparison, so a null count at this position throws.
            if (mNavigationDrawerDataModel.getDrawerIconCount().get(position) != 0) {
                holder.drawerCountTxt.setText("" + String.valueOf(mNavigationDrawerDataModel.getDrawerIconCount().get(position)));
                holder.drawerCountTxt.setVisibility(View.VISIBLE);
            } else {
                holder.drawerCountTxt.setText("" + String.valueOf(mNavigationDrawerDataModel.getDrawerIconCount().get(position)));
                holder.drawerCountTxt.setVisibility(View.INVISIBLE);

            }
        } else{
            holder.drawerCountTxt.setText("" + String.valueOf(mNavigationDrawerDataModel.getDrawerIconCount().get(position)));
            holder.drawerCountTxt.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by the listener or by the title lookup are printed and
                // swallowed, so a failing handler never crashes the click.
                try {
                    // With no listener set, taps do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onNavigationItemClick(v, position, mNavigationDrawerDataModel.getDrawerTitleName().get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null model list, an empty model list or a null icon list gives zero rows. Otherwise
        // the icon count decides, so 8 icons give 8 rows. The title and count lists then need at
        // least 8 entries each.
        if (mNavigationDrawerDataModelList == null || mNavigationDrawerDataModelList.isEmpty() || mNavigationDrawerDataModelList.get(0).getDrawerIcon() == null) {
            return 0;
        } else {
            return mNavigationDrawerDataModelList.get(0).getDrawerIcon().size();
        }

    }

    private class VIEW_TYPES_NOTIFICATION {
        public static final int Normal = 1;
        public static final int Notification = 2;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView drawerIconImg;
        private final TextView drawerCountTxt;
        private final TextView drawerTitleTxt;
        private final LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            drawerIconImg = (ImageView) itemView.findViewById(R.id.drawer_icon_img);
            drawerCountTxt = (TextView) itemView.findViewById(R.id.drawer_count_txt);
            drawerTitleTxt = (TextView) itemView.findViewById(R.id.drawer_title_txt);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Receives the tapped row view, its position and that row's title, which is passed as
     * notificationKey.
     */
    public interface OnItemClickListener {
        public void onNavigationItemClick(View view, int position, String notificationKey);
    }
}
