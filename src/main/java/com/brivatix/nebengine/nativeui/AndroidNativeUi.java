/*
 * Implements the game's native calls with Android dialogs, intents and views. Each method that
 * touches views or starts activities wraps its work in runOnUiThread, because callers may be on
 * the render thread. isPackageInstalled runs on the caller's thread, since it only queries the
 * package manager. Showing the revoke button is posted with a delay through a main-looper handler,
 * and hiding cancels that pending post before it hides the button.
 */
package com.brivatix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brivatix.nebengine.ads.admob.consent.AdmobConsent;

/**
 * NativeUi on Android. Calls may come from the libGDX thread, so each one runs on the UI thread.
 */
public class AndroidNativeUi implements NativeUi {
    private final Activity activity;
    private final LoadingTextViewDisplayer loadingTextViewDisplayer;
    private final AdmobConsent admobConsent;
    private final Handler handler;

    /**
     * One shared Runnable, so removeCallbacks can find and cancel a pending show.
     */
    private final Runnable showRevokerButton = new Runnable() {
        public void run() {
            admobConsent.showRevokerButton();
        }
    };

    public AndroidNativeUi(Activity activity, LoadingTextViewDisplayer loadingTextViewDisplayer, AdmobConsent admobConsent) {
        this.activity = activity;
        this.loadingTextViewDisplayer = loadingTextViewDisplayer;
        this.admobConsent = admobConsent;
        // Bound to the main looper, so delayed posts run on the UI thread whatever thread calls
        // in.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void showQuestionBox(final String title, final String message, final String yes, final String no, final String neutral,
            final ClickListener yesListener, final ClickListener noListener, final ClickListener neutralListener) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message);

                // Only buttons with non-null text are added; with all three null the dialog has no
                // buttons.
                if (yes != null) {
                    builder.setPositiveButton(yes, toDialogListener(yesListener));
                }
                if (no != null) {
                    builder.setNegativeButton(no, toDialogListener(noListener));
                }
                if (neutral != null) {
                    builder.setNeutralButton(neutral, toDialogListener(neutralListener));
                }

                builder.show();
            }
        });
    }

    private static DialogInterface.OnClickListener toDialogListener(final ClickListener listener) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null listener still gives a button, which only closes the dialog.
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    @Override
    public void hideLoadingTextView() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                loadingTextViewDisplayer.hide();
            }
        });
    }

    @Override
    public void openGooglePlay(String packageName) {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    @Override
    public void openGooglePlay(String packageName, String utmSource) {
        this.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + utmSource)));
    }

    @Override
    public void openGooglePlayMoreGames() {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:brivatix")));
    }

    @Override
    public void followTwitter() {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/brivatix")));
    }

    @Override
    public void email(String subject) {
        // A mailto URI with no address makes only e-mail apps match, and leaves the recipient to
        // the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        this.startActivity(intent);
    }

    /**
     * Starts the intent on the UI thread. A device without a matching app is ignored.
     */
    private void startActivity(final Intent intent) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Nothing to open it with.
                }
            }
        });
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            this.activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void showAdConsentRevokeButton(int delayMs) {
        // Cancelling first restarts the delay, so repeated calls show the button once, delayMs
        // after the latest call.
        this.handler.removeCallbacks(this.showRevokerButton);
        this.handler.postDelayed(this.showRevokerButton, delayMs);
    }

    @Override
    public void hideAdConsentRevokeButton() {
        // A show still waiting in the handler is cancelled, so it cannot reappear after this hide.
        this.handler.removeCallbacks(this.showRevokerButton);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                admobConsent.hideRevokerButton();
            }
        });
    }
}
