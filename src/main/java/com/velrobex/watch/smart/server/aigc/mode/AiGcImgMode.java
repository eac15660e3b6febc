package com.velrobex.watch.smart.server.aigc.mode;

import java.util.List;

/**
 * AI 画图结果: result 是生成图片的 url 列表
 */
public class AiGcImgMode {
    private String prompt;
    private List<String> result;

    public AiGcImgMode(String prompt, List<String> result) {
        this.prompt = prompt;
        this.result = result;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<String> getResult() {
        return result;
    }
}
