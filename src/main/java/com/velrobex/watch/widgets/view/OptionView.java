/*
 * A settings-row widget that inflates a fixed child layout into a rounded linear container and
 * configures it from XML attributes. On construction the attributes choose which optional parts
 * start visible: left icon, label, sub text, right icon, switch and divider line. After that,
 * public setters change the child views directly. Each content setter also makes its part visible.
 * The radio button and switch are exposed through pass-through listener and checked-state methods.
 */
package com.velrobex.watch.widgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;
import com.kyleduo.switchbutton.SwitchButton;

public class OptionView extends RoundLinearLayout {

    /**
     * Holds the padding wrapper of the inflated row; initView changes its horizontal padding only
     * when a custom value is set.
     */
    private View contenItem;
    private ImageView leftIconView;
    private TextView leftLableView;
    private TextView rightSubtextVIew;
    private ImageView rightIconView;
    private SwitchButton switchButton;
    private View lineView;
    private RadioButton rbtnView;

    public OptionView(Context context) {
        super(context);
        initView(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Every constructor runs this, so the children exist before any setter is called. Parts are
     * only ever switched to VISIBLE here, never hidden, so an attribute that is absent leaves
     * whatever visibility the layout file gives. The radio button is the one exception.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.option_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionView);
        // -1 marks an icon attribute as unset; the icon branches below test against it.
        int lefticon = typedArray.getResourceId(R.styleable.OptionView_leftIcon, -1);
        String leftLable = typedArray.getString(R.styleable.OptionView_leftLable);
        String rightSubText = typedArray.getString(R.styleable.OptionView_rightSubText);
        int rightOnIcon = typedArray.getResourceId(R.styleable.OptionView_rightOnIcon, -1);
        boolean isSwitchButtonShow = typedArray.getBoolean(R.styleable.OptionView_switchButton_visibility, false);
        boolean isRadioButtonShow = typedArray.getBoolean(R.styleable.OptionView_RadioButton_visibility, false);
        boolean isVisbilityLine = typedArray.getBoolean(R.styleable.OptionView_visibilityLine, false);
        int leftIconRightPadding = typedArray.getDimensionPixelSize(R.styleable.OptionView_leftIcon_right_padding, 0);
        // Defaults are in device pixels from dp2px, so a missing attribute and an explicit 20dp
        // give the same value.
        int leftIconLeftPading = typedArray.getDimensionPixelSize(R.styleable.OptionView_leftIcon_left_padding, dp2px(14));
        int opLeftPading = typedArray.getDimensionPixelSize(R.styleable.OptionView_op_piddingleft, dp2px(20));
        int opRightPading = typedArray.getDimensionPixelSize(R.styleable.OptionView_op_piddingright, dp2px(20));

        leftIconView = findViewById(R.id.left_icon);
        leftLableView = findViewById(R.id.left_lable);
        rightSubtextVIew = findViewById(R.id.right_subtext);
        rightIconView = findViewById(R.id.right_onicon);
        switchButton = findViewById(R.id.switch_button);
        lineView = findViewById(R.id.line);
        contenItem = findViewById(R.id.itemview);
        rbtnView = findViewById(R.id.rbtn_check_view);

        // Padding is overwritten only when either side differs from 20dp. If both equal the
        // default, the inflated layout keeps its own padding, including its vertical padding,
        // which this call would set to 0.
        if (opLeftPading != dp2px(20) || opRightPading != dp2px(20)) {
            contenItem.setPadding(opLeftPading, 0, opRightPading, 0);
        }

        if (lefticon != -1) {
            leftIconView.setImageResource(lefticon);
            leftIconView.setVisibility(View.VISIBLE);
            // The margins are applied only when an icon is given; otherwise the left-icon padding
            // attributes are read but have no effect.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) leftIconView.getLayoutParams();
            lp.rightMargin = leftIconRightPadding;
            lp.leftMargin = leftIconLeftPading;
            leftIconView.setLayoutParams(lp);
        }

        if (!TextUtils.isEmpty(leftLable)) {
            leftLableView.setText(leftLable);
            leftLableView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(rightSubText)) {
            rightSubtextVIew.setText(rightSubText);
            rightSubtextVIew.setVisibility(View.VISIBLE);
        }

        if (rightOnIcon != -1) {
            rightIconView.setImageResource(rightOnIcon);
            rightIconView.setVisibility(View.VISIBLE);
        }

        if (isSwitchButtonShow) {
            switchButton.setVisibility(View.VISIBLE);
        }

        if (isVisbilityLine) {
            lineView.setVisibility(View.VISIBLE);
        }

        // Unlike the other parts, the radio button is always set, to VISIBLE or GONE. A layout
        // default therefore never survives construction.
        rbtnView.setVisibility(isRadioButtonShow ? View.VISIBLE : View.GONE);

        // Frees the TypedArray after every attribute has been read; no value may be read from it
        // after this.
        typedArray.recycle();
    }

    public void setVisibilityLine(boolean visibility) {
        lineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Each content setter below also makes its view visible, so setting content is enough to show
     * a part that started hidden.
     */
    public void setLeftIcon(int resId) {
        leftIconView.setImageResource(resId);
        leftIconView.setVisibility(View.VISIBLE);
    }

    public void setLeftLableText(CharSequence text) {
        leftLableView.setText(text);
        leftLableView.setVisibility(View.VISIBLE);
    }

    public CharSequence getLeftLableText() {
        return leftLableView.getText();
    }

    public void setRightSubText(CharSequence text) {
        rightSubtextVIew.setText(text);
        rightSubtextVIew.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a String copy of the current text, unlike getLeftLableText, which returns the
     * CharSequence itself.
     */
    public String getRightSubText() {
        return rightSubtextVIew.getText().toString();
    }

    public void setRightIcon(int rid) {
        rightIconView.setImageResource(rid);
        rightIconView.setVisibility(View.VISIBLE);
    }

    /**
     * All three switch setters show the switch. Only this one uses the plain setChecked, so it is
     * the one that goes through the normal change notification path.
     */
    public void setSwitchButtonChecked(boolean state) {
        switchButton.setChecked(state);
        switchButton.setVisibility(View.VISIBLE);
    }

    public void setCheckedNoEvent(boolean state) {
        switchButton.setCheckedNoEvent(state);
        switchButton.setVisibility(View.VISIBLE);
    }

    public void setCheckedImmediatelyNoEvent(boolean state) {
        switchButton.setCheckedImmediatelyNoEvent(state);
        switchButton.setVisibility(View.VISIBLE);
    }

    public void setOnRbtnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        rbtnView.setOnCheckedChangeListener(listener);
    }

    public void setOnRbtnOnClickListener(OnClickListener listener) {
        rbtnView.setOnClickListener(listener);
    }
    public void setRbtnChecked(boolean checked) {
        rbtnView.setChecked(checked);
    }

    public void setRbtnEnabled(boolean enabled) {
        rbtnView.setClickable(!enabled);
        rbtnView.setEnabled(enabled);
    }

    public boolean isRbtnChecked() {
        return rbtnView.isChecked();
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }
    public boolean isSwChecked() {
        return switchButton.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    /**
     * Converts with the system display metrics rather than this view's context. For example, 20dp
     * at density 2.0 gives 40 px, and the (int) cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

}
