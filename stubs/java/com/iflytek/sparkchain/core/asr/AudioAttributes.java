// Stand-in for iFlytek SparkChain's ASR AudioAttributes (served by no registry): the defaults,
// 16 kHz 16-bit mono PCM.
package com.iflytek.sparkchain.core.asr;

public class AudioAttributes {
}
