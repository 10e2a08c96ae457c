/*
 * Contract for a curtain view bound to its activity, animating curtain and icon.
 */
package com.norletor.smartcurtain.interfaces;

import com.norletor.smartcurtain.CurtainActivity;

public interface IView {
    void setAppActivity(CurtainActivity mainActivity);
    boolean isVisible();
    void animateCurtain();
    void animateIcon();
}
