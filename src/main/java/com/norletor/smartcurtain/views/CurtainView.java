package com.norletor.smartcurtain.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norletor.smartcurtain.CurtainActivity;
import com.norletor.smartcurtain.R;
import com.norletor.smartcurtain.interfaces.IView;

public class CurtainView extends RelativeLayout implements IView, View.OnClickListener {

    /**
     * Duration of blocking animation in ms
     */
    private static final int ANIMATION_DURATION = 1000;
    private static final int ANIMATION_DURATION_ICON_FADE_IN = 300;
    private static final int ANIMATION_DURATION_ICON_FADE_OUT = 500;
    private static final int ANIMATION_DURATION_CASPER = 350;
    private static final int ICON_HOLD_BEFORE_CURTAIN_FADE_OUT = 1000;
    private static final int ICON_HOLD_AFTER_CURTAIN_FADE_IN = 5000;

    private static final String TAG = "smartcurtain.View";

    /**
     * Display state (blocking is on or off)
     */
    private Boolean mIsVisible = false;

    /**
     * Is animation running
     */
    private Boolean mAnimating = false;

    /*** Can the logo icon be shown and hidden */
    private Boolean mCanHideIcon = false;
    private Boolean mShowIconThenHideCurtain = false;

    /**
     * Logo icon is visible
     */
    private Boolean mIsVisibleIcon = false;

    /**
     * Is icon animation running
     */
    private Boolean mAnimatingIcon = false;

    /**
     * Reference to the parent Activity
     */
    private CurtainActivity mMainActivity = null;

    /**
     * Layout identifier and background (color)
     */
    private RelativeLayout mLayout;
    private int mColorId;

    /**
     * Image icon
     */
    private ImageView mImage;

    /**
     * IQ model display mode
     */
    private boolean bIsIQModel = false;

    private ObjectAnimator backgroundColorAnimator;
    private ObjectAnimator iconAnimator;

    /**
     * This is the AnimatorSet containing all curtain's animations
     */
    private AnimatorSet curtainAnimatorSet;
    /**
     * This is the AnimatorSet containing all logo's animations
     */
    private AnimatorSet iconAnimatorSet;

    /**
     * Context of the View system
     */
    private Context mContext = null;

    /**
     * Constructor triggered from code
     *
     * @param context  - Application context
     * @param activity parent application (mainActivity)
     */
    public CurtainView(Context context, CurtainActivity activity) {
        super(context);
        // The activity must be set before init, because init reads its bIsIQModel flag.
        setAppActivity(activity);
        init(context);
    }

    /**
     * Constructor triggered from resources definitions
     *
     * @param context  - Application context
     * @param activity parent application (mainActivity)
     * @param attrs    - Resource attributes
     */
    public CurtainView(Context context, CurtainActivity activity, AttributeSet attrs) {
        super(context, attrs);
        setAppActivity(activity);
        init(context);
    }

    /**
     * Constructor triggered from resources definitions with parameters
     *
     * @param context  - Application context
     * @param activity parent application (mainActivity)
     * @param attrs    - Resource attributes
     * @param defStyle - Parameters (overloading resource attributes)
     */
    public CurtainView(Context context, CurtainActivity activity, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAppActivity(activity);
        init(context);
    }

