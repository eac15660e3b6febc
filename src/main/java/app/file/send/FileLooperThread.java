/*
 * Gives FileSendManager its own message thread. run prepares a Looper, stores a FileSendHandler2
 * bound to it in manager.handler, then blocks in Looper.loop, so that field stays unset until run
 * executes.
 */
package app.file.send;

import android.os.Looper;

public final class FileLooperThread extends Thread {

    public final FileSendManager manager;

    public FileLooperThread(FileSendManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Looper.prepare();
        manager.handler = new FileSendHandler2(this, Looper.myLooper());
        Looper.loop();
    }

}
