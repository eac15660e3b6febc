/*
 * Gives FileE6Handler its own message thread. run prepares a Looper, stores a FileSendHandler
 * bound to it in fileHandler.handler, then blocks in Looper.loop, so that field stays unset until
 * run executes.
 */
package app.file.send;

import android.os.Looper;

public final class E6LooperThread extends Thread {

    public final FileE6Handler fileHandler;

    public E6LooperThread(FileE6Handler handler) {
        this.fileHandler = handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        fileHandler.handler = new FileSendHandler(this, Looper.myLooper());
        Looper.loop();
    }

}
