package com.norletor.boardtoolid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * TokenToolContactStateBroadcastReceiver
 *
 * Derived class register with Android system to receive notification of token tool contact state events.
 * To use derive a class, and implement the abstract methods.
 */
public abstract class TokenToolContactStateBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Android rejects log tags over 23 characters on older API levels; this tag is 20.
     */
    private static final String TAG = "TokenToolCSBReceiver";

    /**
     * BROADCAST_PREFIX action prefix for token tool broadcasts.
     */
    public static final String BROADCAST_PREFIX = "com.norletor.tool.token";

    /**
     * BROADCAST_DOWN - action of the broadcast sent when a token tool contact goes down.
     */
    public static final String BROADCAST_DOWN = BROADCAST_PREFIX + ".CONTACT_DOWN";

    /**
     * BROADCAST_UP - action of the broadcast sent when a token tool contact goes up.
     */
    public static final String BROADCAST_UP = BROADCAST_PREFIX + ".CONTACT_UP";

    /**
     * EXTRA_TOOL_ID extension name in Intent broadcasts, value will be a {@link ToolID} instance.
     */
    public static final String EXTRA_TOOL_ID = "toolId";

    /**
     * EXTRA_CONTACT_ID extension name in Intent broadcasts, value will be an int.
     */
    public static final String EXTRA_CONTACT_ID = "contactId";

    /**
     * Register this broadcast receiver with the passed context
     *
     * @param context context
     */
    public void register(Context context)
    {
        // Both actions go into one filter, so a single registration receives both up and down
        // events.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_UP);
        filter.addAction(BROADCAST_DOWN);
        context.registerReceiver(this, filter);
    }

    /**
     * Unregister this broadcast receiver with the passed context
     *
     * @param context context
     */
    public void unregister(Context context)
    {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered
        // with that context. Pair each call with register().
        context.unregisterReceiver(this);
    }

    @Override
    final public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "onReceive " + intent.getAction());
        // Only the two registered actions are dispatched. Any other action is logged and ignored.
        if (intent.getAction().equals(BROADCAST_UP)) {
            onTokenToolContactUpReceived(context, intent);
        } else if (intent.getAction().equals(BROADCAST_DOWN)) {
            onTokenToolContactDownReceived(context, intent);
        }
    }

    /**
     * getToolID - helper function to get the {@link ToolID} for the passed intent.
     *
     * @param intent intent
     * @return ToolID could be null
     */
    public static ToolID getToolID(Intent intent)
    {
        // The class loader must be set before the extra is read. Otherwise unparcelling ToolID can
        // fail with ClassNotFoundException in the receiving process.
        intent.setExtrasClassLoader(ToolID.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_TOOL_ID);
    }

    /**
     * getContactID - helper function to get the contact ID for the passed intent.
     *
     * @param intent intent
     * @return contact ID, or 0 if absent
     */
    public static int getContactID(Intent intent)
    {
        // Returns 0 both when the extra is absent and when the sender sent 0.
        return intent.getIntExtra(EXTRA_CONTACT_ID, 0);
    }

    /**
     * onTokenToolContactUpReceived when a token tool contact goes up
     *
     * @param context context
     * @param intent intent
     */
    protected abstract void onTokenToolContactUpReceived(Context context, Intent intent);

    /**
     * onTokenToolContactDownReceived when a token tool contact goes down
     *
     * @param context context
     * @param intent intent
     */
    protected abstract void onTokenToolContactDownReceived(Context context, Intent intent);
}
