// Stand-in for the cocos2d-x engine's GL view: queued events run in order on one thread of its own,
// as on the GL thread. Nothing is rendered.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain object here, whereas the cocos2d-x class is an Android GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView {
    private static Cocos2dxGLSurfaceView instance;

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public Cocos2dxGLSurfaceView() {
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable r) {
        glThread.execute(r);
    }
}
