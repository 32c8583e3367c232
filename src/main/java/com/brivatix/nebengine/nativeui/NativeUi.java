package com.brivatix.nebengine.nativeui;

/**
 * Platform calls the game makes outside libGDX: dialogs, store pages, contact and the ad consent
 * revoke button.
 */
public interface NativeUi {
    /**
     * Shows a dialog with a button for each non-null text. A listener may be null.
     */
    void showQuestionBox(String title, String message, String yes, String no, String neutral,
            ClickListener yesListener, ClickListener noListener, ClickListener neutralListener);

    void hideLoadingTextView();

    /** Opens the store page of the given package. */
    void openGooglePlay(String packageName);

    /** Opens the store page of the given package with the utm source as referrer. */
    void openGooglePlay(String packageName, String utmSource);

    /** Opens the maker's page in the store. */
    void openGooglePlayMoreGames();

    void followTwitter();

    /** Opens an e-mail app with the given subject. */
    void email(String subject);

    boolean isPackageInstalled(String packageName);

    /** Shows the ad consent revoke button after the given delay in milliseconds. */
    void showAdConsentRevokeButton(int delayMs);

    /** Hides the revoke button and cancels a pending show. */
    void hideAdConsentRevokeButton();
}
