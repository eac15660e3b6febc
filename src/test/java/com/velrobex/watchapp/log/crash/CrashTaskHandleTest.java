/*
 * Checks the crash handler end to end. init installs the handle as the default uncaught-exception
 * handler. The test then calls uncaughtException directly on its own thread, so nothing is really
 * thrown, and afterwards it expects exactly one report file and one listener call. The previous
 * default handler is put back in finally, so later tests run with their own.
 */
package com.velrobex.watchapp.log.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An uncaught exception leaves a report (device summary + stack trace) in the crash folder before
 * the listener ends the app.
 */
public class CrashTaskHandleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void crashWritesReportThenCallsListener() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        File dir = new File(tmp.getRoot(), "ikumi/log");
        // A one-element array lets the lambda count its calls, since a captured local must be
        // effectively final.
        int[] calls = {0};
        CrashTaskHandle handle = new CrashTaskHandle();
        try {
            handle.init(null, "model：X1\n", dir.getPath(), false);
            handle.setListener(() -> calls[0]++);
            assertEquals(handle, Thread.getDefaultUncaughtExceptionHandler());
            handle.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, calls[0]);
        File[] files = dir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        // The report name must be crash_, eight digits, an underscore, six digits and .txt.
        assertTrue(files[0].getName().matches("crash_\\d{8}_\\d{6}\\.txt"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("model：X1"));
        assertTrue(text.contains("IllegalStateException: boom"));
    }
}
