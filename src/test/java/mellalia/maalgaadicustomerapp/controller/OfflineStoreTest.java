/*
 * Checks DBHelper's offline table, which keeps one serialized object for each OfflineDataType.
 * Storing user data on the application must land in that table, a second write of one type must
 * replace the first, and a type never written must read back as null.
 */
package mellalia.maalgaadicustomerapp.controller;

import android.database.DatabaseUtils;

import mellalia.maalgaadicustomerapp.Model.Reason;
import mellalia.maalgaadicustomerapp.Model.ReasonListModel;
import mellalia.maalgaadicustomerapp.Model.User;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The offline store that login and every screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStoreTest {

    @Test
    public void storedUserIsReadBackFromTheDatabase() {
        DataController app = (DataController) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setCustName("Asha Verma");
        user.setCustNumber("9876543210");
        UserDataModel model = new UserDataModel();
        model.setUser(user);

        // The stored user is read back through a new DBHelper and not from the application, so the
        // check proves it reached the database.
        app.setUserData(model);

        UserDataModel stored = (UserDataModel) new DBHelper(app).getOfflineData(OfflineDataType.USER_DETAIL);
        assertEquals("Asha Verma", stored.getUser().getCustName());
        assertEquals("9876543210", stored.getUser().getCustNumber());
    }

    @Test
    public void eachTypeKeepsOnlyItsNewestRow() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Two writes of the same type, followed by a write of another type, must leave one row of
        // the first type. That row is in the "customer" table with the enum name in data_type, and
        // it holds the newer list.
        db.setOfflineData(OfflineDataType.BOOKING_CANCELLATION_REASON, reasons("Driver late"));
        db.setOfflineData(OfflineDataType.BOOKING_CANCELLATION_REASON, reasons("Changed plans"));
        db.setOfflineData(OfflineDataType.USER_DETAIL, new UserDataModel());

        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "customer",
                "data_type = ?", new String[]{OfflineDataType.BOOKING_CANCELLATION_REASON.name()}));
        ReasonListModel stored = (ReasonListModel) db.getOfflineData(OfflineDataType.BOOKING_CANCELLATION_REASON);
        assertEquals("Changed plans", stored.getData().get(0).getReason());
        // APP_CONFIG was never written in this test, so reading it gives null.
        assertNull(db.getOfflineData(OfflineDataType.APP_CONFIG));
    }

    private static ReasonListModel reasons(String text) {
        Reason reason = new Reason();
        reason.setReason(text);
        ReasonListModel model = new ReasonListModel();
        model.setData(Collections.singletonList(reason));
        return model;
    }
}
