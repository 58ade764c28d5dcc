/*
 * Wraps a full-screen, focusable PopupWindow shown at the centre of the activity's decor view. The
 * constructor calls the subclass hooks for the popup view and the animated view before any
 * subclass field initialiser has run, so those hooks may only rely on context. Every close reaches
 * the one OnDismissListener through the PopupWindow's own listener, whether it comes from dismiss,
 * from the tap-to-close view or from the window itself.
 */
package com.bralavia.basepopuplib.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A full-screen popup built by its subclass: onCreatePopupView() gives the whole view,
 * initAnimaView() the part that is animated, getClickToDismissView() the part whose tap closes it.
 * Showing plays initShowAnimation() or initShowAnimator(); dismissing plays initExitAnimator() first
 * when there is one.
 */
public abstract class BasePopupWindow {

    protected Activity context;
    protected View popupView;
    protected View animaView;
    private final PopupWindow popupWindow;
    /**
     * True while an exit Animator runs. It keeps repeated dismiss calls from starting a second
     * exit, and it is cleared just before the window closes.
     */
    private boolean exiting;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public BasePopupWindow(Activity context) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is read at close time, so a listener set after construction is still
                // called; null means nobody is told.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        // A null view means there is no tap-to-close area; the popup then closes only through
        // dismiss or through the window itself.
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    protected abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public Animator initShowAnimator() {
        return null;
    }

    public Animator initExitAnimator() {
        return null;
    }

    /**
     * Inflates without a parent, so the layout's root layout_ attributes are not applied; the
     * PopupWindow's MATCH_PARENT size governs instead.
     */
    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Slides vertically from fromY to toY pixels over durationMillis.
     */
    protected Animation getTranslateAnimation(int fromY, int toY, int durationMillis) {
        // Only the Y position moves: for example, fromY 400 and toY 0 slide the view 400 pixels up
        // into place.
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        return animation;
    }

    /**
     * The popup's panel grows from the centre as it fades in.
     */
    protected Animation getDefaultAnimation() {
        // Passing true shares one interpolator across the set, and the 300 ms set on the set
        // applies to both children; the scale starts at 80% around the view's centre (pivot 0.5,
        // 0.5).
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        return set;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void showPopupWindow() {
        // The window is attached first so the animation runs on a view that is laid out; an
        // Animation wins over an Animator when both exist.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation showAnimation = initShowAnimation();
        Animator showAnimator = initShowAnimator();
        if (animaView != null && showAnimation != null) {
            animaView.startAnimation(showAnimation);
        } else if (showAnimator != null) {
            showAnimator.start();
        }
    }

    public void dismiss() {
        // Called on every dismiss, so the subclass builds the exit Animator anew each time; null
        // closes the window at once.
        Animator exitAnimator = initExitAnimator();
        if (exitAnimator == null) {
            popupWindow.dismiss();
            return;
        }
        if (exiting) {
            return;
        }
        exiting = true;
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before closing so that a later show and dismiss work again.
                exiting = false;
                popupWindow.dismiss();
            }
        });
        exitAnimator.start();
    }
}
