/*
 * Calls an OpenAI-style HTTP API from background threads: a chat completion request, an audio
 * transcription upload, and a key check built on the chat request. A lazily created shared
 * instance holds an API key set through setAPI_KEY, which the two-argument sendMessage and
 * sendAudioForCompletion use, while sendMessage can also take a key per call. Each public call
 * starts its own Thread, runs a blocking HttpURLConnection exchange against MyConfig.OPENAI_HOST,
 * and reports through a callback on that worker thread, so callers must switch to the UI thread
 * themselves. Failures are turned into callback results rather than thrown.
 */
package com.dalmeto.android.sdk.polysdk.gpt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.bean.ChatResult;
import com.dalmeto.android.sdk.polysdk.bean.CompletionRequest;
import com.dalmeto.android.sdk.polysdk.callback.HttRequestCallback;
import com.dalmeto.android.sdk.polysdk.callback.IOnKeyCheckCallback;
import com.dalmeto.android.sdk.polysdk.http.HttpUtil;
import com.dalmeto.android.sdk.polysdk.util.JsonUtils;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGPTClient {
    private final String TAG = "ChatGPTClient";
    private static final String TRANSCRIPTIONS_PATH = "/v1/audio/transcriptions"; // on MyConfig.OPENAI_HOST
    private final String OPENAI_API_URL = MyConfig.OPENAI_HOST + "/v1/engines/davinci-codex/completions" +
            "?model=text-davinci-003&temperature=0.7&max_tokens=150&top_p=1&frequency_penalty=0.0&presence_penalty=0.0&stream=true&stop=\\\"\\\"&prompt=Hello, world!";
    // 设置您的API密钥
    private String API_KEY;
    private static ChatGPTClient sInstance;
    /**
     * PREFIX and LINE_END build the multipart delimiters: each part opens with "--" + boundary +
     * CRLF and the body ends with "--" + boundary + "--" + CRLF.
     */
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Used as both read and connect timeout, in milliseconds, for the transcription upload only;
     * the chat request sets its own 10 s connect and 30 s read limits.
     */
    private static final int TIME_OUT = 100000000;
    private static final String CHAT_COMPLETIONS_PATH = "/v1/chat/completions"; // on MyConfig.OPENAI_HOST


    /**
     * The two-argument sendMessage reads this key at call time, while sendAudioForCompletion reads
     * it inside its worker thread when it builds the request; if it was never set, the header
     * becomes "Bearer null".
     */
    public void setAPI_KEY(String ai_key) {
        API_KEY = ai_key;
    }

    /**
     * The outer null check skips locking once the instance exists, and the second check inside the
     * class lock stops two threads that both saw null from creating two instances.
     */
    public static ChatGPTClient getInstance() {
        if (sInstance == null) {
            synchronized (ChatGPTClient.class) {
                if (sInstance == null) {
                    sInstance = new ChatGPTClient();
                }
            }

        }
        return sInstance;
    }

    // 发送请求并处理响应
    public void sendMessage(String SystemMessage,String UserMessage, IOnChatCallback iOnChatCallback) {
        sendMessage(SystemMessage,UserMessage, API_KEY, iOnChatCallback);
    }

    /**
     * Builds a chat request from an optional system message and the user message, posts it on a
     * new thread, and reports each returned choice as (choice count, zero-based index, content).
     * Every failure path reports one result (1, 0, text starting with "failed:"), which checkAIKey
     * relies on. A successful reply with an empty choices list produces no callback at all.
     */
    public void sendMessage(String SystemMessage,String UserMessage, String ai_key, IOnChatCallback iOnChatCallback) {
        SobLog.d(TAG, "sendMessage");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CompletionRequest completionRequest = new CompletionRequest();
                    // The model name is read from SpUtils each time a request runs, not fixed in
                    // this class.
                    completionRequest.setModel(SpUtils.getInstance().getChatModel());
                    List<CompletionRequest.MessagesBean> messages = new ArrayList<>();
                    // A null or empty system message is left out, so the list is either [system,
                    // user] or just [user].
                    if (!TextUtils.isEmpty(SystemMessage)){
                        CompletionRequest.MessagesBean messagesBean = new CompletionRequest.MessagesBean("system",SystemMessage);
                        messages.add(messagesBean);
                    }
                    CompletionRequest.MessagesBean userMsgBean = new CompletionRequest.MessagesBean("user",UserMessage);
                    messages.add(userMsgBean);
                    completionRequest.setMessages(messages);

                    Gson gson = new Gson();
                    String jsonMsg = gson.toJson(completionRequest);

                    URL url = new URL(MyConfig.OPENAI_HOST + CHAT_COMPLETIONS_PATH);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(10000);// 设置连接超时时间10秒。
                    httpURLConnection.setRequestMethod("POST");// 设置请求方式为POST请求。
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setReadTimeout(30000);// 设置读取超时时间30秒。
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");// 设置Content-Type为application/json。

                    // 设置鉴权信息Authorization
                    httpURLConnection.setRequestProperty("Authorization", "Bearer " + ai_key);
                    // Getting the output stream opens the connection, so every request property
                    // above has to be set before this call.
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    int responseCode;
                    // If writing the body or reading the status fails, the stream and connection
                    // are released here and the exception is rethrown to the outer IOException
                    // handler, which reports a failed result.
                    try {
                        // 当有数据需要提交时
                        if (!TextUtils.isEmpty(jsonMsg)) {
                            // 将需要提交的数据写入输出流中
                            outputStream.write(jsonMsg.getBytes());
                        }

                        // 获取响应码
                        responseCode = httpURLConnection.getResponseCode();
                    } catch (IOException e) {
                        try {
                            outputStream.close();
                        } finally {
                            httpURLConnection.disconnect();
                        }
                        throw e;
                    }
                    SobLog.d(TAG, "请求返回--：responseCode-"+ responseCode);
                    outputStream.close();
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, is reported as "failed:chat failed" without reading the body.
                    if (responseCode == 200) {// 当响应码为200，处理请求成功

                        InputStream is = httpURLConnection.getInputStream();
                        String data = HttpUtil.readStreamToString(is);
                        SobLog.d(TAG, "请求返回--：data:"+data);
                        is.close();
                        ChatResult chatResult = JsonUtils.stringToObject(data,ChatResult.class);

                        if (chatResult != null) {
                            List<ChatResult.ChoicesBean> choicesBeans = chatResult.getChoices();
                            if (choicesBeans.size() > 0) {
                                // Example: two choices give OnChatResult(2, 0, first) then
                                // OnChatResult(2, 1, second), in list order.
                                for (int i = 0; i < choicesBeans.size(); i++) {
                                    ChatResult.ChoicesBean choicesBean = choicesBeans.get(i);
                                    if (iOnChatCallback != null) {
                                        iOnChatCallback.OnChatResult(choicesBeans.size(),i, choicesBean.getMessage().getContent());
                                    }
                                }
                            }
                        }else {
                            // Request failed
                            if (iOnChatCallback != null) {
                                iOnChatCallback.OnChatResult(1, 0,"failed:" + "chat failed");
                            }
                        }
                    } else {
                        // Request failed
                        if (iOnChatCallback != null) {
                            iOnChatCallback.OnChatResult(1, 0, "failed:chat failed");
                        }
                    }
                } catch (MalformedURLException e) {
                    // Both catch blocks append e.toString() after "failed:", so the exception
                    // class name is part of the reported text.
                    SobLog.d(TAG, "请求失败--MalformedURLException--" + e.getMessage());
                    e.printStackTrace();
                    if (iOnChatCallback != null) {
                        iOnChatCallback.OnChatResult(1, 0, "failed:" + e.toString());
                    }

                } catch (IOException e) {
                    SobLog.d(TAG, "请求失败--IOException--" + e.toString());
                    e.printStackTrace();
                    if (iOnChatCallback != null) {
                        iOnChatCallback.OnChatResult(1, 0, "failed:" + e.toString());
                    }
                }
            }
        }).start();
    }


    // 发送请求并处理响应
    public void sendAudioForCompletion(File inputPath, HttRequestCallback fCallBack) {
        SobLog.d(TAG, "sendAudioForCompletion");

        // Send the request to the OpenAI API
        // Make sure to handle the response appropriately
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new random UUID per request is the multipart boundary, so each upload uses its
                // own boundary string.
                String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(MyConfig.OPENAI_HOST + TRANSCRIPTIONS_PATH).openConnection();
                    httpURLConnection.setReadTimeout(TIME_OUT);
                    httpURLConnection.setConnectTimeout(TIME_OUT);
                    httpURLConnection.setRequestMethod("POST"); // Post方式
                    httpURLConnection.setRequestProperty("Authorization", "Bearer " + API_KEY);
                    httpURLConnection.setRequestProperty("connection", "keep-alive");
                    httpURLConnection.setRequestProperty("Content-Type",
                            "multipart/form-data;" + "boundary=" + BOUNDARY);


                    // A null file skips the request entirely and reports failure straight away.
                    if (inputPath != null) {
                        /**
                         * 当文件不为空，把文件包装并且上传
                         */
                        OutputStream outputSteam = httpURLConnection.getOutputStream();
                        DataOutputStream dos = new DataOutputStream(outputSteam);
                        StringBuffer sb = new StringBuffer();
                        // Worked example with boundary B and file a.wav: the body is CRLF, "--B"
                        // CRLF, the model part headers, a blank line, "whisper-1" CRLF, then "--B"
                        // CRLF, the file part header, a blank line, the raw file bytes, CRLF and
                        // finally "--B--" CRLF.
                        sb.append(LINE_END);
                        // 获得键值对
                        Map<String, String> dataMap = new HashMap<>();
                        // Only the model field is sent; with a HashMap the order of fields in the
                        // body is unspecified, which matters only if more fields are added.
                        dataMap.put("model", "whisper-1");
                        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                            // 获取到相应的key与value
                            String key = entry.getKey();
                            String value = entry.getValue();

                            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                            sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                            sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                            sb.append(LINE_END);
                            sb.append(value);
                            sb.append(LINE_END);
                        }
                        sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                        // The file part uses the field name "file" and the file's own name; no
                        // Content-Type line is written for it.
                        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + inputPath.getName() + "\""
                                + LINE_END);
                        sb.append(LINE_END);

                        // 写入表单头
                        byte[] fileDataBytes = sb.toString().getBytes();
                        dos.write(fileDataBytes);
                        // 开始写入具体内容
                        DataInputStream dis = new DataInputStream(new FileInputStream(inputPath));
                        int bytes = 0;
                        byte[] bufferOut = new byte[1024];
                        // The input file is closed even if copying fails; data moves 1 KB at a
                        // time.
                        try {
                            while ((bytes = dis.read(bufferOut)) != -1) {
                                dos.write(bufferOut, 0, bytes);
                            }
                        } finally {
                            dis.close();
                        }
                        dos.write(LINE_END.getBytes());

                        // 写入结束边界
                        dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
                        // 数据输入结束
                        dos.flush();
                        // Closing the data stream also closes the connection's output stream,
                        // after which getResponseCode waits for the reply.
                        dos.close();

                        int responseCode = httpURLConnection.getResponseCode();
                        // 根据请求码来进行进一步操作
                        if (responseCode == 200) {// 请求成功
                            InputStream inputStream = httpURLConnection.getInputStream();
                            String recognitionResults = HttpUtil.readStreamToString(inputStream);
                            SobLog.d(TAG, "请求返回--value：" + recognitionResults);
                            inputStream.close();
                            try {
                                JSONObject jsonObject = new JSONObject(recognitionResults);
                                // A 200 reply is expected to be JSON with a "text" field holding
                                // the transcription; without it, the call fails with the same
                                // generic message as every other failure path.
                                if (jsonObject.has("text")) {
                                    if (fCallBack != null)
                                        fCallBack.onSuccess(jsonObject.getString("text"));
                                } else {
                                    if (fCallBack != null)
                                        fCallBack.onFail("Speech recognition failure");

                                    SobLog.d(TAG, "请求返回--value：" + httpURLConnection.getResponseMessage());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                SobLog.d(TAG, "解析失败：" + e.toString());
                                if (fCallBack != null)
                                    fCallBack.onFail("Speech recognition failure");
                            }
                        } else {
                            // Non-200 replies are logged with the HTTP reason phrase only; the
                            // error body is not read.
                            SobLog.d(TAG, "请求返回--value：" + httpURLConnection.getResponseMessage());
                            if (fCallBack != null)
                                fCallBack.onFail("Speech recognition failure");
                        }
                    } else {
                        // 缺少录音路径
                        if (fCallBack != null)
                            fCallBack.onFail("Speech recognition failure");
                    }


                } catch (MalformedURLException e) {
                    SobLog.d(TAG, "MalformedURLException--" + e.toString());
                    e.printStackTrace();
                    if (fCallBack != null) fCallBack.onFail("Speech recognition failure");
                } catch (IOException e) {
                    SobLog.d(TAG, "IOException--" + e.toString());
                    e.printStackTrace();
                    if (fCallBack != null) fCallBack.onFail("Speech recognition failure");
                }
            }
        }).start();
    }

    /**
     * Validates a key by sending "hello" with no system message, using the given key rather than
     * the stored one. The key counts as valid when the result does not start with "failed", the
     * prefix every failure path of sendMessage uses; with several choices the check callback fires
     * once per choice, and with an empty choices list it never fires.
     */
    public void checkAIKey(String ai_key, IOnKeyCheckCallback onKeyCheckCallback) {
        SobLog.d(TAG, "checkAIKey");
        sendMessage(null,"hello", ai_key, new IOnChatCallback() {
            @Override
            public void OnChatResult(int totalCount, int currentIndex, String result) {
                if (onKeyCheckCallback != null) {
                    if (result.startsWith("failed"))
                        onKeyCheckCallback.OnKeyCheckResult(false);
                    else
                        onKeyCheckCallback.OnKeyCheckResult(true);
                }


            }
        });
    }


    /**
     * Builds a completion-style JSON body by string concatenation with fixed sampling settings;
     * the prompt is placed between quotes as given, with no escaping applied.
     */
    private String createRequestBody(String prompt) {
        return "{\"prompt\": \"" + prompt + "\"," +
                "\"max_tokens\": 150," +
                "\"temperature\": 0.7," +
                "\"top_p\": 1.0," +
                "\"frequency_penalty\": 0.0," +
                "\"presence_penalty\": 0.0}";
    }
}
