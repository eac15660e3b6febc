/*
 * Builds the water-reminder settings panel: a master switch, a group holding a daily-time item and
 * an interval item, and helpers that turn hours, minutes and millisecond timestamps into the
 * items' sub-label text. Construction inflates the layout, finds the child views and caches the
 * localized unit and template strings, so every setter relies on initView having run. Turning the
 * switch on or off enables or disables the whole group. It then reports the new state, the group's
 * checked tag id and whether that id is checked to the optional OnSwitchOpenItemListener.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.velrobex.watchapp.healthuikit.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindSettingView extends LinearLayout{

    private SwitchButton openTipView;
    private RemindGroupLayout groupView;
    private CheckRemindView dailyItemView;
    private CheckRemindView intervalItemView;
    /**
     * Localized minute and hour suffixes that formatInterval appends to the number.
     */
    private String munit,hunit;
    /**
     * String.format templates: the first takes the formatted daily time, the second takes a
     * start-end range and an interval; unsetRemind is shown instead when no time is set.
     */
    private String tipLable_Unit,tipLable_Unit2,unsetRemind;
    public RemindSettingView(Context context) {
        super(context);
        initView(context);
    }

    public RemindSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemindSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.water_remind_setting_view,this);
        openTipView=findViewById(R.id.open_water_tip);
        groupView=findViewById(R.id.remindgroup);

        dailyItemView=findViewById(R.id.reminditem1);
        intervalItemView=findViewById(R.id.reminditem2);
        munit=getResources().getString(R.string.water_minute_unit);
        hunit=getResources().getString(R.string.water_hour_unit);
        tipLable_Unit=getResources().getString(R.string.water_remind1_u);
        tipLable_Unit2=getResources().getString(R.string.water_remind2_u);
        unsetRemind=getResources().getString(R.string.water_unset_remind);

        // Registered through the public setter, so a later call to setSwitchOpenListener replaces
        // this handler, and the group then no longer follows the switch.
        setSwitchOpenListener((b,c)->{
            groupView.setItemEnabled(c);
            if(onSwitchOpenItemListener!=null){
                onSwitchOpenItemListener.onOpenItem(c,groupView.getCheckTagId(),groupView.isCheckId(groupView.getCheckTagId()));
            }
        });
    }
    /**
     * Both this and setOpenSwitch go through setCheckedNoEvent, so the checked-change handler
     * above does not run: the group is not enabled or disabled and no listener is told, and
     * callers must call setItemEnabled themselves to keep them in step.
     */
    public void setOpenSwitchNoEvent(boolean choice){
        openTipView.setCheckedNoEvent(choice);
    }
    public boolean isOpenRemind(){
        return openTipView.isChecked();
    }

    public void setOpenSwitch(boolean open){
        openTipView.setCheckedNoEvent(open);
    }

    /**
     * Index 0 selects the daily item; any other index, negative ones included, selects the
     * interval item.
     */
    public CharSequence getItemLableText(int index){
        if(index==0){
            return  getItem1LableText();
        }else{
            return getItem2LableText();
        }
    }
    public CharSequence getItem1LableText(){
        return dailyItemView.getLableText();
    }
    public CharSequence getItem2LableText(){
        return intervalItemView.getLableText();
    }

    public void setItemEnabled(boolean enable){
        groupView.setItemEnabled(enable);
    }
    public void setSwitchOpenListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        openTipView.setOnCheckedChangeListener(onCheckedChangeListener);
    }
    public void setOnCheckItemListener(RemindGroupLayout.OnCheckItemListener onCheckItemListener){
        groupView.setOnCheckItemListener(onCheckItemListener);
    }

    public void setItem1ClickListener(View.OnClickListener onClickListener){
        dailyItemView.setItemClickListener(onClickListener);
    }
    public void setItem2ClickListener(View.OnClickListener onClickListener){
        intervalItemView.setItemClickListener(onClickListener);
    }

    public void setCheckItem(int checkId,boolean check){
        groupView.setCheckItem(checkId,check);
    }
    public void setCheckItemNotEvent(int checkId, boolean item1){
        groupView.setCheckItemNotEvent(checkId,item1);
    }

    /**
     * Any negative hour shows the unset text and ignores m; otherwise the hour and minute are set
     * on today's date and formatted, e.g. h=7, m=30 gives today at 07:30:00 in epoch millis.
     */
    public void setDailyTime(int h,int m){
        if(h<=-1){
            dailyItemView.setSubLableText(unsetRemind);
            return;
        }
        long t=hhmmToMillis(h,m);
        setDailyTime(t);
    }
    /**
     * time is epoch milliseconds; it is formatted with the localized date_aaHHmm pattern and
     * inserted into the first template.
     */
    public void setDailyTime(long time){
        String t=formatHHmm(time,getContext().getString(R.string.date_aaHHmm));
        String tx=String.format(tipLable_Unit,t);
        dailyItemView.setSubLableText(tx);
    }
    /**
     * Keeps the current date and millisecond field and replaces only hour, minute and second; the
     * formatters use only the time-of-day part.
     */
    private long hhmmToMillis(int h,int m){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }
    /**
     * Creates a new formatter on each call, using the default locale and time zone.
     */
    private String formatHHmm(long time,String pattern){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(time));
    }

    public void setDailyText(CharSequence text){
        dailyItemView.setSubLableText(text);
    }

    /**
     * start and end are epoch milliseconds, and a negative start shows the unset text even when
     * end is valid; time is the interval in minutes for formatInterval.
     */
    public void setIntervalText(long start,long end,int time){
        if(start<=-1){
            intervalItemView.setSubLableText(unsetRemind);
            return;
        }
        String pattern=getContext().getString(R.string.date_HHmm);
        String ct=formatInterval(time);
        String s=formatHHmm(start,pattern);
        String e=formatHHmm(end,pattern);
        String txt= tipLable_Unit2;
        // The template gets the range as its first argument and the interval as its second, e.g.
        // "08:00-22:00" and, for 120, "2" followed by the hour unit.
        String showt=String.format(txt,(s+"-"+e),ct);
        intervalItemView.setSubLableText(showt);
    }
    /**
     * Hour-only overload: h1 and h2 are whole hours with minutes fixed at 0, and there is no unset
     * check here.
     */
    public void setIntervalText(int h1,int h2,int time){
        String pattern=getContext().getString(R.string.date_HHmm);
        String ct=formatInterval(time);
        String s=formatHHmm(hhmmToMillis(h1,0),pattern);
        String e=formatHHmm(hhmmToMillis(h2,0),pattern);
        String txt= tipLable_Unit2;
        String showt=String.format(txt,(s+"-"+e),ct);
        intervalItemView.setSubLableText(showt);
    }

    public void setIntervalText(CharSequence text){
        intervalItemView.setSubLableText(text);
    }


    /**
     * Intervals of 60 minutes or more are shown in whole hours by integer division, so the
     * remainder is dropped: 90 gives 1 plus the hour unit, and 45 gives 45 plus the minute unit.
     */
    private String formatInterval(int interval){
        if(interval>=60){
            return interval/60+hunit;
        }
        return interval+munit;
    }

    private OnSwitchOpenItemListener onSwitchOpenItemListener;

    public void setOnSwitchOpenItemListener(OnSwitchOpenItemListener onSwitchOpenItemListener) {
        this.onSwitchOpenItemListener = onSwitchOpenItemListener;
    }

    /**
     * Receives the switch state, the group's checked tag id and whether that id is checked, in
     * that order.
     */
    public interface OnSwitchOpenItemListener{
        void onOpenItem(boolean open,int checkid,boolean checktime);
    }

}
