/*
 * Shows an image-generation chat. On creation it registers itself for generated-image callbacks
 * and requests the saved chat history, which onSuccess turns into MessageItem rows for the chat
 * view. Each prompt the user sends goes to AIGCManager.chat() and is echoed into the view, and
 * onAiSuccess or onAiFail later adds the reply. Tapping a generated image opens
 * AiPreviewImgActivity. An OK result from that screen is passed straight back as this activity's
 * own result before it closes.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.aigcview.AIChatView;
import com.velrobex.watch.smart.aigcview.MessageItem;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;
import com.velrobex.watch.smart.ui.BaseWearActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/watch/AIgcImageActivity")
public class AIgcImgChatActivity extends BaseWearActivity implements OnAiGcCallBack<List<String>>, OnRequestCallBack<List<ChatMsg>> {
    private AIChatView chatView;
    private View textview ;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_aichat ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("AIGC");
        initStatusBar().keyboardEnable(true).init();
        showTextIconBack();
        setOnLeftClickListener(v -> {
            finish();
        });
        // The chat view is always shown and the notice view hidden, and setStackFromEnd(false)
        // lays the list out from the top rather than the bottom.
        chatView = findViewById(R.id.chatview);
        textview = findViewById(R.id.openaikey_notice);
        chatView.setVisibility(View.VISIBLE);
        textview.setVisibility(View.GONE);
        chatView.setStackFromEnd(false);
        //设置图片回调
        AIGCManager.chat().setOnAiGcImgCallBack(this);
        //拉取聊天记录
        NineSDK.watch().getChatMsg(1,1,this);
        // Blank prompts are dropped before any request is made. Otherwise the prompt is submitted,
        // shown as a sent message, sending is disabled and the list is scrolled to the new entry.
        chatView.setOnSendMessageListener((position, message) -> {
            if(TextUtils.isEmpty(message)) return;
            AIGCManager.chat().creatAigcImg(message,4);
            chatView.sendMessage(message);
            chatView.setSendEnabled(false);
            chatView.scrollToEnd();
        });

        // Passes the tapped image's position and a copy of its URL list as the "index" and
        // "images" extras that AiPreviewImgActivity reads, using request code 2024, which
        // onActivityResult matches.
        chatView.setOnAiGcImagesListener((chatView,oldviews, position, item, urls) -> {
            Intent intent = new Intent(AIgcImgChatActivity.this,AiPreviewImgActivity.class);
            intent.putExtra("index",position);
            intent.putStringArrayListExtra("images", new ArrayList<>(urls));
            startActivityForResult(intent,2024);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the preview is forwarded, with its Intent data unchanged. Any
        // other result code leaves this screen open.
        if(requestCode==2024){
            if(resultCode==RESULT_OK){
                setResult(RESULT_OK,data);
                finish();
            }
        }

    }

    @Override
    public void onAiSuccess(List<String> imgurls) {
        // Skips the update once the activity is finishing or destroyed, so no view is touched
        // after teardown.
        if(isDestroyed()||isFinishing()){
            return;
        }
        chatView.receiveImg(imgurls);
    }

    @Override
    public void onAiFail(String fail) {
        if(isDestroyed()||isFinishing()){
            return;
        }
        chatView.receiveMessage(fail);
    }

    @Override
    public void onSuccess(List<ChatMsg> chatMsgs) {
        // Null or empty history leaves the view untouched. Only records with msgtype 1 are
        // converted, and all others are skipped.
        if(chatMsgs==null||chatMsgs.size()==0){
            return;
        }
        if(isDestroyed()||isFinishing()){
            return;
        }
        int count = chatMsgs.size();
        List<MessageItem>list = new ArrayList<>();
        for (int i = 0; i <count ; i++) {
            ChatMsg chatMsg = chatMsgs.get(i);
            if(chatMsg.getMsgtype()==1){//图片
                String sendmsg = chatMsg.getSendmsg();//发送
                String revmsg = chatMsg.getRevmsg();//接收
                if(!TextUtils.isEmpty(sendmsg)){
                    list.add(new MessageItem(0,1,sendmsg));
                }
                if(!TextUtils.isEmpty(revmsg)){
                    MessageItem msgtemp = new MessageItem(1,0,revmsg);
                    // A reply starting with "http" is treated as semicolon-separated image URLs,
                    // so "http…a;http…b" becomes one item with two URLs. Any other reply is
                    // rebuilt as a plain text item.
                    String[] split = revmsg.split(";");
                    if(split!=null&&split.length>0){
                        if(!revmsg.startsWith("http")){
                            msgtemp = new MessageItem(0,0,revmsg);
                        }else{
                            msgtemp.setImgUrls(Arrays.asList(split));
                        }
                    }
                    list.add(msgtemp);
                }
            }
        }
        // Ensures setListMsg runs on the main thread, whichever thread delivers this callback.
        runOnUiThread(() -> {
            chatView.setListMsg(list);
        });
    }

    @Override
    public void onFailed(int code, Throwable error) {

    }
}
