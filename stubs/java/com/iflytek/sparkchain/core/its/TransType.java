// Stand-in for iFlytek SparkChain's ITS TransType (served by no registry).
package com.iflytek.sparkchain.core.its;

public enum TransType {
    ITRANS
}
