// Stand-in for iFlytek SparkChain's LLMFactory (served by no registry).
package com.iflytek.sparkchain.core;

public class LLMFactory {

    public static LLM textGeneration(LLMConfig config) {
        return new LLM(config, 0, 0);
    }

    public static LLM imageGeneration(int width, int height) {
        return new LLM(null, width, height);
    }
}
