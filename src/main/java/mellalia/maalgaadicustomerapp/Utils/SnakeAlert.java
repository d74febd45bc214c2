package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnakeAlert {

    /**
     * Shows the message in a Snackbar on the given view.
     */
    public static void setSnake(Context context, String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
