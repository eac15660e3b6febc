// Stand-in for mobile-ffmpeg's ExecuteCallback (served by no registry).
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
