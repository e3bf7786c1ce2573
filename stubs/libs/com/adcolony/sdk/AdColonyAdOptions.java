// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyAdOptions, written for this project (the
// real SDK is not available from the registry).
package com.adcolony.sdk;

/** Display options of one ad request. */
public class AdColonyAdOptions {
    private boolean mConfirmationDialog;
    private boolean mResultsDialog;

    /** Ask the user to confirm before a rewarded ad plays. */
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        mConfirmationDialog = enable;
        return this;
    }

    /** Show the user the reward after a rewarded ad. */
    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        mResultsDialog = enable;
        return this;
    }
}