    /**
     * Initialize the graphical components
     *
     * @param context - Application context
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_curtain, this);
        mImage = findViewById(R.id.imageView);
        // init cyber security icon
        bIsIQModel = mMainActivity.bIsIQModel;
        if (bIsIQModel) {
            // set icon
            mImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_screenshade_in_circle76));
        }
        mImage.setVisibility(VISIBLE);
        mLayout = findViewById(R.id.view_curtain);

        // use the same color used in drawable/view_curtain.xml for consistency
        // setting background color used to compute alpha
        ColorDrawable viewColor = (ColorDrawable) mLayout.getBackground();

        // Only the alpha of mColorId is ever animated; its red, green and blue stay fixed for both
        // fade directions.
        if (bIsIQModel) {
            // set background
            mColorId = 0xd3c3c3c;
        } else {
            // keep background color as is
            mColorId = viewColor.getColor();
        }

        // reference for icon visibility
        mCanHideIcon = bIsIQModel;
        // mCanHideIcon always equals bIsIQModel, so click handling and the icon sequences exist
        // only for IQ models.
        if (mCanHideIcon) {
            // touch listener is needed only when icon can be tapped/clicked, i.e. for IQ models
            mImage.setOnClickListener(this);
            mLayout.setOnClickListener(this);
        }

        // animation set for showing or hiding blocking
        curtainAnimatorSet = new AnimatorSet();

        // init logo icon
        iconAnimatorSet = new AnimatorSet();

        int color1;
        int color2;
        // Animate not only alpha here, but the whole argb color
        // Start color has the background's own alpha, and stop color has alpha = 255
        color1 = Color.argb(Color.alpha(mColorId), Color.red(mColorId), Color.green(mColorId),
                Color.blue(mColorId));
        color2 = Color.argb(255, Color.red(mColorId), Color.green(mColorId),
                Color.blue(mColorId));

        // These start and end colors are placeholders; animateCurtain replaces both values before
        // every run.
        backgroundColorAnimator = ObjectAnimator.ofArgb(mLayout, "backgroundColor", color1, color2);
        // IQ models fade in 350 ms; others take 1000 ms.
        backgroundColorAnimator.setDuration(bIsIQModel ? ANIMATION_DURATION_CASPER : ANIMATION_DURATION);
        backgroundColorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "onAnimationStart");

                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "onAnimationEnd");

                // Animation ends: reset mIsVisible to inverse value
                mIsVisible = !mIsVisible;
                mAnimating = false;

                // The activity finishes only after a completed fade-out, never after a fade-in.
                if (!mIsVisible) {
                    // Close app once the curtain is hidden
                    mMainActivity.finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d(TAG, "onAnimationCancel");

                // Cancel clears the busy flag without touching mIsVisible.
                mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // nothing to do
            }
        });  // backgroundColorAnimator listener

        iconAnimator = ObjectAnimator.ofFloat(mImage, "alpha", 0f, 1f);
        iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimatingIcon = true;
                Log.d(TAG, "onAnimationStart  for Icon " + "mIsVisibleIcon=" + mIsVisibleIcon
                        + ", mAnimatingIcon=" + mAnimatingIcon);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each completed run toggles the flag; clones made in animateCurtain and
                // animateIcon keep this listener, so their ends toggle it too.
                mIsVisibleIcon = !mIsVisibleIcon;
                mAnimatingIcon = false;
                Log.d(TAG, "onAnimationEnd    for Icon " + "mIsVisibleIcon=" + mIsVisibleIcon
                        + ", mAnimatingIcon=" + mAnimatingIcon);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimatingIcon = false;
                Log.d(TAG, "onAnimationCancel for Icon " + "mIsVisibleIcon=" + mIsVisibleIcon
                        + ", mAnimatingIcon=" + mAnimatingIcon);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // nothing to do
            }
        });  // iconAnimator listener
    }

    /**
     * Set the parent activity
     *
     * @param activity - Application (mainActivity)
     */
    @Override
    public void setAppActivity(CurtainActivity activity) {
        mMainActivity = activity;
    }


