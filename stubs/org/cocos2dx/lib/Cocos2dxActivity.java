// Stand-in for the cocos2d-x engine's activity: it keeps a GL view whose thread runs the queued events.
// The renderer is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike the cocos2d-x activity, onPause and onResume here do not pause or resume the GL view.
 */
public class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView();
    }

    public void runOnGLThread(Runnable pRunnable) {
        mGLSurfaceView.queueEvent(pRunnable);
    }
}
