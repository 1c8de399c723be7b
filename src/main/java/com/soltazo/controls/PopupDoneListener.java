/*
 * Callbacks that report, each with a boolean, whether a popup was accepted or dismissed.
 */
package com.soltazo.controls;

public interface PopupDoneListener {

    public void onPopupAccepted(boolean result);

    public void onPopupDismissed(boolean result);
}
