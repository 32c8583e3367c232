package com.brivatix.nebengine.nativeui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A centred "Loading" text shown over the game view until the game hides it.
 */
public class LoadingTextViewDisplayer {
    private final RelativeLayout layout;
    private final TextView textView;

    public LoadingTextViewDisplayer(RelativeLayout layout, Activity activity) {
        this.layout = layout;

        this.textView = new TextView(activity);
        this.textView.setText("Loading");
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextSize(24);
    }

    /**
     * Adds the text to the layout. Views added later are drawn above it.
     */
    public void addView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.layout.addView(this.textView, params);
    }

    /** Must be called on the UI thread. */
    public void hide() {
        this.textView.setVisibility(View.GONE);
    }
}
