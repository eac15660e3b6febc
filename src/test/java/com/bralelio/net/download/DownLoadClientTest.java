/*
 * Downloads from a local HttpServer that serves one 20000-byte file under /epo/ and nothing else.
 * down sets only the url and a folder inside a temporary directory. It then blocks on a latch
 * until the listener reports success or failure, and returns either the saved path or "failed"
 * with the code. The latest progress values are kept in an array the caller passes in.
 */
package com.bralelio.net.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Saves to folder/fileName (name from the url when none is given), reports progress, and reports a
 * non-2xx status as its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownLoadClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Byte i holds the low 8 bits of i, so a misplaced or missing chunk changes the file.
     */
    private final byte[] data = new byte[20000];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; any other path gets the server's 404.
        server.createContext("/epo/EPO_GPS_3_1.lzma", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String down(String path, long[] last) throws Exception {
        DownLoadinfo info = new DownLoadinfo();
        info.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // No file name is set, so the name comes from the url. The epo folder does not exist yet
        // when the download starts.
        info.setFolderPath(new File(folder.getRoot(), "epo").getPath());
        CountDownLatch latch = new CountDownLatch(1);
        StringBuilder result = new StringBuilder();
        DownLoadClient.downLoad(info, new OnDownLoadListener<DownLoadinfo>() {
            @Override
            public void onDownSuccess(DownLoadinfo loadinfo, DownLoadinfo extra) {
                result.append(loadinfo.getFilePath());
                latch.countDown();
            }

            @Override
            public void onDownProgress(long total, long current, long speed) {
                // Overwritten on every call, so after success it holds the final progress report.
                last[0] = total;
                last[1] = current;
            }

            @Override
            public void onDownFailed(int code, Throwable throwable) {
                result.append("failed ").append(code);
                latch.countDown();
            }
        });
        // Fails the test if no outcome arrives within 10 s.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result.toString();
    }

    @Test
    public void savesTheFile() throws Exception {
        long[] last = new long[2];
        String path = down("/epo/EPO_GPS_3_1.lzma", last);
        assertEquals(new File(folder.getRoot(), "epo/EPO_GPS_3_1.lzma").getPath(), path);
        assertTrue(java.util.Arrays.equals(data, Files.readAllBytes(new File(path).toPath())));
        // The final progress report gives all 20000 bytes as both total and current.
        assertEquals(data.length, last[0]);
        assertEquals(data.length, last[1]);
    }

    @Test
    public void missingFileFailsWithStatus() throws Exception {
        // The server's 404 reaches onDownFailed as its code.
        assertEquals("failed 404", down("/epo/none.lzma", new long[2]));
    }
}
