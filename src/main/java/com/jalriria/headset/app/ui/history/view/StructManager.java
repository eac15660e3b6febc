/*
 * Turns two raw transcripts, one for the user and one for the other party, into an ordered list of
 * labelled turns by asking the SDK's chat service to restructure them. structContent builds the
 * prompt and starts the chat. Each streamed response is collected by receiveData2, and at END
 * splitItems cuts the joined reply into StructItems, with type 1 for 我 and 2 for 对方, each passed
 * to onCreateItemCallback before onEnd. The instance is a process-wide singleton, so every caller
 * shares the chat service, the text buffers, the isStructting flag and the callback.
 */
package com.jalriria.headset.app.ui.history.view;

import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatCallback;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatService;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.log.Logger;

public class StructManager {

    /**
     * Created eagerly and shared, so overlapping runs read and overwrite the same buffers, flag
     * and callback.
     */
    private static StructManager manager = new StructManager();
    int receiveFlag = 0;//0表示尚未确定缓冲区，1表示mine的缓冲区，2表示other的缓冲区
    /**
     * Per-speaker text accumulators used by receiveData; structContent clears both at the start of
     * each run.
     */
    private String singleMine;
    private String singleOther;
    /**
     * True from structContent until the chat reaches END, errors or finishes; callers poll it
     * through isStructting().
     */
    private boolean isStructting = false;
    ChatService chatService = null;
    /**
     * Holds every streamed chunk of the current reply for receiveData2; a new buffer replaces it
     * on each START status.
     */
    StringBuffer allStr = new StringBuffer();

    private StructManager() {

    }

    public static StructManager getInstance() {
        return manager;
    }

    public boolean isStructting() {
        return isStructting;
    }

    /**
     * Fetches the chat API from the SDK only on first use; later runs reuse the same service.
     */
    private void init() {
        if (chatService == null) {
            chatService = IFlytekSDK.getInstance().getChatAPI();
        }
    }

    /**
     * Receives parsed items and the end signal; it may be null, and every call site checks it
     * before invoking it.
     */
    private OnCreateItemCallback onCreateItemCallback;

    public void setOnCreateItemCallback(OnCreateItemCallback onCreateItemCallback) {
        this.onCreateItemCallback = onCreateItemCallback;
    }

    /**
     * Marks structuring as running, resets the per-speaker buffers and embeds both transcripts in
     * one prompt. It then installs a fresh response callback on the shared chat service and starts
     * the chat. Results arrive asynchronously: items from receiveData2 at END, then onEnd.
     */
    public final void structContent(String contentMine, String contentOther) {
        isStructting = true;
        init();
        singleMine = "";
        singleOther = "";
        receiveFlag = 0;
        String promptSample = "把下面两段对话内容结构化文本，按以下要求:" +
                "1.形成一问一答、一人一句的格式；" +
                "2.不能遗漏任何文本" +
                "3.对象前面不能带换行符，且后面只能是冒号，不能是其他符号：\\n\\n 以下是2段文本内容: \\n\\n" +
                "我：\\（" + contentMine + "） \\n\\n" +
                "对方：\\（" + contentOther + "）";
        // The callback is set before startChat so that the first streamed chunk is routed here;
        // each call replaces the previous run's callback.
        chatService.setChatCallback(new ChatCallback() {
            @Override
            public void onError(int i, String s) {
                // An error clears the running flag and still reports onEnd so the listener stops
                // waiting, though no items are produced.
                isStructting = false;
                if (onCreateItemCallback != null) {
                    onCreateItemCallback.onEnd();
                }
            }

            @Override
            public void onChatResponse(ChatStatus chatStatus, String content) {
                Logger.log(chatStatus + " => content = " + content);
                // Every chunk, including the START and END ones, goes to receiveData2 before the
                // END check, so splitItems has already emitted all items by the time onEnd fires.
                receiveData2(chatStatus, content);
                if (chatStatus == ChatStatus.END) {

                    isStructting = false;
                    if (onCreateItemCallback != null) {
                        onCreateItemCallback.onEnd();
                    }
                }
            }

            @Override
            public void onStartChat(String question) {
            }

            @Override
            public void onFinish(int code) {
                // onFinish only clears the flag; onEnd comes from the END chunk or from onError.
                isStructting = false;
            }
        });
        // 问句
        chatService.startChat(promptSample);
    }

