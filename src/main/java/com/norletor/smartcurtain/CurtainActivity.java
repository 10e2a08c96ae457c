/*
 * Shows a full-screen curtain overlay as a view added straight to the WindowManager, and exchanges
 * messages with an MCU system service through Messengers. onCreate gets the service messenger once
 * per process, sets up the reply handler, sends its opening messages, creates the wake lock and
 * adds the CurtainView. onStart and onNewIntent animate the curtain, except when a dismiss extra
 * arrives while the curtain is not visible. onResume registers a touch hit-test rect with the
 * service and onPause removes it, while onDestroy sends a closing message and removes the view.
 * Tool tray events come back on IncomingMCUMessageHandler, which animates the icon when a known
 * tool changes state.
 */
package com.norletor.smartcurtain;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ISMARTMCUService;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.norletor.commoncommandbar.CommonCommandBarManager;
import com.norletor.commoncommandbar.ICommonCommandBar;
import com.norletor.commonframework.SMARTUpdateService;
import com.norletor.lib.scaler.ServiceMessages.BoardUtils;
import com.norletor.libspm.SPMMessageHandler;
import com.norletor.smartcurtain.interfaces.IView;
import com.norletor.smartcurtain.views.CurtainView;

@TargetApi(21)
public class CurtainActivity extends Activity {

    private static final String TAG = "smartcurtain.Activity";

    /**
     * Intent extra key whose presence alone is checked, never its value; onStart and onNewIntent
     * read it.
     */
    private static final String DISMISS_CURTAIN_FLAG = "com.norletor.smartcurtain.Dismiss";

    /**
     * Sent as sID with both the register message (801) and the remove message (802), on the same
     * rect object.
     */
    private static final String RECT_HITTEST_ID = "com.norletor.smartcurtain.SmartCurtain";

    /**
     * Non-null from onResume's registration until removeRect clears it; onResume registers only
     * while it is null, so repeated resumes do not register twice.
     */
    private SPMMessageHandler.TOUCH_HITTEST_RECT mHittestRect = null;

    /**
     * These messengers are static: the service messenger is fetched once per process, and the
     * reply messenger is replaced by each instance's onCreate.
     */
    private static Messenger mMcuMessenger = null;
    private static Messenger mMyMessengerForMCUService = null;

    /**
     * Null when SMARTUpdateService.create returns null, in which case setWakeLock does nothing.
     */
    private SMARTUpdateService.WakeLock mMuteAudioWakeLock;

    // Last known state of each pen tray tool, -1 until first reported
    private int[] mPenState = {-1, -1, -1, -1, -1};
    /**
     * Created and added to the window in onCreate, removed and nulled in onDestroy; every later
     * handler checks it for null first.
     */
    private IView mView = null;

    /**
     * Lets onStart animate the curtain only once per instance, even if the activity stops and
     * starts again; later animations come through onNewIntent.
     */
    private boolean mDoesViewStarted = false;
    public boolean bIsIQModel = false;

    /**
     * Receives the replies the service sends to mMyMessengerForMCUService, the replyTo of every
     * outgoing message. It is built in onCreate without a Looper argument, so it runs on the main
     * thread.
     */
    private class IncomingMCUMessageHandler extends Handler {

        @Override
        public void handleMessage(Message theMessage) {

            switch (theMessage.what) {
                // Tool tray event: arg1 carries a color code and arg2 the state, where 1 is logged
                // as DOWN and anything else as UP.
                case 302:
                    int color = theMessage.arg1;
                    int iState = theMessage.arg2;

                    Log.i(TAG, "MSG_TOOL_TRAY_EVENT received, color " + color + ", state " + (iState == 1 ? "DOWN" : "UP"));

                    // The bundle fields are only logged, and a missing bundle does not stop the
                    // state update below.
                    Bundle bundle = theMessage.getData();
                    if (bundle != null) {
                        int iSlot = bundle.getInt("location");
                        int iSerial = bundle.getInt("serialNumber");
                        String fwVer = bundle.getString("fwVer");
                        String sSerial = null;
                        if (iSerial > 0) {
                            sSerial = Integer.toString(iSerial);
                        }
                        Log.i(TAG, "MSG_TOOL_TRAY_EVENT bundle, slot " + iSlot + ", serial " + iSerial + ", fwVer " + fwVer);
                    }
                    else {
                        Log.e(TAG, "MSG_TOOL_TRAY_EVENT missing bundle");
                    }
            
                    int iPentrayTool = -1;
                    // Maps five color codes to indexes 0 to 4 of mPenState, so color 51 gives
                    // index 3; any other color returns without storing a state.
                    switch (color) {
                        case 0:
                            iPentrayTool = 0;
                            break;
                        case 114:
                            iPentrayTool = 1;
                            break;
                        case 7:
                            iPentrayTool = 2;
                            break;
                        case 51:
                            iPentrayTool = 3;
                            break;
                        case 9:
                            iPentrayTool = 4;
                            break;
                        default:
                            return;
                    }
                    // The first report for a tool only records its state. For example, index 1 at
                    // -1 receiving state 1 is stored silently, a later state 0 differs and
                    // animates the icon, and a repeated 0 does nothing.
                    if (mPenState[iPentrayTool] != -1 && iState != mPenState[iPentrayTool]) {
                        if(mView != null)
                            mView.animateIcon();
                    }

                    mPenState[iPentrayTool] = iState;
                    break;

                default:
                    Log.i(TAG, "Unhandled message received from MCU Service " + theMessage.what);
            }
        }
    }

