/*
 * Persists game counters, flags and timestamps in a libGDX Preferences store named "preferences",
 * flushing after every write. Times are stored as epoch milliseconds through rememberDate and read
 * back as whole days or hours by getDaysFromDate and getHoursFromDate, which return -1 when the
 * key is missing. For the rate-asked and installer-asked entries, the key's presence alone means
 * asked. Their stored time is write-once until the matching forget method removes the key.
 */
package com.brivatix.math.games.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {

    /**
     * These strings are the keys written on disk; renaming one leaves values saved under the old
     * name unreachable.
     */
    private static final String KEY_TIMES_RUN = "times_run";
    private static final String KEY_FIRST_RUN_DATE = "first_run_date";
    private static final String KEY_RATE_ASKED_DATE = "rate_asked_date";

    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
    private static final String KEY_INTERSTITIAL_DISPLAYED = "interstitial_displayed";
    private static final String KEY_ADS_BLOCKED = "ablock";

    private static final String SHARE_ASKED = "share_asked";
    private static final String KEY_AVAILABLE_HINTS = "available_hints";
    private static final String HINT_REFILL_DATE = "hint_refill_date";
    private static final String HINT_TOTAL_USED = "hint_total_used";

    private static final String GS_SIGNED = "gs_signed";
    private static final String GS_ASKED = "gs_asked";

    private static final String KEY_LEVELS_SOLVED_FOR_INSTALLER = "levels_solved_for_installer";

    private static final String KEY_INSTALLER_LINKYDOTS_ASKED = "installer_linkydots_asked";
    private static final String KEY_INSTALLER_COLORNET_ASKED = "installer_colornet_asked";
    private static final String KEY_INSTALLER_BLOCKCONNECT_ASKED = "installer_blockconnect_asked";
    private static final String KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED = "installer_colorblockpuzzle_asked";
    private static final String KEY_INSTALLER_OCUSPUZZLE_ASKED = "installer_ocuspuzzle_asked";
    private static final String KEY_INSTALLER_FILLGRID_ASKED = "installer_fillgrid_asked";
    private static final String KEY_INSTALLER_WATERYBLOCKS_ASKED = "installer_wateryblocks_asked";
    private static final String KEY_INSTALLER_SWAPPY10_ASKED = "installer_swappy10_asked";

    /**
     * Fetched when the manager is constructed, so Gdx.app must already be available at that point.
     */
    private final Preferences preferences = Gdx.app.getPreferences("preferences");

    public int getTimesRun() {
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    /**
     * Read-modify-write: reads the current count (0 if absent) and stores it plus one, so 4
     * becomes 5.
     */
    public void increaseTimesRun() {
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    /**
     * Write-once: later calls keep the first stored time.
     */
    public void rememberFirstRunDate() {
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    /**
     * Removing the key makes isRateAsked false and lets rememberRateAskedDate store a fresh time.
     */
    public void forgetRateAskedDate() {
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    /**
     * Checks only that the key is present, not the stored time.
     */
    public boolean isRateAsked() {
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    /**
     * Unlike the first-run date, this overwrites on each call, so the hour count restarts from the
     * latest call.
     */
    public void rememberInterstitialDate() {
        rememberDate(true, KEY_INTERSTITIAL_DATE);
    }

    public int getHoursFromInterstitialDate() {
        return getHoursFromDate(KEY_INTERSTITIAL_DATE);
    }

    public void setShareAsked(boolean value) {
        preferences.putBoolean(SHARE_ASKED, value);
        preferences.flush();
    }

    public boolean isShareAsked() {
        // A missing key reads as false.
        return preferences.getBoolean(SHARE_ASKED);
    }

    /**
     * The -1 default tells a never-set count apart from a real count of zero.
     */
    public int getAvailableHints() {
        return preferences.getInteger(KEY_AVAILABLE_HINTS, -1);
    }

    public void setAvailableHints(int hints) {
        preferences.putInteger(KEY_AVAILABLE_HINTS, hints);
        preferences.flush();
    }

    /**
     * Overwrites on every call, so getHoursFromHintRefillDate counts from the latest refill.
     */
    public void rememberHintRefillDate() {
        rememberDate(true, HINT_REFILL_DATE);
    }

    public int getHoursFromHintRefillDate() {
        return getHoursFromDate(HINT_REFILL_DATE);
    }

    /**
     * Starts at 0 when never set; increaseTotalUsedHints adds one per call.
     */
    public int getTotalUsedHints() {
        return preferences.getInteger(HINT_TOTAL_USED, 0);
    }

    public void increaseTotalUsedHints() {
        preferences.putInteger(HINT_TOTAL_USED, getTotalUsedHints() + 1);
        preferences.flush();
    }

    public void setGsSigned(boolean signed) {
        preferences.putBoolean(GS_SIGNED, signed);
        preferences.flush();
    }

    public boolean isGsSigned() {
        return preferences.getBoolean(GS_SIGNED);
    }

    public void setAdsBlocked(boolean blocked) {
        preferences.putBoolean(KEY_ADS_BLOCKED, blocked);
        preferences.flush();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getAdsBlocked() {
        return preferences.getBoolean(KEY_ADS_BLOCKED);
    }

    /**
     * With store false the write happens only once and an existing key is left as it is; with
     * store true the key is always overwritten with the current time.
     */
    private void rememberDate(boolean store, String key) {
        if (preferences.contains(key) && !store) {
            return;
        }
        preferences.putLong(key, System.currentTimeMillis());
        preferences.flush();
    }

    private int getDaysFromDate(String key) {
        // A missing key reads as 0, which is treated as never stored and gives -1.
        long longTime = preferences.getLong(key, 0);
        if (longTime == 0) {
            return -1;
        }
        // Elapsed milliseconds divided by 86,400,000 and floored: a time stored 36 hours ago gives
        // 129,600,000 / 86,400,000 = 1.5, so 1. A stored time up to a day ahead of the clock
        // floors to -1, the same value as a missing key.
        return (int)Math.floor(((System.currentTimeMillis() - longTime) / 86400000.0));
    }

    private int getHoursFromDate(String key) {
        long longTime = preferences.getLong(key, 0);
        if (longTime == 0) {
            return -1;
        }
        // Same arithmetic with 3,600,000 ms per hour: a time stored 90 minutes ago gives 5,400,000
        // / 3,600,000 = 1.5, so 1.
        return (int)Math.floor(((System.currentTimeMillis() - longTime) / 3600000.0));
    }

    public void setGsAsked(boolean value) {
        preferences.putBoolean(GS_ASKED, value);
        preferences.flush();
    }

    public boolean isGsAsked() {
        return preferences.getBoolean(GS_ASKED);
    }

    /**
     * This and the other fixed installer keys below share one pattern: is... checks presence,
     * remember... stores a write-once time, and forget... removes the key so the next remember
     * stores anew.
     */
    public boolean isInstallerLinkyDotsAsked() {
        return preferences.contains(KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void rememberInstallerLinkyDotsAsked() {
        rememberDate(false, KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void forgetInstallerLinkyDotsDate() {
        preferences.remove(KEY_INSTALLER_LINKYDOTS_ASKED);
        preferences.flush();
    }

    private static final String KEY_INSTALLER_VERSION = "installer_version";
    private static final String KEY_INSTALLER_STEP = "installer_step";
    /**
     * Builds the same key format as the fixed constants, so the name "fillgrid" reads the same key
     * as isInstallerFillGridAsked.
     */
    public boolean isInstallerAsked(String name) {
        return preferences.contains("installer_" + name + "_asked");
    }

    public void rememberInstallerAsked(String name) {
        rememberDate(false, "installer_" + name + "_asked");
    }

    public void forgetInstallerAsked(String name) {
        preferences.remove("installer_" + name + "_asked");
        preferences.flush();
    }

    public int getInstallerVersion(){
        // Defaults to 0 when never set.
        return preferences.getInteger(KEY_INSTALLER_VERSION, 0);
    }

    public void setInstallerVersion(int version) {
        preferences.putInteger(KEY_INSTALLER_VERSION, version);
        preferences.flush();
    }

    public int getInstallerStep() {
        // Defaults to -1, so a stored step of 0 can be told apart from no step yet.
        return preferences.getInteger(KEY_INSTALLER_STEP, -1);
    }

    public void setInstallerStep(int step) {
        preferences.putInteger(KEY_INSTALLER_STEP, step);
        preferences.flush();
    }

    public boolean isInstallerColorNetAsked() {
        return preferences.contains(KEY_INSTALLER_COLORNET_ASKED);
    }

    public void rememberInstallerColorNetAsked() {
        rememberDate(false, KEY_INSTALLER_COLORNET_ASKED);
    }

    public void forgetInstallerColorNetDate() {
        preferences.remove(KEY_INSTALLER_COLORNET_ASKED);
        preferences.flush();
    }

    public boolean isInstallerBlockConnectAsked() {
        return preferences.contains(KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void rememberInstallerBlockConnectAsked() {
        rememberDate(false, KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void forgetInstallerBlockConnectDate() {
        preferences.remove(KEY_INSTALLER_BLOCKCONNECT_ASKED);
        preferences.flush();
    }

    public boolean isInstallerColorBlockPuzzleAsked() {
        return preferences.contains(KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
    }

    public void rememberInstallerColorBlockPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
    }

    public void forgetInstallerColorBlockPuzzleDate() {
        preferences.remove(KEY_INSTALLER_COLORBLOCKPUZZLE_ASKED);
        preferences.flush();
    }

    public boolean isInstallerOcusPuzzleAsked() {
        return preferences.contains(KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void rememberInstallerOcusPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void forgetInstallerOcusPuzzleDate() {
        preferences.remove(KEY_INSTALLER_OCUSPUZZLE_ASKED);
        preferences.flush();
    }

    public boolean isInstallerFillGridAsked() {
        return preferences.contains(KEY_INSTALLER_FILLGRID_ASKED);
    }

    public void rememberInstallerFillGridAsked() {
        rememberDate(false, KEY_INSTALLER_FILLGRID_ASKED);
    }

    public void forgetInstallerFillGridDate() {
        preferences.remove(KEY_INSTALLER_FILLGRID_ASKED);
        preferences.flush();
    }

    public boolean isInstallerWateryBlocksAsked() {
        return preferences.contains(KEY_INSTALLER_WATERYBLOCKS_ASKED);
    }

    public void rememberInstallerWateryBlocksAsked() {
        rememberDate(false, KEY_INSTALLER_WATERYBLOCKS_ASKED);
    }

    public void forgetInstallerWateryBlocksDate() {
        preferences.remove(KEY_INSTALLER_WATERYBLOCKS_ASKED);
        preferences.flush();
    }

    public boolean isInstallerSwappy10Asked() {
        return preferences.contains(KEY_INSTALLER_SWAPPY10_ASKED);
    }

    public void rememberInstallerSwappy10Asked() {
        rememberDate(false, KEY_INSTALLER_SWAPPY10_ASKED);
    }

    public void forgetInstallerSwappy10Date() {
        preferences.remove(KEY_INSTALLER_SWAPPY10_ASKED);
        preferences.flush();
    }

    public void setInterstitialDisplayed(boolean displayed) {
        preferences.putBoolean(KEY_INTERSTITIAL_DISPLAYED, displayed);
        preferences.flush();
    }

    public boolean getInterstitialDisplayed() {
        // A missing key reads as false.
        return preferences.getBoolean(KEY_INTERSTITIAL_DISPLAYED);
    }

    public int getLevelsSolvedForInstaller() {
        return preferences.getInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, 0);
    }

    /**
     * Counts up from 0 when never set, flushing on each increment.
     */
    public void increaseLevelsSolvedForInstaller() {
        preferences.putInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, getLevelsSolvedForInstaller() + 1);
        preferences.flush();
    }
}
