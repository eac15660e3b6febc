/*
 * Shows one training record as a rounded row: a type icon, a "category start - end" heading, a
 * sub-type name, one main value with its unit, average heart rate, calories and a source icon.
 * initView loads the layout, the eight localized category names and the eight per-category name
 * arrays once. setRecordHisModel is the single entry point for a bound record. It prefers the
 * icon, names and language variant carried by the record, and falls back to local resources picked
 * by subclass and traintype when those are empty.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.TrainConstant;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;
import com.bralelio.net.model.sport.RecordHisModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no record state of its own, so every field shown is overwritten on each setRecordHisModel
 * call except the source icon, which is changed only for a known source value.
 */
public class RecordListItemView extends RoundLinearLayout {
    private static final String TIME_FORMAT = "HH:mm:ss";

    private TextView clsTimeView, trainTypeView, valueView, valUnitView,heartValUnitView,calValUnitView;
    private ImageView soureIcView, typeIconView;
    private View lineView;

    /**
     * Localized category names indexed by subclass 0 to 7; the last entry is also the fallback
     * when a subclass has no entry.
     */
    private String[] bigNames;
    /**
     * One name array per subclass (smallArr0 for subclass 0 and so on), each indexed by traintype
     * in getSmallName.
     */
    private String[] smallArr0;
    private String[] smallArr1;
    private String[] smallArr2;
    private String[] smallArr3;
    private String[] smallArr4;
    private String[] smallArr5;
    private String[] smallArr6;
    private String[] smallArr7;
    /**
     * Captured once in initView, so a language change after inflation is not reflected until the
     * view is recreated.
     */
    private Locale locale;
    private SimpleDateFormat dateFormat;
    /**
     * Indexed by the record's source value: 0 selects the device icon and 1 the phone icon.
     */
    private int[] soureicon = new int[]{
            R.drawable.soure_device_icon,
            R.drawable.soure_phone_icon
    };

    public RecordListItemView(Context context) {
        super(context);
        initView(context);
    }

