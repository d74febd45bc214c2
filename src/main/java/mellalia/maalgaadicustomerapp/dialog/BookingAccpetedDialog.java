/*
 * A dialog-styled Activity with no title bar that shows the "title" and "message" Intent extras
 * and closes when OK is tapped.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;

public class BookingAccpetedDialog extends Activity {

    TextView placeholder1;
    TextView placeholder2;
    TextView ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mycustom_dialog);
        placeholder1 = (TextView) findViewById(R.id.placeholder1);
        placeholder2 = (TextView) findViewById(R.id.placeholder2);

        // A touch outside the window does not close it, so OK is the only control here that
        // finishes it.
        setFinishOnTouchOutside(false);

        // getStringExtra gives null when the extra is absent.
        placeholder1.setText(getIntent().getStringExtra("title"));
        placeholder2.setText(getIntent().getStringExtra("message"));

        ok = (TextView)findViewById(R.id.ok);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        Log.d("msg", "The onCreate() event");
    }
}