    /**
     * Incremental parser. A chunk that starts with 我 or 对方, either bare or followed by the
     * full-width colon, emits the other speaker's non-empty buffer as an item and opens a new
     * buffer for this speaker. Any other chunk is appended to the buffer that receiveFlag selects,
     * or only logged when no buffer is open yet.
     */
    void receiveData(ChatStatus status, String content) {
        // Line breaks are removed first so that a label at the start of a chunk is still detected
        // after a newline.
        String contentTemp = content.replace("\r", "").replace("\n", "").replace("\r\n", "");
        if (contentTemp.startsWith("我")) {
            if (contentTemp.length() == 1) {//只有一个字-我，新建了，假如是要省略我字，就要重写条件
                if (!TextUtils.isEmpty(singleOther)) {
                    if (onCreateItemCallback != null) {
                        String temp = new String(singleOther);
                        onCreateItemCallback.onCreate(new StructItem(2, temp));
                    }
                    singleOther = "";

                    if (status == ChatStatus.END) {
                        singleMine = contentTemp;
                        if (onCreateItemCallback != null) {
                            String temp = new String(singleMine);
                            onCreateItemCallback.onCreate(new StructItem(1, temp));
                        }
                    }
                }
                singleMine = "";
                singleMine += contentTemp;
                receiveFlag = 1;//清空缓冲区后，往mine的缓冲区中存放内容
            } else if (contentTemp.length() > 1 && contentTemp.startsWith("我：")) {
                if (!TextUtils.isEmpty(singleOther)) {
                    if (onCreateItemCallback != null) {
                        String temp = new String(singleOther);
                        onCreateItemCallback.onCreate(new StructItem(2, temp));
                    }
                    singleOther = "";

                    if (status == ChatStatus.END) {
                        singleMine = contentTemp;
                        if (onCreateItemCallback != null) {
                            String temp = new String(singleMine);
                            onCreateItemCallback.onCreate(new StructItem(1, temp));
                        }
                    }
                }
                singleMine = "";
                singleMine += contentTemp;
                receiveFlag = 1;//清空缓冲区后，往mine的缓冲区中存放内容
            } else {
                if (receiveFlag == 1) {
                    singleMine += contentTemp;
                } else if (receiveFlag == 2) {
                    singleOther += contentTemp;
                } else {
                    Logger.log("漏网之鱼:" + contentTemp);
                }
            }
        } else if (contentTemp.startsWith("对方")) {
            if (contentTemp.length() == 2) {//只有两个字-对方，新建了
                if (!TextUtils.isEmpty(singleMine)) {
                    if (onCreateItemCallback != null) {
                        String temp = new String(singleMine);
                        onCreateItemCallback.onCreate(new StructItem(1, temp));
                    }
                    singleMine = "";

                    if (status == ChatStatus.END) {
                        singleOther = contentTemp;
                        if (onCreateItemCallback != null) {
                            String temp = new String(singleOther);
                            onCreateItemCallback.onCreate(new StructItem(2, temp));
                        }
                    }
                }
                singleOther = "";
                singleOther += contentTemp;
                receiveFlag = 2;//清空缓冲区后，往other的缓冲区中存放内容
            } else if (contentTemp.length() > 2 && contentTemp.startsWith("对方：")) {
                if (!TextUtils.isEmpty(singleMine)) {
                    if (onCreateItemCallback != null) {
                        String temp = new String(singleMine);
                        onCreateItemCallback.onCreate(new StructItem(1, temp));
                    }
                    singleMine = "";

                    if (status == ChatStatus.END) {
                        singleOther = contentTemp;
                        if (onCreateItemCallback != null) {
                            String temp = new String(singleOther);
                            onCreateItemCallback.onCreate(new StructItem(2, temp));
                        }
                    }
                }
                singleOther = "";
                singleOther += contentTemp;
                receiveFlag = 2;//清空缓冲区后，往other的缓冲区中存放内容
            } else {
                if (receiveFlag == 1) {
                    singleMine += contentTemp;
                } else if (receiveFlag == 2) {
                    singleOther += contentTemp;
                } else {
                    Logger.log("漏网之鱼:" + contentTemp);
                }
            }
        } else {//别的字符
            if (receiveFlag == 1) {
                singleMine += contentTemp;
            } else if (receiveFlag == 2) {
                singleOther += contentTemp;
            } else {
                Logger.log("漏网之鱼:" + contentTemp);
            }
            // At END, only chunks that start with neither label flush the open buffer and reset
            // all state; a final chunk that starts with a label goes through the branches above.
            if (status == ChatStatus.END) {
                //已经结尾了，把缓冲区中剩余的数据回调出去并重置
                if (receiveFlag == 1 && !TextUtils.isEmpty(singleMine)) {
                    if (onCreateItemCallback != null) {
                        String temp = new String(singleMine);
                        onCreateItemCallback.onCreate(new StructItem(1, temp));
                    }
                }
                if (receiveFlag == 2 && !TextUtils.isEmpty(singleOther)) {
                    if (onCreateItemCallback != null) {
                        String temp = new String(singleOther);
                        onCreateItemCallback.onCreate(new StructItem(2, temp));
                    }
                }
                singleMine = "";
                singleOther = "";
                receiveFlag = 0;
            }
        }
    }

