package com.brivatix.nebengine.ads.admob.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad consent. The player's choice is asked once with a dialog and kept in SharedPreferences. A
 * revoker button lets the player choose again.
 */
public class AdmobConsent {
    private static final String PREFERENCES_NAME = "admob_consent";
    private static final String STATUS_KEY = "status";

    /** Read by the ads providers before each request. */
    public AdmobConsentStatus status = AdmobConsentStatus.UNKNOWN;

    private final Activity activity;
    private final List<AdmobConsentStatusListener> listeners = new ArrayList<AdmobConsentStatusListener>();
    private Button revokerButton;

    /**
     * The publisher id is not used: the choice is asked directly, without a consent service.
     */
    public AdmobConsent(Activity activity, String publisherId) {
        this.activity = activity;
    }

    public void addStatusListener(AdmobConsentStatusListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Takes the stored choice, or asks the player when there is none. Must be called on the UI
     * thread.
     */
    public void update() {
        String stored = this.getPreferences().getString(STATUS_KEY, null);

        if (stored != null) {
            this.setStatus(AdmobConsentStatus.valueOf(stored));
        } else {
            this.ask();
        }
    }

    /**
     * Adds the revoker button to the top right of the layout. It stays hidden until shown.
     */
    public void addRevokerButton(RelativeLayout layout, int colour) {
        this.revokerButton = new Button(this.activity);
        this.revokerButton.setText("Ads");
        this.revokerButton.setTextSize(10);
        this.revokerButton.setBackgroundColor(colour);
        this.revokerButton.setVisibility(View.GONE);
        this.revokerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ask();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(this.revokerButton, params);
    }

    /** Must be called on the UI thread. */
    public void showRevokerButton() {
        if (this.revokerButton != null) {
            this.revokerButton.setVisibility(View.VISIBLE);
        }
    }

    /** Must be called on the UI thread. */
    public void hideRevokerButton() {
        if (this.revokerButton != null) {
            this.revokerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks personalised or non-personalised ads. The dialog cannot be dismissed without a choice.
     */
    private void ask() {
        new AlertDialog.Builder(this.activity)
                .setTitle("Ads")
                .setMessage("Would you like personalised ads, or ads that are not personalised?")
                .setCancelable(false)
                .setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        choose(AdmobConsentStatus.PERSONALIZED);
                    }
                })
                .setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        choose(AdmobConsentStatus.NON_PERSONALIZED);
                    }
                })
                .show();
    }

    private void choose(AdmobConsentStatus chosen) {
        this.getPreferences().edit().putString(STATUS_KEY, chosen.name()).apply();
        this.setStatus(chosen);
    }

    private void setStatus(AdmobConsentStatus newStatus) {
        this.status = newStatus;

        for (AdmobConsentStatusListener listener : this.listeners) {
            listener.consentStatusChanged(newStatus);
        }
    }

    private SharedPreferences getPreferences() {
        return this.activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
