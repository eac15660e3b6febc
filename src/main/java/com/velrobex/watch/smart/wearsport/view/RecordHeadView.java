/*
 * Fills the header card of a sport record: the activity name and icon, the start-to-end time
 * range, the headline value with its unit, and a target row with a progress bar and percentage.
 * setHeadViewData is the main entry point: it reads one RecordHisModel and hands the pieces to the
 * individual setters, which the host can also call directly. Display strings are loaded once in
 * initView and reused by the lookups. A null model resets every field to the placeholders set by
 * defaultView. getSheetBottomHeight lets a host size a sheet from the target row.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.TrainConstant;
import com.velrobex.watch.smart.train.view.RadiusProgressView;
import com.bralelio.net.model.sport.RecordHisModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecordHeadView extends LinearLayout {

    /**
     * Pattern for the end time when start and end fall on the same calendar day, so only the clock
     * time is repeated after the dash.
     */
    private static final String TODAY_FORMAT ="HH:mm";

    private TextView trainTypeView;
    private TextView trainDateView;
    private ImageView trainIconView;
    private TextView valueView;
    private TextView unitView;
    private RadiusProgressView targetBarView;
    private TextView targetModeView;
    private TextView targetPerView;
    private View targetLayout;

    /**
     * Format string from resources that receives the target text, such as distance plus unit, as
     * its argument in setTargetModeText and defaultView.
     */
    private String targetLable;

    public RecordHeadView(Context context) {
        super(context);
        initView(context);
    }

    public RecordHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches every child and resource string. The
     * constructors call it, so all fields are set before any public setter can run.
     */
    private void initView(Context context){
        inflate(context, R.layout.record_us_head_view,this);
        setClipChildren(false);
        trainTypeView = findViewById(R.id.train_type);
        trainDateView = findViewById(R.id.train_date_tv);
        trainIconView = findViewById(R.id.train_icon);
        valueView = findViewById(R.id.total_vl_view);
        unitView = findViewById(R.id.val_unitview);
        targetBarView = findViewById(R.id.target_bar_view);
        targetModeView = findViewById(R.id.target_mode_tv);;
        targetPerView = findViewById(R.id.target_per_tv);;
        targetLayout = findViewById(R.id.target_layout);

        // Loaded here once so that each later setTargetModeText call formats against the same
        // string without another resource lookup.
        targetLable = context.getString(R.string.train_target_text);
        String big_name_0 = getResources().getString(R.string.train_big_name_0);
        String big_name_1 = getResources().getString(R.string.train_big_name_1);
        String big_name_2 = getResources().getString(R.string.train_big_name_2);
        String big_name_3 = getResources().getString(R.string.train_big_name_3);
        String big_name_4 = getResources().getString(R.string.train_big_name_4);
        String big_name_5 = getResources().getString(R.string.train_big_name_5);
        String big_name_6 = getResources().getString(R.string.train_big_name_6);
        String big_name_7 = getResources().getString(R.string.train_big_name_7);
        bigNames = new String[]{
                big_name_0,big_name_1,big_name_2,big_name_3,
                big_name_4,big_name_5,big_name_6,big_name_7
        };

        smallArr0 = context.getResources().getStringArray(R.array.sublass_arr_0);
        smallArr1 = context.getResources().getStringArray(R.array.sublass_arr_1);
        smallArr2 = context.getResources().getStringArray(R.array.sublass_arr_2);
        smallArr3 = context.getResources().getStringArray(R.array.sublass_arr_3);
        smallArr4 = context.getResources().getStringArray(R.array.sublass_arr_4);
        smallArr5 = context.getResources().getStringArray(R.array.sublass_arr_5);
        smallArr6 = context.getResources().getStringArray(R.array.sublass_arr_6);
        smallArr7 = context.getResources().getStringArray(R.array.sublass_arr_7);

        // Starts with placeholders so the card shows "--" and "0%" until data arrives.
        defaultView();


    }


    /**
     * Shows "--" for text fields, clears the icon and zeroes the progress bar; the unit view keeps
     * whatever text it already has.
     */
    private void defaultView(){
        trainTypeView.setText("--");
        trainDateView.setText("--");
        trainIconView.setImageDrawable(null);

        valueView.setText("--");

        targetBarView.setProgress(0);
        targetModeView.setText(String.format(targetLable,""));
        targetPerView.setText("0%");

    }


    /**
     * Eight fallback name tables, one per subclass 0 to 7; each is indexed by traintype in
     * getSmallName.
     */
    private String[] bigNames;
    private String[] smallArr0;
    private String[] smallArr1;
    private String[] smallArr2;
    private String[] smallArr3;
    private String[] smallArr4;
    private String[] smallArr5;
    private String[] smallArr6;
    private String[] smallArr7;
    /**
     * Picks the table matching subclass and returns the entry at traintype when it is in range;
     * any other subclass or an index outside the table gives the generic name. Example: subclass
     * 2, traintype 3 with a table of 5 entries gives smallArr2[3], while traintype 7 gives the
     * generic name.
     */
    private String getSmallName(int subclass,int traintype){
        String smallName = getResources().getString(R.string.train_small_name);
        // traintype > -1 and < length keep the array access in bounds, so out-of-range types fall
        // through instead of throwing.
        if(subclass == 0&&traintype>-1&&traintype<smallArr0.length){
            return smallArr0[traintype];
        }
        if(subclass == 1&&traintype>-1&&traintype<smallArr1.length){
            return smallArr1[traintype];
        }
        if(subclass == 2&&traintype>-1&&traintype<smallArr2.length){
            return smallArr2[traintype];
        }

        if(subclass == 3&&traintype>-1&&traintype<smallArr3.length){
            return smallArr3[traintype];
        }

        if(subclass == 4&&traintype>-1&&traintype<smallArr4.length){
            return smallArr4[traintype];
        }

        if(subclass == 5&&traintype>-1&&traintype<smallArr5.length){
            return smallArr5[traintype];
        }

        if(subclass == 6&&traintype>-1&&traintype<smallArr6.length){
            return smallArr6[traintype];
        }

        if(subclass == 7&&traintype>-1&&traintype<smallArr7.length){
            return smallArr7[traintype];
        }

        return smallName;
    }


    /**
     * Null resets the card through defaultView and returns before any model getter is called.
     */
    public void setHeadViewData(RecordHisModel model){
        if(model == null){
            defaultView();
            return;
        }

        String smallName = getResources().getString(R.string.train_small_name);

        int subclass = model.getSubclass();
        int traintype = model.getTraintype();
        float distance = model.getDistance();
        float calorie = model.getCalorie();

        int targettype = model.getTargettype();
        float target = model.getTarget();
        int goalcompletion = model.getGoalcompletion();


        // The name that comes with the record wins, choosing the Chinese or English field by
        // locale; only an empty or null one falls back to the local tables.
        String smname = isZH()?model.getSmname():model.getSmnameen();
        if(!TextUtils.isEmpty(smname)){
            smallName = smname;
        }else{
            smallName = getSmallName(subclass,traintype);
        }

        setModeText(smallName);
        setModeIcon(getModelIcon(subclass,traintype));

        // Train mode shows distance in the user's distance unit; every other record shows calories
        // to one decimal, e.g. 123.456 becomes "123.5".
        if(TrainConstant.isTrainMode(subclass,traintype)){
            String unitText = UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale);
            setValueText(UnitSetting.unitKm().formatKmValue(distance));
            setValueUnitText(unitText);
        }else{
            setValueText(String.format("%1$.1f",calorie));
            setValueUnitText(getContext().getString(R.string.record_cal_unit));
        }

        // Timestamps are in seconds; setDateText multiplies them by 1000 before building dates.
        setDateText(model.getStarttimestamp(),model.getEndtimestamp());

        setFormatTarget(targettype,target,goalcompletion);


    }


    /**
     * Types 0 to 3 are distance, calories, time and steps. Any other type hides the target row and
     * passes an empty string to the label format. For distance the value is divided by 1000 before
     * km formatting, so 5000 is formatted as 5.0.
     */
    public void setFormatTarget(int _type,float _targetValue,int percent){
        String text = "";
        String unit = "";

        if(_type==0) {
            unit = UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale);
            text = UnitSetting.unitKm().formatKmValue(_targetValue/1000);
        } else if(_type==1) {
            unit = getContext().getString(R.string.record_cal_unit);
            text = String.format("%1$.1f", _targetValue);
        } else if(_type ==2) {
            unit = getContext().getString(R.string.record_target_time_unit);
            // Time and steps are cast to int, which truncates, so 30.9 becomes "30".
            text = (int)_targetValue + "";
        } else if(_type ==3) {
            unit = getContext().getString(R.string.record_step_unit);
            text = (int)_targetValue + "";
        }

        // Uses the same 0 to 3 range as the branches above, so the row is shown only when a unit
        // was chosen.
        setTargetLayoutVis(_type >= 0 && _type < 4);//目标值

        setTargetModeText(text + unit);
        setTargetProgress(percent);
    }


    /**
     * Always returns a valid resource, so setModeIcon never takes its clearing branch on this
     * path.
     */
    private int getModelIcon(int subclass,int type){
        if(TrainConstant.isTrainMode(subclass,type)){
            return R.mipmap.record_dire_icon;
        }else{
           return R.drawable.record_target_cal;
        }
    }



    public void setModeText(String modeText){
        trainTypeView.setText(modeText);
    }

    public void setValueUnitText(String unitText){
        unitView.setText(unitText);
    }


    /**
     * Any value of -1 or lower clears the icon instead of loading a resource.
     */
    public void setModeIcon(int res){
        if(res<=-1){
            trainIconView.setImageDrawable(null);
            return;
        }
        trainIconView.setImageResource(res);
    }

    public void setDateText(String dateText){
        trainDateView.setText(dateText);
    }

    public void setValueText(String trainValue){
        valueView.setText(trainValue);
    }


    public void setTargetLayoutVis(boolean isShow){
        targetLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * GONE contributes no height, so 0 is returned without measuring.
     */
    public int getSheetBottomHeight(){
        if(targetLayout.getVisibility() == View.GONE){
            return 0;
        }
        // A measure spec of 0 is UNSPECIFIED, so the row reports its natural height and not one
        // limited by the parent.
        targetLayout.measure(0,0);
        return targetLayout.getMeasuredHeight();
    }


    public void setTargetModeText(String modeText){
        targetModeView.setText(String.format(targetLable,modeText));
    }

    /**
     * Drives the bar and the percentage text from the same value, so the two always match.
     */
    public void setTargetProgress(int per){
        targetBarView.setProgress(per);//目标百分比
        targetPerView.setText(per + "%");
    }

    /**
     * Formats both ends with the resource pattern; on the same day the end is reformatted as
     * HH:mm. Example: start 09:00 and end 10:30 on one day give "<start in the resource
     * pattern>-10:30".
     */
    public void setDateText(long starttimestamp,long endtimestamp){
        String format = getResources().getString(R.string.train_record_date);

        String start = formatTime(starttimestamp,format);
        String end  = formatTime(endtimestamp,format);

        if(isSameDay(starttimestamp,endtimestamp)){
            start = formatTime(starttimestamp,format);
            end = formatTime(endtimestamp,TODAY_FORMAT);
        }

        String time = start +"-"+ end;

        trainDateView.setText(time);
    }

    /**
     * Compares year, month and day of month in the device's default time zone; seconds are
     * converted to milliseconds first.
     */
    private boolean isSameDay(long startTime,long endTime){
        Calendar starCal = Calendar.getInstance();
        starCal.setTimeInMillis(startTime*1000);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime*1000);

        boolean isEqYear = starCal.get(Calendar.YEAR)==endCal.get(Calendar.YEAR);
        boolean isEqMonth = starCal.get(Calendar.MONTH)==endCal.get(Calendar.MONTH);
        boolean isEqDay = starCal.get(Calendar.DAY_OF_MONTH)==endCal.get(Calendar.DAY_OF_MONTH);

        return isEqYear&&isEqMonth&&isEqDay;
    }

    /**
     * Builds a new SimpleDateFormat on each call with the current configuration locale; the
     * timestamp is in seconds.
     */
    private String formatTime(long timestamp, String dateFormat){
        Locale locale = getResources().getConfiguration().locale;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,locale);
        return sdf.format(new Date(timestamp*1000));
    }


    /**
     * Compares only the language code of Locale.SIMPLIFIED_CHINESE, so any Chinese-language locale
     * counts, whatever its region.
     */
    private boolean isZH() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            return true;
        } else {
            return false;
        }
    }

}
