package mellalia.maalgaadicustomerapp.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One plain progress dialog per instance, built in code. Dismissing when nothing is shown does
 * nothing.
 */
public class LoaderDialog {

    private ProgressDialog progressDialog;

    public void showDialog(Context context, boolean isCancelable) {
        // Closes an earlier dialog first, so a second show never leaves an unreachable one on
        // screen.
        dismissDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public void dismissDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so repeated dismiss calls do nothing.
        progressDialog = null;
    }
}
