package bin.power.nct;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * About box opened from the drawer; it only shows text and closes on OK.
 */
public class AboutDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage("Find bus stops, browse routes, check live departures and view route maps for Nottingham's buses.")
                // A null listener is enough: the button dismisses the dialog by itself.
                .setPositiveButton("OK", null)
                .create();
    }
}
