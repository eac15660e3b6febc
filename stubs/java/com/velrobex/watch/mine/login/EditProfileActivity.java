// Stand-in for the sign-in service's profile editor (/login/editprofile): nickname, height and
// weight of the signed-in user, saved through NineSDK's own LoginService.editUserInfo.
package com.velrobex.watch.mine.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.mine.R;

@Route(path = "/login/editprofile")
public class EditProfileActivity extends BasicActivity {
    private EditText nicknameView;
    private EditText heightView;
    private EditText weightView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_mine);
        nicknameView = findViewById(R.id.profile_nickname_mine);
        heightView = findViewById(R.id.profile_height_mine);
        weightView = findViewById(R.id.profile_weight_mine);
        messageView = findViewById(R.id.profile_message_mine);
        UserInfo info = NineSDK.login().getUserInfo();
        if (info != null) {
            nicknameView.setText(info.getNickname());
            heightView.setText(String.valueOf(info.getHeight()));
            weightView.setText(String.valueOf(info.getWeight()));
        }
        findViewById(R.id.profile_save_mine).setOnClickListener(v -> save());
    }

    private void save() {
        UserInfo info = NineSDK.login().getUserInfo();
        String height = heightView.getText().toString().trim();
        String weight = weightView.getText().toString().trim();
        if (info == null || TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) {
            messageView.setText(R.string.profile_empty_mine);
            return;
        }
        info.setNickname(nicknameView.getText().toString().trim());
        info.setHeight(Float.parseFloat(height));
        info.setWeight(Float.parseFloat(weight));
        NineSDK.login().editUserInfo(info, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // 重新读取用户信息，我的页面显示新资料
                NineSDK.login().getUserinfo(null);
                finish();
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                messageView.setText(throwable == null ? String.valueOf(code) : throwable.getMessage());
            }
        });
    }
}