    public RecordListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.trainrecord_list_item, this);
        lineView = this.findViewById(R.id.recordline);
        typeIconView = findViewById(R.id.trian_type_icon);
        clsTimeView = findViewById(R.id.train_cls_time);
        trainTypeView = findViewById(R.id.type_view);
        valueView = findViewById(R.id.value_view);
        valUnitView = findViewById(R.id.unit_view);
        heartValUnitView = findViewById(R.id.heart_val);
        calValUnitView = findViewById(R.id.val_cal);
        soureIcView = findViewById(R.id.soure_icon);
        // Both isZH and the distance unit text read this locale.
        locale = context.getResources().getConfiguration().locale;
        bigNames = new String[]{
                getResources().getString(R.string.train_big_name_0),
                getResources().getString(R.string.train_big_name_1),
                getResources().getString(R.string.train_big_name_2),
                getResources().getString(R.string.train_big_name_3),
                getResources().getString(R.string.train_big_name_4),
                getResources().getString(R.string.train_big_name_5),
                getResources().getString(R.string.train_big_name_6),
                getResources().getString(R.string.train_big_name_7)
        };
        // Formats start and end clock times in the device's default time zone.
        dateFormat = new SimpleDateFormat(TIME_FORMAT);
        smallArr0 = context.getResources().getStringArray(R.array.sublass_arr_0);
        smallArr1 = context.getResources().getStringArray(R.array.sublass_arr_1);
        smallArr2 = context.getResources().getStringArray(R.array.sublass_arr_2);
        smallArr3 = context.getResources().getStringArray(R.array.sublass_arr_3);
        smallArr4 = context.getResources().getStringArray(R.array.sublass_arr_4);
        smallArr5 = context.getResources().getStringArray(R.array.sublass_arr_5);
        smallArr6 = context.getResources().getStringArray(R.array.sublass_arr_6);
        smallArr7 = context.getResources().getStringArray(R.array.sublass_arr_7);
    }

    public void setLineVis(boolean isVis) {
        lineView.setVisibility(isVis ? VISIBLE : GONE);
    }

    /**
     * Chooses a local icon when the record has no icon id. Within subclass 0, traintype 0 or 20
     * gives walk, 1 gives run, and 2 or 21 gives riding, while any other traintype gives the
     * fitness icon. Subclasses 1 to 6 each map to one icon, and every other subclass, including 7
     * and negatives, gets the "other" icon.
     */
    private int getIcon(int subclass , int traintype) {
        if(subclass == 0 && (traintype == 0 || traintype == 20)) {
            return R.drawable.train_type_walk;
        }

        if(subclass == 0 && traintype ==  1) {
            return R.drawable.train_type_run;
        }

        if(subclass == 0 && (traintype ==  2 || traintype == 21)) {
            return R.drawable.train_type_riding;
        }

        if(subclass == 0) {
            return R.drawable.train_cls_fit_ic;
        }

        if(subclass == 1) {
            return R.drawable.train_cls_dance_ic;
        }

        if(subclass == 2) {
            return R.drawable.train_cls_leisure_ic;
        }

        if(subclass == 3) {
            return R.drawable.train_cls_ball_ic;
        }

        if(subclass == 4) {
            return R.drawable.train_cls_water_ic;
        }

        if(subclass == 5) {
            return R.drawable.train_cls_ice_ic;
        }

        if(subclass == 6) {
            return R.drawable.train_cls_extreme_ic;
        }

        return  R.drawable.train_cls_other_ic;
    }

    /**
     * Picks the array for subclass 0 to 7 and indexes it by traintype when in range. For example,
     * subclass 3 with traintype 2 returns smallArr3[2], but traintype equal to smallArr3.length,
     * or any negative or unknown subclass, returns the generic default string.
     */
    private String getSmallName(int subclass , int traintype) {
        String defaultStr = getResources().getString(R.string.train_small_name);
        if(subclass == 0 && traintype >  -1 && traintype < smallArr0.length) {
            return smallArr0[traintype];
        }

        if(subclass == 1 && traintype >  -1 && traintype < smallArr1.length) {
            return smallArr1[traintype];
        }

        if(subclass == 2 && traintype >  -1 && traintype < smallArr2.length) {
            return smallArr2[traintype];
        }

        if(subclass == 3 && traintype >  -1 && traintype < smallArr3.length) {
            return smallArr3[traintype];
        }

        if(subclass == 4 && traintype >  -1 && traintype < smallArr4.length) {
            return smallArr4[traintype];
        }

        if(subclass == 5 && traintype >  -1 && traintype < smallArr5.length) {
            return smallArr5[traintype];
        }

        if(subclass == 6 && traintype >  -1 && traintype < smallArr6.length) {
            return smallArr6[traintype];
        }

        if(subclass == 7 && traintype >  -1 && traintype < smallArr7.length) {
            return smallArr7[traintype];
        }
        return defaultStr;
    }

    public void setRecordHisModel(RecordHisModel recordHisModel) {
        String iconUrl = recordHisModel.getIconurl();
        int iconid = recordHisModel.getIconid();
        // An icon id of 0 means the record carries none, so one is derived from subclass and
        // traintype.
        if(iconid == 0) {
            iconid = getIcon(recordHisModel.getSubclass(),recordHisModel.getTraintype());
        }
        // Glide shows the fallback drawable when iconUrl is null, so the derived or record icon
        // appears for records without a URL.
        Glide.with(getContext()).load(iconUrl).fallback(iconid).into(typeIconView);
        String bigName;
        if (isZH()) {
            bigName = recordHisModel.getBigname();
        } else {
            bigName = recordHisModel.getBignameen();
        }
        int subclass = recordHisModel.getSubclass();
        // An empty server name falls back to bigNames[subclass] only for subclass 0 to 7;
        // otherwise the next check uses the last entry.
        if (TextUtils.isEmpty(bigName) && subclass > -1 && subclass < bigNames.length) {
            bigName = bigNames[subclass];
        }
        if (TextUtils.isEmpty(bigName)) {
            bigName = bigNames[bigNames.length - 1];
        }

        //设置开始时间和结束时间
        setTrainClass(bigName, recordHisModel.getStarttimestamp(), recordHisModel.getEndtimestamp());

        String smallName;
        if (isZH()) {
            smallName = recordHisModel.getSmname();
        } else {
            smallName = recordHisModel.getSmnameen();
        }
        int traintype = recordHisModel.getTraintype();
        // The sub-type name falls back the same way, but getSmallName returns its default string
        // rather than an array entry when nothing matches.
        if(TextUtils.isEmpty(smallName)) {
            smallName = getSmallName(subclass,traintype);
        }
        trainTypeView.setText(smallName+" -");
        show3Sport(recordHisModel);
        setHeartValue(recordHisModel.getAverageheart());
        setCalValue(recordHisModel.getCalorie());
        setSoureData(recordHisModel.getSource());
    }

    /**
     * For modes where TrainConstant.isTrainMode holds, shows distance divided by 1000 with the
     * km-setting unit, for example 5230 becomes the formatted value of 5.23. Other modes show the
     * duration as HH:mm:ss with an empty unit label.
     */
    private void show3Sport(RecordHisModel item) {
        int subclass = item.getSubclass();
        int traintype = item.getTraintype();
        String unitText = UnitSetting.unitKm().getUnitText(locale);
        valUnitView.setText(TrainConstant.isTrainMode(subclass,traintype)?unitText:"");
        String toShow;
        if(!TrainConstant.isTrainMode(subclass,traintype)) {
            toShow = formatTime(Long.valueOf(item.getTraindurartion()));
        }else {
            toShow = UnitSetting.unitKm().formatKmValue(item.getDistance() / 1000.0F);
        }
        valueView.setText(toShow);
    }

    private void setTrainClass(String bigName, long starttimestamp, long endtimestamp) {
        // Timestamps arrive in seconds and Date needs milliseconds; the multiplication is done in
        // long arithmetic, so it does not overflow.
        String start = dateFormat.format(new Date(starttimestamp*1000));
        String end = dateFormat.format(new Date(endtimestamp*1000));
        clsTimeView.setText(bigName + " " + start+" - "+end);
    }

    private void setHeartValue(int heartNumber)
    {
        heartValUnitView.setText(""+heartNumber);
    }

    private void setCalValue(float cal)
    {
        // Rounds to one decimal place in the default locale, for example 12.36 becomes "12.4".
        calValUnitView.setText(String.format("%1$.1f",cal));
    }

    private void setSoureData(int soure) {
        // Values outside the icon array leave the current image untouched.
        if(soure>=0&&soure<soureicon.length){
            soureIcView.setImageResource(soureicon[soure]);
        }
    }

    /*
    将时长（秒）格式化为 HH:mm:ss
     */
    private String formatTime(Long timeVal) {
        // Negative durations are clamped to 0 so the output never contains a minus sign.
        timeVal = timeVal < 0 ? 0 : timeVal;
        // The seconds are scaled to milliseconds and then split by the millisecond sizes of an
        // hour, a minute and a second. For example, 3725 s becomes 3,725,000 ms, then 1 hour, 2
        // minutes and 5 seconds, giving "01:02:05". Hours are not wrapped at 24, so 90000 s gives
        // "25:00:00".
        Long totalSeconds = timeVal * 1000;
        Integer hour = 1000*60*60;
        Integer minute = 1000*60;
        Integer seconds = 1000;
        Long hours = totalSeconds / hour;
        Long minutes = (totalSeconds - hours * hour) / minute;
        Long second = (totalSeconds - hours * hour - minutes * minute) / seconds;
        Long millisecond = totalSeconds - hours * hour - minutes * minute - second * seconds;
        StringBuilder s = new StringBuilder();
        s.append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", second));
        return s.toString();
    }

    private boolean isZH() {
        String language = locale.getLanguage();
        // Compares only the language code, so any Chinese locale, simplified or not, selects the
        // Chinese name fields.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            return true;
        }
        return false;
    }
}
