package bin.power.nct;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import bin.power.nct.Helpers.FavouritesHelper;

/**
 * Sets whether live departures refresh by themselves and how often. The rate is stored in
 * milliseconds but shown and entered in seconds.
 */
public class PrefsActivity extends ActionBarActivity {

    private CheckBox allowRefresh;
    private EditText refreshRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefs);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Settings");

        allowRefresh = (CheckBox) findViewById(R.id.allow_refresh);
        refreshRate = (EditText) findViewById(R.id.refresh_rate);

        // getRefreshRate returns -1 while refresh is off, so the interval is only shown when on.
        boolean allow = FavouritesHelper.getAllowRefresh(this);
        allowRefresh.setChecked(allow);
        refreshRate.setEnabled(allow);
        if (allow) {
            refreshRate.setText(String.valueOf(FavouritesHelper.getRefreshRate(this) / 1000));
        }

        // The listener is set after the initial setChecked, so showing the stored value stores
        // nothing.
        allowRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FavouritesHelper.setAllowRefresh(PrefsActivity.this, isChecked);
                refreshRate.setEnabled(isChecked);
            }
        });

        Button save = (Button) findViewById(R.id.save_prefs);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRefreshRate();
            }
        });
    }

    /**
     * Stores the interval in milliseconds; anything but a whole number of seconds above 0 is
     * refused and nothing is stored.
     */
    private void saveRefreshRate() {
        int seconds;
        try {
            seconds = Integer.parseInt(refreshRate.getText().toString().trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }

        if (seconds <= 0) {
            Toast.makeText(this, "Enter a whole number of seconds above 0", Toast.LENGTH_SHORT).show();
            return;
        }

        FavouritesHelper.setRefreshRate(this, seconds * 1000);
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }

        return toReturn;
    }
}
