/*
 * Launches the app's launcher activity through Start.launch, as Android would from the manifest.
 * It checks that the application and the activity are the expected classes and are the contexts
 * their static getters return. It then waits for QFIMPlugin to set its handler and checks that its
 * message thread is alive.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorviro.lib.Await;
import com.dorviro.lib.MyApplication;
import com.dorviro.lib.QFIMPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void appStartsAndRunsTheImMessageThread() throws Exception {
        Activity activity = Start.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        assertTrue(activity instanceof AppActivity);
        assertSame(activity, Cocos2dxActivity.getContext());
        Await.until("the IM message thread", () -> QFIMPlugin.handler != null);
        assertTrue(QFIMPlugin.thread_HandleMsg.isAlive());
    }
}