    private ICommonCommandBar commonCommandBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        mDoesViewStarted = false;
        // The window feature and flags are set before super.onCreate and before any content, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // If the lookup fails, mMcuMessenger stays null, every send in this class is skipped
        // without error, and the next onCreate tries again.
        if (mMcuMessenger == null) {
            getServiceMessenger();
        }
        if (mMcuMessenger != null) {
            // Tray events go to this instance's handler, so they update its mPenState and mView.
            mMyMessengerForMCUService = new Messenger(new IncomingMCUMessageHandler());
        }

        // Sent after the reply messenger is set, so any replies reach this instance's handler.
        // onDestroy sends message 2 with the same arg1 of 300.
        sendMsgToMCUService(1, 300, 0, null);
        sendMsgToMCUService(301, 0, 0, null);

        bIsIQModel = BoardUtils.isIQModel();

        // The wake lock is created with flag 512 and TAG, and is held or released only through
        // setWakeLock.
        SMARTUpdateService updateServiceInstance = SMARTUpdateService.create(getApplicationContext());
        mMuteAudioWakeLock = ((updateServiceInstance != null) ? updateServiceInstance.newWakeLock(512,
                TAG) : null);

        // The view goes into its own window of type 2103 with fullscreen and layout-in-screen
        // flags and a translucent format. It is not the activity's content, so onDestroy must
        // remove it itself, and the cast needs the IView to be a CurtainView.
        if (mView == null) {
            Log.i(TAG, "setting up curtain app");
            mView = new CurtainView(this.getApplicationContext(), this);
            if (mView == null) {
                Log.e(TAG, "Cannot create curtain view; it is null");
                return;
            }

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(2103,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            wm.addView((CurtainView) mView, params);
        }

        // The bar is hidden here, then registered as an overlay in onResume and unregistered in
        // onPause.
        commonCommandBar = new CommonCommandBarManager(this);
        commonCommandBar.setBarVisibility(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        if (mView != null) {
            if (mHittestRect == null) {
                mHittestRect = new SPMMessageHandler.TOUCH_HITTEST_RECT();
                setHitTestRectVisible(true);
            }

            // The collapse broadcast is sent on every resume while the view exists.
            collapseSystemUI();
        }

        commonCommandBar.registerOverlay(this,null,null,null);
    }

    @Override
    protected void onPause() {
        // The overlay and the hit-test rect are released on each pause and restored in onResume.
        commonCommandBar.unregisterOverlay();
        super.onPause();
        Log.d(TAG, "onPause");
        removeRect();
        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Pairs with message 1 in onCreate. removeRect is repeated here but does nothing if
        // onPause already cleared the rect.
        sendMsgToMCUService(2, 300, 0, null);

        removeRect();

        if (mView == null) {
            Log.e(TAG, "onDestroy: curtain view is null");
            return;
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view is removed at once and mView nulled, so any later call finds no view.
        wm.removeViewImmediate((CurtainView) mView);
        mView = null;
    }

    @Override
    public void finish() {
        super.finish();
        Log.d(TAG, "finish");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");

        if (mDoesViewStarted) {
            Log.d(TAG, "Curtain view has been started.");
            return;
        }

        mDoesViewStarted = true;

        if (mView == null) {
            Log.e(TAG, "onStart: curtain view is null");
            return;
        }

        // A dismiss intent arriving while the curtain is not visible finishes the activity without
        // animating. Otherwise control reaches the same animateCurtain call as a plain start.
        if (getIntent().hasExtra(DISMISS_CURTAIN_FLAG)) {
            Log.d(TAG, "onStart: with dismiss intent");

            if (!mView.isVisible()) {
                Log.d(TAG, "onStart: ignoring the dismiss intent because shade is not up");
                finish();

                return;
            }
        }

        mView.animateCurtain();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");

        if (mView == null) {
            Log.e(TAG, "onNewIntent: curtain view is null");
            return;
        }

        // Unlike onStart, a dismiss intent that does nothing here returns without finishing the
        // activity.
        if (intent.hasExtra(DISMISS_CURTAIN_FLAG)) {
            Log.d(TAG, "onNewIntent: with dismiss intent");

            if (!mView.isVisible()) {
                Log.d(TAG, "onNewIntent: ignoring the dismiss intent because shade is not up");

                return;
            }
        }

        mView.animateCurtain();
    }

    /**
     * Nulling the rect after the remove message makes a second call, as in onPause followed by
     * onDestroy, do nothing.
     */
    private void removeRect() {
        if (mHittestRect != null) {
            setHitTestRectVisible(false);
            mHittestRect = null;
        }
    }

    /**
     * Looks up the binder by the system service name "SMARTMCUService", wraps it with the AIDL
     * stub and asks it for a Messenger. Any failure is logged and leaves mMcuMessenger null.
     */
    private void getServiceMessenger() {
        if (mMcuMessenger == null) {
            ISMARTMCUService service = null;

            IBinder binder = (IBinder) getApplicationContext().getSystemService("SMARTMCUService");
            if (binder != null) {
                service = ISMARTMCUService.Stub.asInterface(binder);
            }
            try {
                if (service != null) {
                    mMcuMessenger = service.getMessenger();
                }
                else {
                    Log.e(TAG, "mMCUServiceMessenger is null");
                }
                if (mMcuMessenger == null) {
                    Log.e(TAG, "mMCUServiceMessenger is null");
                    return;
                }
            }
            catch (RemoteException e) {
                Log.e(TAG, "Failure to retrieve SMARTMCUService Messenger", e); // RemoteException
            }
        }
    }

    @TargetApi(21)
    private void setHitTestRectVisible(boolean isVisible) {
        Log.d(TAG, "setHitTestRectVisible: " + isVisible);
        Message msg = Message.obtain();
        if (isVisible) {
            // The 1920x1080 starting values are overwritten by getWindowVisibleDisplayFrame.
            Rect window = new Rect(0, 0, 1920, 1080);
            getWindow().getDecorView().getWindowVisibleDisplayFrame(window);

            SPMMessageHandler.TOUCH_AREA display = new SPMMessageHandler.TOUCH_AREA(window.left, window.top, window.right, window.bottom);
            mHittestRect.destinationPort = SPMMessageHandler.VIDEO_INPUT_PORT.NONE;
            mHittestRect.sourceSpace = display;
            mHittestRect.destinationSpace = null;
            mHittestRect.sID = RECT_HITTEST_ID;

            msg.what = 801;
            msg.obj = mHittestRect;
            try {
                // Without the service messenger the rect is not registered, as in sendMsgToMCUService.
                if (mMcuMessenger != null) {
                    mMcuMessenger.send(msg);
                }
            }
            catch (RemoteException e) {
                Log.d(TAG, "Failure communicating with SMARTMCUService", e); // RemoteException
            }
        }
        else {
            msg.what = 802;
            msg.obj = mHittestRect;
            try {
                // Without the service messenger no rect was registered, so none is removed.
                if (mMcuMessenger != null) {
                    mMcuMessenger.send(msg);
                }
            }
            catch (RemoteException e) {
                Log.d(TAG, "Failure communicating with SMARTMCUService", e);
            }
        }
    }

    /**
     * Does nothing when no wake lock could be created in onCreate.
     */
    public void setWakeLock(boolean isHeld) {
        if (mMuteAudioWakeLock != null) {
            mMuteAudioWakeLock.setHeldState(isHeld);
        }
    }

    /**
     * Both cases send message 1303: active sends arg1 0 and inactive sends arg1 1.
     */
    public void sendActiveState(boolean isActive) {
        if (isActive) {
            sendMsgToMCUService(1303, 0, 0, null);
        }
        else {
            sendMsgToMCUService(1303, 1, 0, null);
        }
    }

    /**
     * Builds a pooled Message, sets replyTo so answers reach IncomingMCUMessageHandler and
     * attaches the bundle only when one is given. Without a service messenger the message is
     * dropped, and a RemoteException is logged with the message type.
     */
    public void sendMsgToMCUService(int msgType, int arg1, int arg2, Bundle configBundle) {
        Message theMessage = Message.obtain(null, msgType,
                arg1, arg2);
        theMessage.replyTo = mMyMessengerForMCUService;

        if (configBundle != null) {
            theMessage.setData(configBundle);
        }
        try {
            if (mMcuMessenger != null) {
                mMcuMessenger.send(theMessage);
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException is thrown during sending message to MCU service " + msgType);
        }
    }

    /**
     * Broadcast on each resume while the curtain view exists.
     */
    private void collapseSystemUI() {
        Intent intent = new Intent("com.norletor.scaler.systemui.channels.COLLAPSE_PICKER");

        sendBroadcast(intent);
    }
}
