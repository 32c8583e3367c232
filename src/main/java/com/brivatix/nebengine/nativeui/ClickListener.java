package com.brivatix.nebengine.nativeui;

/**
 * Called when a native dialog button is clicked. It runs on the Android UI thread.
 */
public interface ClickListener {
    void onClick();
}