    void receiveData2(ChatStatus status, String content) {
        // A START chunk begins a new reply, so the buffer is replaced, and the chunk's own text is
        // kept rather than dropped.
        if (status == ChatStatus.START) {
            allStr = new StringBuffer();
            if (!TextUtils.isEmpty(content)) {
                allStr.append(content);
            }
        } else {
            if (!TextUtils.isEmpty(content)) {
                allStr.append(content);
            }
        }
        // Splitting waits for END so that a label cut across two chunks is still matched in the
        // joined text.
        if (status == ChatStatus.END) {
            // Line breaks are stripped so that the labels sit back to back and each item is a
            // single line of text.
            String text = allStr.toString().replace("\r", "").replace("\n", "").replace("\r\n", "");
            splitItems(text);
        }
    }

    /**
     * Walks the reply from label to label. Each step finds the nearest 我： and 对方：, emits the text
     * from the earlier label up to the later one (type 1 for 我, 2 for 对方), then restarts from the
     * later label. Once only one kind of label remains, the whole rest is emitted as one item.
     * Text ahead of the first label is not emitted. Example: "我：你好对方：嗨我：再见" gives "我：你好" (next
     * start 4), "对方：嗨" (next start 8), then "我：再见".
     */
    void splitItems(String text) {
        int length = text.length();
        String string = new String(text);
        int currentPosition = 0;
        while (currentPosition < length) {
            Logger.log("string = " + string);
            int mineStartIndex = string.indexOf("我：");
            int otherStartIndex = string.indexOf("对方：");
            if (mineStartIndex != -1 && otherStartIndex != -1) {//如果都包含
                Logger.log("mineStartIndex = " + mineStartIndex);
                Logger.log("otherStartIndex = " + otherStartIndex);
                if (mineStartIndex < otherStartIndex) {//而且mime开始的小于other开始的
                    int mineEndIndex = otherStartIndex;
                    String mine = string.substring(mineStartIndex, mineEndIndex);
                    Logger.log("我说的 = " + mine);
                    if (onCreateItemCallback != null) {
                        String temp = new String(mine);
                        onCreateItemCallback.onCreate(new StructItem(1, temp));
                    }
                    //跳到本段结尾，即下一段的开头
                    currentPosition += mineEndIndex;
                } else if (otherStartIndex < mineStartIndex) {
                    int otherEndIndex = mineStartIndex;
                    String other = string.substring(otherStartIndex, otherEndIndex);
                    Logger.log("对方说的 = " + other);
                    if (onCreateItemCallback != null) {
                        String temp = new String(other);
                        onCreateItemCallback.onCreate(new StructItem(2, temp));
                    }
                    //跳到本段结尾，即下一段的开头
                    currentPosition += otherEndIndex;
                }
                // The two labels differ in their first character, so the two indexes are never
                // equal, and one branch above always advances currentPosition by a positive
                // amount.
                string = text.substring(currentPosition);
            } else {//不是都包含
                Logger.log("mineStartIndex = " + mineStartIndex);
                Logger.log("otherStartIndex = " + otherStartIndex);
                if (mineStartIndex != -1 && otherStartIndex == -1) {//当前包含【我】
                    Logger.log("我说的 = " + string);
                    if (onCreateItemCallback != null) {
                        String temp = new String(string);
                        onCreateItemCallback.onCreate(new StructItem(1, temp));
                    }
                    break;
                } else if (mineStartIndex == -1 && otherStartIndex != -1) {//当前包含【对方】
                    Logger.log("对方说的 = " + string);
                    if (onCreateItemCallback != null) {
                        String temp = new String(string);
                        onCreateItemCallback.onCreate(new StructItem(2, temp));
                    }
                    break;
                } else {//都不包含，剩余内容无法再拆分
                    // With neither label left, the remaining text has no speaker and is discarded.
                    break;
                }
            }
        }
    }


}
