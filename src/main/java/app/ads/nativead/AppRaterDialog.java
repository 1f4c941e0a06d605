/*
 * Shows a title-less rating prompt whose rate, never and remind buttons all report to this
 * dialog's onClick. onClick stores the answer in Prefs according to the clicked view's id, then
 * closes the dialog.
 */
package app.ads.nativead;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.location2.Prefs;
import com.telrorio.weather.R;

public class AppRaterDialog extends Dialog implements View.OnClickListener {
    public AppRaterDialog(Context context) {
        super(context);
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_rater_dialog);
        Button rateButton = (Button) findViewById(R.id.rate);
        Button neverButton = (Button) findViewById(R.id.never);
        Button remindButton = (Button) findViewById(R.id.remind);
        rateButton.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        neverButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        long vrijemePrikaza = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.never) {
            Prefs.putBoolean("nePrikazujPonovo", true);
            dismiss();
        } else if (id != R.id.rate) {
            Prefs.putLong("brojPokretanja", 0);
            Prefs.putLong("vrijemePrvogPokretanja", vrijemePrikaza);
            dismiss();
        } else {
            // Rate stores answer 1 and, like never, stops further prompts.
            Prefs.putInt("appRateOdgovor", 1);
            Prefs.putBoolean("nePrikazujPonovo", true);
        }
        dismiss();
    }
}
