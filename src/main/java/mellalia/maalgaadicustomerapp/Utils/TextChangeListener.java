package mellalia.maalgaadicustomerapp.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;

/**
 * Keeps the current booking in step with the add-booking form: what is typed into the pickup
 * mobile number, drop mobile number or description field is written to the booking model.
 */
public class TextChangeListener implements TextWatcher {

    private EditText editText;

    public TextChangeListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field's id picks the model setter. Ids not listed are ignored, so a new form field
        // needs its own case here.
        switch (editText.getId()) {
            case R.id.editText_mobile_number:
                // The whole text is written on every change, including "" when the field is
                // cleared. DataController must hold a booking model while the form is on screen.
                DataController.getInstance().getBookingModel().setMobileNumber(s.toString());
                break;
            case R.id.editText_drop_mobile_number:
                DataController.getInstance().getBookingModel().setDropMobileNumber(s.toString());
                break;
            case R.id.editText_description:
                DataController.getInstance().getBookingModel().setRemark(s.toString());
                break;
            default:
                break;
        }
    }
}