    /**
     * Keep the wake lock in line with the visibility of the Curtain view
     *
     * @param isVisible - indicator of visibility (Boolean)
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);

        mMainActivity.setWakeLock(isVisible);
    }

    /**
     * Perform the visibility change animation.
     */
    @Override
    public void animateCurtain() {
        // Showing goes from the background's own alpha to opaque; hiding goes back the other way.
        // The icon alpha runs in step, from 0 to 1 when showing and from 1 to 0 when hiding.
        int alphaBegin;
        int alphaEnd;
        float iconAlphaBegin;
        float iconAlphaEnd;
        if (mIsVisible) {
            alphaBegin = 0xff;  // 0xff for opaque color
            alphaEnd = Color.alpha(mColorId);
        } else {
            alphaBegin = Color.alpha(mColorId);
            alphaEnd = 0xff;    // 0xff for opaque color
        }
        iconAlphaBegin = mIsVisible ? 1f : 0f;
        iconAlphaEnd = mIsVisible ? 0f : 1f;

        // don't queue animations
        if (mAnimating) {
            Log.d(TAG, "animateCurtain: ignoring because previous animation not done");
            return;
        }

        Log.d(TAG, "animateCurtain: mIsVisible " + mIsVisible);

        // The state passed here is the one before this toggle.
        mMainActivity.sendActiveState(mIsVisible);

        Log.d(TAG, "animateCurtain: set values for background and icon animators");
        backgroundColorAnimator.setIntValues(
                Color.argb(alphaBegin, Color.red(mColorId), Color.green(mColorId), Color.blue(mColorId)),
                Color.argb(alphaEnd, Color.red(mColorId), Color.green(mColorId), Color.blue(mColorId)));

        iconAnimator.setFloatValues(iconAlphaBegin, iconAlphaEnd);
        // animateIcon changes iconAnimator's values and duration, so both are reset here before
        // each curtain run.
        iconAnimator.setDuration(bIsIQModel ? ANIMATION_DURATION_CASPER : ANIMATION_DURATION);

        // Stop animator set if it is running
        if (curtainAnimatorSet.isRunning()) {
            Log.d(TAG, "animateCurtain: cancel curtain animator");
            curtainAnimatorSet.cancel();
        }
        // Stop icon animator set if it is running
        if (iconAnimatorSet.isRunning()) {
            Log.d(TAG, "animateCurtain: cancel icon animator");
            iconAnimatorSet.cancel();
        }

        Log.d(TAG, "animateCurtain: animator set");
        curtainAnimatorSet = new AnimatorSet();
        // Because a new set is built on every call, earlier play/after links are dropped.
        curtainAnimatorSet.play(backgroundColorAnimator).with(iconAnimator);
        if (mCanHideIcon) {
            // make a clone to do with modified values
            ObjectAnimator hideIconAnimator = iconAnimator.clone();
            // While this stays true, animateIcon refuses to run, so taps cannot disturb the
            // fade-out sequence.
            mShowIconThenHideCurtain = mIsVisible;
            if (!mIsVisible) {
                long delay = ICON_HOLD_AFTER_CURTAIN_FADE_IN;
                Log.d(TAG, "animateCurtain: curtain will start fading in, then icon will start fading out after " + delay + " ms.");
                hideIconAnimator.setFloatValues(iconAlphaEnd, iconAlphaBegin);
                hideIconAnimator.setDuration(ANIMATION_DURATION_ICON_FADE_OUT);
                // In this branch the icon lasts 350 ms, so the icon fade-out starts at 350 + 5000
                // = 5350 ms and takes 500 ms.
                curtainAnimatorSet.play(hideIconAnimator).after(iconAnimator.getDuration() + delay);
            } else {
                // curtain still visible, start hiding icon before curtain
                if (!mIsVisibleIcon) {
                    // icon still hidden, make it visible then hide it before curtain
                    long delay = ICON_HOLD_BEFORE_CURTAIN_FADE_OUT;
                    Log.d(TAG, "animateCurtain: curtain will start fading out after " + delay + " ms, but icon will start fading in first.");
                    hideIconAnimator.setFloatValues(iconAlphaEnd, iconAlphaBegin);
                    hideIconAnimator.setDuration(ANIMATION_DURATION_ICON_FADE_IN);
                    // hold on one second after icon has fully appeared
                    curtainAnimatorSet.play(hideIconAnimator);
                    // The background fade-out waits for the 300 ms icon fade-in plus the 1000 ms
                    // hold, so it starts at 1300 ms.
                    curtainAnimatorSet.play(backgroundColorAnimator).after(hideIconAnimator.getDuration() + delay);
                } else {
                    // The icon already shows, so it fades out together with the curtain.
                    Log.d(TAG, "animateCurtain: curtain will start fading out - icon is not visible.");
                }
            }
        } else {
            Log.d(TAG, "animateCurtain: curtain will start fading " + (!mIsVisible ? "in." : "out."));
        }
        Log.d(TAG, "animateCurtain: animator set start");
        curtainAnimatorSet.start();
        Log.d(TAG, "animateCurtain: animator set started");
    }

