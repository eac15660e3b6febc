/*
 * Header view that shows the signed-in user's avatar and nickname, plus details taken from each
 * record: the watch name and an optional icon-and-text row. User data is read once from NineSDK
 * during inflation. setUserDatas first clears the sub-name and the row, then shows the row for
 * swim posture, lap count or altitude, depending on subclass, traintype and device type.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.smart.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.user.UserInfo;

public class RecUserDataView extends LinearLayout{
    private ImageView userIconView;
    private TextView nameView;
    private TextView subNameView;

    private View turnLayout;
    private ImageView turnIconView;
    private TextView turnTextView;



    public RecUserDataView(Context context) {
        super(context);
        initView(context);
    }

    public RecUserDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecUserDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context,R.layout.rec_user_data_view,this);
        userIconView = findViewById(R.id.us_head_img);
        nameView = findViewById(R.id.name_tv_view);
        subNameView = findViewById(R.id.name_sub_view);

        turnLayout =  findViewById(R.id.turn_layout);
        turnIconView = findViewById(R.id.turn_icon);
        turnTextView = findViewById(R.id.turn_text);

        nameView.setText("--");
        subNameView.setText("--");
        subNameView.setVisibility(GONE);
        turnTextView.setText("--");

        // Read only at inflation, so a later login change shows only through setNameText or
        // setAvatarUrl.
        UserInfo userInfo = NineSDK.login().getUserInfo();
        if(userInfo!=null){
            nameView.setText(TextUtils.isEmpty(userInfo.getNickname())?"--":userInfo.getNickname());

            setAvatarUrl(userInfo.getAvatar(),userInfo.getGender());

        }

    }

    public void setUserDatas(RecordHisModel models){
        if(models==null){
            return;
        }

        int subclass = models.getSubclass();
        int traintype = models.getTraintype();

        // A missing device type stays 0, which matches neither the 3 nor the 4 checked below.
        int deviceType = 0;
        if(models.devicetype!=null){
            deviceType = models.devicetype;
        }

        int swimType = models.getSwimmingposture();
        int cir = models.getCir();

        // Clears the last record's values; INVISIBLE keeps the row's space, while GONE collapses
        // the sub-name.
        setSubNameText("--");
        turnLayout.setVisibility(INVISIBLE);
        subNameView.setVisibility(GONE);

        if(!TextUtils.isEmpty(models.watchname )){
            subNameView.setVisibility(VISIBLE);
            subNameView.setText(models.watchname );
        }

        // Swim posture row: only for subclass 4, traintype 19 or above, and device type 4.
        if(4==subclass && traintype >= 19){
            if(deviceType==4){
                turnLayout.setVisibility(VISIBLE);
                String[] sewCommLstArr = getResources().getStringArray(R.array.swin_type_arr);

                setTurnIcon(R.drawable.ic_swing_icon);
                // out-of-range postures fall back to the first entry
                setTurnText(swimType<0||swimType>=sewCommLstArr.length ? sewCommLstArr[0] : sewCommLstArr[swimType]);

            }
        }
        // For subclass 0, traintype 1 on device type 3, the watch name is hidden again and the lap
        // count is shown after its unit prefix; a negative count shows as 0, e.g. -1 gives the
        // prefix followed by "0".
        if(0 == subclass&&traintype==1){
            if(deviceType==3){
                turnLayout.setVisibility(VISIBLE);
                subNameView.setVisibility(GONE);
                setTurnIcon(R.drawable.turn_no_ic);

                setTurnText(getResources().getString(R.string.cir_str_unit)+ (cir<0?0:cir) );

            }
        }
        // Altitude row for subclass 2, traintype 24 on device type 3; it also hides the watch name
        // and shows a negative altitude as 0.
        if(2 == subclass&&traintype==24){
            if(deviceType==3){
                turnLayout.setVisibility(VISIBLE);
                subNameView.setVisibility(GONE);
                setTurnIcon(R.drawable.turn_no_ic);
                String alt = getResources().getString(R.string.altitude_str_unit);
                int altInt = models.getAlt();

                setTurnText(alt+ (altInt<0?0:altInt) );
            }
        }
    }

    /**
     * Gender 1 selects the female default icon, and any other value selects the general one; that
     * icon is used for both a null URL and a failed load, and the image is cropped to a circle.
     */
    public void setAvatarUrl(String url,int sex){
        int defIcon = sex==1? R.mipmap.sport_female_icon : R.mipmap.sport_head_icon;
        //注入控件
        Glide.with(this).asBitmap()
                .load(url)
                .fallback(defIcon)
                .error(defIcon)
                .circleCrop()
                .into(userIconView);
    }

    public void setNameText(String text){
        nameView.setText(text);
    }

    public void setSubNameText(String text){
        subNameView.setText(text);
    }


    public void setTurnIcon(int res){
        turnIconView.setImageResource(res);
    }
    public void setTurnText(String text){
        turnTextView.setText(text);
    }
}
