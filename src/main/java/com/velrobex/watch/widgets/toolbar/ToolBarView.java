/*
 * A RelativeLayout that inflates toolbar_view_layout into itself and keeps references to its left,
 * title, centre and right views. Each content setter writes its value and makes that view VISIBLE;
 * colour setters only change the look. setRightLayout replaces the right-hand area's children, and
 * bindRight then looks up the right icon and texts again. Those views may be null when the new
 * layout lacks them, so the right-side setters check for null first. Click listeners go on the
 * left and right containers as a whole and on the centre icon.
 */
package com.velrobex.watch.widgets.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

/**
 * The app's title bar: back icon and text on the left, title (or a centre icon) in the middle,
 * icon and texts on the right. Each setter also shows what it sets.
 */
public class ToolBarView extends RelativeLayout {
    private ImageView leftIcon;
    private TextView leftText;
    private TextView titleText;
    private ImageView centerIcon;
    /**
     * Container whose children setRightLayout replaces; rightIcon, rightLText and rightRText point
     * into its current children.
     */
    private ViewGroup rightLayout;
    private ImageView rightIcon;
    private TextView rightLText;
    private TextView rightRText;
    private View leftLayout;

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the inflated views become children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.toolbar_view_layout, this, true);
        leftLayout = findViewById(R.id.bar_left_layout);
        leftIcon = findViewById(R.id.bar_left_icon);
        leftText = findViewById(R.id.bar_left_text);
        titleText = findViewById(R.id.bar_title);
        centerIcon = findViewById(R.id.bar_center_icon);
        rightLayout = findViewById(R.id.bar_right_layout);
        bindRight();
    }

    /**
     * Looked up only inside rightLayout; findViewById returns null for ids missing from the
     * current right layout.
     */
    private void bindRight() {
        rightIcon = rightLayout.findViewById(R.id.bar_right_icon);
        rightLText = rightLayout.findViewById(R.id.bar_right_ltext);
        rightRText = rightLayout.findViewById(R.id.bar_right_rtext);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
        titleText.setVisibility(VISIBLE);
    }

    public void setTitleText(int resId) {
        // getText keeps any styling in the string resource, which getString would drop.
        setTitleText(getContext().getText(resId));
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setLeftIconColor(int color) {
        leftIcon.setColorFilter(color);
    }

    public void setLeftIconVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftTextVisibility(int visibility) {
        leftText.setVisibility(visibility);
    }

    public void setCenterIcon(int resId) {
        centerIcon.setImageResource(resId);
        centerIcon.setVisibility(VISIBLE);
    }

    public void setRightIcon(int resId) {
        if (rightIcon == null) return;
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightIconVisibility(int visibility) {
        if (rightIcon != null) rightIcon.setVisibility(visibility);
    }

    /**
     * Text left of the right icon.
     */
    public void setRightLText(CharSequence text) {
        if (rightLText == null) return;
        rightLText.setText(text);
        rightLText.setVisibility(VISIBLE);
    }

    /**
     * Text right of the right icon, at the bar's end.
     */
    public void setRightRText(CharSequence text) {
        if (rightRText == null) return;
        rightRText.setText(text);
        rightRText.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        if (rightLText != null) rightLText.setTextColor(color);
        if (rightRText != null) rightRText.setTextColor(color);
    }

    /**
     * Puts a screen's own layout in place of the right-hand icon and texts.
     */
    public void setRightLayout(int layoutId) {
        // The old children are removed before inflating so the new layout is the container's only
        // content. bindRight must follow, otherwise the fields would still point at the detached
        // views.
        rightLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, rightLayout, true);
        bindRight();
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * The listener covers the whole right container, so a tap on its icon or texts reaches it
     * unless that child handles clicks itself.
     */
    public void setOnRightClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setOnCenterClickListener(OnClickListener listener) {
        centerIcon.setOnClickListener(listener);
    }

    /**
     * Spins the view (e.g. the sync icon) until stopRotateAnimation.
     */
    public void startRotateAnimation(View view) {
        if (view == null) return;
        // The pivot is at half the view's own width and height, so it spins about its centre: one
        // full turn per 1000 ms, repeated forever at constant speed by the linear interpolator.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public void stopRotateAnimation(View view) {
        // clearAnimation ends the endless rotation and returns the view to its unrotated state.
        if (view != null) view.clearAnimation();
    }
}
