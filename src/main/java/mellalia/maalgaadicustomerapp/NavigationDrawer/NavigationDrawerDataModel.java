/*
 * Holds the navigation drawer's row data as three parallel lists (titles, badge counts and icon
 * resource ids) plus an AppAllowedTabs config, and lets it travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must use the same field order: titles, counts, icons,
 * then the tabs parcelable. The drawer adapter treats index i of each list as one row, so the
 * three lists are meant to line up by position.
 */
package mellalia.maalgaadicustomerapp.NavigationDrawer;

import android.os.Parcel;
import android.os.Parcelable;

import mellalia.maalgaadicustomerapp.Model.appconfig.AppAllowedTabs;

import java.util.ArrayList;

public class NavigationDrawerDataModel implements Parcelable {
    /**
     * Row titles. Index i here belongs with index i in drawerIconCount and drawerIcon.
     */
    ArrayList<String> drawerTitleName;

    /**
     * Badge number for each row. The adapter only shows it on the row titled Notifications, and
     * only when it is non-zero.
     */
    ArrayList<Integer> drawerIconCount;

    ArrayList<Integer>  drawerIcon;

    AppAllowedTabs appAllowedTabs;

    public ArrayList<Integer> getDrawerIconCount() {
        return drawerIconCount;
    }

    public void setDrawerIconCount(ArrayList<Integer> drawerIconCount) {
        this.drawerIconCount = drawerIconCount;
    }

    public ArrayList<String> getDrawerTitleName() {
        return drawerTitleName;
    }

    public AppAllowedTabs getAppAllowedTabs() {
        return appAllowedTabs;
    }

    public void setAppAllowedTabs(AppAllowedTabs appAllowedTabs) {
        this.appAllowedTabs = appAllowedTabs;
    }

    public void setDrawerTitleName(ArrayList<String> drawerTitleName) {
        this.drawerTitleName = drawerTitleName;
    }

    public ArrayList<Integer> getDrawerIcon() {
        return drawerIcon;
    }

    public void setDrawerIcon(ArrayList<Integer> drawerIcon) {
        this.drawerIcon = drawerIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the lists
        // come back mixed up.
        dest.writeStringList(this.drawerTitleName);
        dest.writeList(this.drawerIconCount);
        dest.writeList(this.drawerIcon);
        dest.writeParcelable(this.appAllowedTabs, flags);
    }

    public NavigationDrawerDataModel() {
    }

    /**
     * Rebuilds the object from a Parcel, reading fields in exactly the order writeToParcel wrote
     * them.
     */
    protected NavigationDrawerDataModel(Parcel in) {
        this.drawerTitleName = in.createStringArrayList();
        // readList appends into an existing list, so an empty list is created first. The Integer
        // class loader is passed for the boxed values.
        this.drawerIconCount = new ArrayList<Integer>();
        in.readList(this.drawerIconCount, Integer.class.getClassLoader());
        this.drawerIcon = new ArrayList<Integer>();
        in.readList(this.drawerIcon, Integer.class.getClassLoader());
        this.appAllowedTabs = in.readParcelable(AppAllowedTabs.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it recreates the object from a Parcel.
     */
    public static final Parcelable.Creator<NavigationDrawerDataModel> CREATOR = new Parcelable.Creator<NavigationDrawerDataModel>() {
        @Override
        public NavigationDrawerDataModel createFromParcel(Parcel source) {
            return new NavigationDrawerDataModel(source);
        }

        @Override
        public NavigationDrawerDataModel[] newArray(int size) {
            return new NavigationDrawerDataModel[size];
        }
    };
}