    @Override
    public void animateIcon() {
        // Icon taps only act on IQ models while the curtain is fully up and not in its fade-out
        // sequence.
        if (!mCanHideIcon || !mIsVisible || mShowIconThenHideCurtain) {
            Log.d(TAG, "animateIcon: ignoring because curtain is not up or is fading out");
            return;
        }
        // don't queue animations
        if (mAnimatingIcon) {
            Log.d(TAG, "animateIcon: ignoring because previous animation not done");
            return;
        }

        Log.d(TAG, "animateIcon: mIsVisibleIcon " + mIsVisibleIcon);
        Log.d(TAG, "animateIcon: set values for icon animators");
        // hide icon at first, then with clone object, make animator do the opposite
        iconAnimator.setFloatValues(0f);
        // The fade-out takes 500 ms when the icon shows; when it is hidden, the later fade-out in
        // the sequence below takes 300 ms.
        iconAnimator.setDuration((mIsVisibleIcon) ? ANIMATION_DURATION_ICON_FADE_OUT : ANIMATION_DURATION_ICON_FADE_IN);

        // Stop animator set if it is running
        if (curtainAnimatorSet.isRunning()) {
            Log.d(TAG, "animateIcon: cancel curtain animator");
            curtainAnimatorSet.cancel();
        }
        // Stop icon animator set if it is running
        if (iconAnimatorSet.isRunning()) {
            Log.d(TAG, "animateIcon: cancel icon animator");
            iconAnimatorSet.cancel();
        }
        // if mIsVisibleIcon is false, icon is hidden at the moment: fade it in, then out after a hold
        if (!mIsVisibleIcon) {
            Log.d(TAG, "animateIcon: animator set");
            long delay = ICON_HOLD_BEFORE_CURTAIN_FADE_OUT;
            Log.d(TAG, "animateIcon: icon will start fading in, then icon will start fading out after " + delay + " ms.");
            // make a clone to do with modified values
            ObjectAnimator hideIconAnimator = iconAnimator.clone();
            // Fade in from the current alpha to fully opaque over 300 ms.
            hideIconAnimator.setFloatValues(1f);
            hideIconAnimator.setDuration(ANIMATION_DURATION_ICON_FADE_IN);
            iconAnimatorSet = new AnimatorSet();
            iconAnimatorSet.play(hideIconAnimator);
            // Fade-out starts at 300 + 1000 = 1300 ms and lasts 300 ms, leaving the icon hidden at
            // 1600 ms.
            iconAnimatorSet.play(iconAnimator).after(hideIconAnimator.getDuration() + delay);
            Log.d(TAG, "animateIcon: animator set start");
            iconAnimatorSet.start();
            Log.d(TAG, "animateIcon: animator set started");
        } else {
            // mIsVisibleIcon is true, icon is present at the moment, start animator immediately
            Log.d(TAG, "animateIcon: icon will start fading out.");
            Log.d(TAG, "animateIcon: animator start");
            iconAnimator.start();
            Log.d(TAG, "animateIcon: animator started");
        }
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void onClick(View v) {
        // Listeners are only registered when mCanHideIcon is true; the check keeps a stray click
        // from animating otherwise.
        if (!mCanHideIcon) {
            return;
        }
        Log.d(TAG, "Clicked by: " + v.getId());

        animateIcon();
    }
}
