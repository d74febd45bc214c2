package mellalia.maalgaadicustomerapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnakeAlert {

    /**
     * Shows the message in a Snackbar on the given view, or on the activity's content when the
     * view is not attached yet (a fragment's view inside onCreateView).
     */
    public static void setSnake(Context context, String message, View view) {
        // With a non-activity context and a detached view, the view is used as given.
        if (view.getParent() == null && context instanceof Activity) {
            view = ((Activity) context).findViewById(android.R.id.content);
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
