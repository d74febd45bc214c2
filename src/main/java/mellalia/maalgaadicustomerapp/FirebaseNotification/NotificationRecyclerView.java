/*
 * Binds each notification to a card that shows its message, its creation date reformatted as day,
 * month abbreviation and year, and an optional server image loaded with Picasso. Tapping a card
 * reads that item's screen-click value and replaces root_container with PaymentFragment,
 * TripFragment or HomeScreenFragment. This uses the FragmentManager passed in by the caller. A
 * Glide-based full-screen image dialog and the date formatter are helpers on the same class.
 */
package mellalia.maalgaadicustomerapp.FirebaseNotification;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.Utils.AppConstants;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.payment.PaymentFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationRecyclerView extends RecyclerView.Adapter<NotificationRecyclerView.ViewHolder> {
    private List<NotificationDatum> mNotificationDataModelList;
    private OnItemClickListener onItemClickListener;

    private final Context mContext;
    private final FragmentManager fragmentManager;
    private String TAG = NotificationRecyclerView.class.getSimpleName();
    private NotificationDatum notificationDatum;

    public NotificationRecyclerView(Context context, List<NotificationDatum> notifications, FragmentManager fragmentManager) {
        // The caller's list is kept by reference, and both binding and click routing index into
        // it.
        this.mNotificationDataModelList = notifications;
        mContext = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;
        // infalte the item Layout
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // set the data in items
        notificationDatum = mNotificationDataModelList.get(position);
        holder.descriptionTV.setText(notificationDatum.getMessage());
        try {
            // If the date cannot be parsed, the exception is printed and the date text keeps
            // whatever it held before, which may come from a recycled row.
            holder.notificationDateTv.setText(formatDate(notificationDatum.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The image is shown only when the item has one, and hidden otherwise so a recycled row
        // does not keep the image from an earlier item.
        if (notificationDatum.getImage() != null && !(notificationDatum.getImage().equalsIgnoreCase(""))) {
            holder.big_notificationImg.setVisibility(View.VISIBLE);
            // The URL is IMAGE_BASE_URL followed by the item's image path. If the load fails,
            // notification_large_icon is shown instead.
            Picasso.with(mContext).load(AppConstants.IMAGE_BASE_URL + notificationDatum.getImage())
                    .error(R.drawable.notification_large_icon)
                    .into(holder.big_notificationImg);
        } else {
            holder.big_notificationImg.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so the adapter can be built before any data exists.
        return (null == mNotificationDataModelList) ? 0 : mNotificationDataModelList.size();
    }


    public interface OnItemClickListener {

        void onItemClick(View v, int position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView descriptionTV;
        private final TextView notificationDateTv;
        private final ImageView notificationImg;
        private final CardView cardView;
        public final TextView venuename_txtview = null;
        private LinearLayout linearLayout;
        private ImageView big_notificationImg;

        public ViewHolder(View itemView) {
            super(itemView);
            descriptionTV = (TextView) itemView.findViewById(R.id.description_tv);
            notificationDateTv = (TextView) itemView.findViewById(R.id.notification_date_tv);
            notificationImg = (ImageView) itemView.findViewById(R.id.notification_img);
            cardView = (CardView) itemView.findViewById(R.id.card);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.notification_row_linearlayout);
            big_notificationImg = (ImageView) itemView.findViewById(R.id.notification_image_tv);
            // The listener is attached once per holder and looks up the position only when tapped,
            // so it always routes on the item currently bound to that row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The screen name is matched case-insensitively, so "tripfragment" also
                        // opens TripFragment. Any other non-null value, including an empty one,
                        // opens HomeScreenFragment. A null value, or a position of NO_POSITION
                        // (-1) during layout changes, throws inside the try, so the tap does
                        // nothing. Each replace is committed without a back stack entry, so
                        // pressing back does not return to this list.
                        String screenName = mNotificationDataModelList.get(getAdapterPosition()).getmScreenClick();
                            if (screenName.equalsIgnoreCase("PaymentFragment")) {
                                fragmentManager.beginTransaction()
                                        .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                        .replace(R.id.root_container, new PaymentFragment()).commit();
                            } else if (screenName.equalsIgnoreCase("TripFragment")) {
                                fragmentManager.beginTransaction()
                                        .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                        .replace(R.id.root_container, new TripFragment()).commit();
                            }else{
                                fragmentManager.beginTransaction()
                                        .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                        .replace(R.id.root_container, new HomeScreenFragment()).commit();
                            }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void fullViewImgAutoplay(String img_url, String dialogHeader) {
        // Builds a translucent, title-less dialog that fills the screen and shows dialogHeader in
        // its toolbar. It is shown before the image is requested, so the placeholder appears
        // first. The cancel button closes it, and nothing is loaded when img_url is null or empty.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.display_full_screen_view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        TextView toolbar_dialog = (TextView) dialog.findViewById(R.id.toolbar_dialog);
        toolbar_dialog.setText(dialogHeader);
        wlp.gravity = Gravity.CENTER;
        // Only the blur-behind bit is cleared, and every other window flag keeps its value.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        ImageView image_view_fullscreen = (ImageView) dialog.findViewById(R.id.imageView_fullscreen);
        ImageView img_autoplay_cancenBtn = (ImageView) dialog.findViewById(R.id.img_autoplay_cancenBtn);
        img_autoplay_cancenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        if (img_url != null && !img_url.equalsIgnoreCase("")) {
            Glide.with(mContext).load(AppConstants.IMAGE_BASE_URL + img_url)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .apply(new RequestOptions().error(R.mipmap.ic_launcher))
                    .into(image_view_fullscreen);
        }
    }


    /**
     * Parses text shaped like "yyyy-MM-dd hh:mm:ss" and returns just the date part as "dd MMM
     * yyyy". The month abbreviation follows the default locale. Text that does not match throws
     * ParseException to the caller, and a null argument makes parse throw NullPointerException.
     */
    public String formatDate(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date eventDate = formatter.parse(date);
        formatter = new SimpleDateFormat("dd MMM yyyy");
        String temp = formatter.format(eventDate);

        System.out.println(temp);
        return temp;
    }

}
