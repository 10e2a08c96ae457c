package com.norletor.commoncommandbar;

/**
 * Receives the package whose bar is shown, whenever another client's bar comes to the front.
 */
public interface ICommonCommandBarPackageListener {

    /**
     * @param packageName package of the client now in front
     * @param isOverlay true if that client registered as overlay
     */
    void onCommonCommandBarPackageChange(String packageName, boolean isOverlay);
}
