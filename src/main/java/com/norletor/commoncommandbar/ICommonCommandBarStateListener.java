package com.norletor.commoncommandbar;

/** @deprecated Please use {@link ICommonCommandBarStateChangeListener} instead,
 *    providing it to {@link CommonCommandBarManager#registerPersistent(Context, ICommonCommandBarStateChangeListener)} */
@Deprecated
public interface ICommonCommandBarStateListener {

    /**
     * @param visibility true if CCB visible, false is not
     * @param rightWidth CCB width if visible, 0 if bar not visible
     */
    void onCommonCommandBarStateChange(boolean visibility, float rightWidth);

}
