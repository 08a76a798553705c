package org.seldalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    private static final String TITLE = "用户协议与隐私政策";
    private static final String DECLINE = "不同意（退出）";
    private static final String AGREE = "同意并继续";

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("privacy_prefs", Activity.MODE_PRIVATE);
    }

    private static void assertConsentScreen(Activity activity) {
        List<String> texts = StartApp.screenTexts(activity);
        assertEquals(4, texts.size());
        assertEquals(TITLE, texts.get(0));
        assertTrue(texts.get(1).contains("不会收集、上传或分享您的任何个人信息"));
        assertEquals(DECLINE, texts.get(2));
        assertEquals(AGREE, texts.get(3));
    }

    private static Button button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (Button) found.get(0);
    }

    private void assertGameStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PythonSDLActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull(resolved);
        assertEquals(PythonSDLActivity.class.getName(), resolved.activityInfo.name);
    }

    @Test
    public void firstLaunchShowsConsentScreen() throws Exception {
        Activity activity = StartApp.launch().get();

        assertConsentScreen(activity);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeStoresConsentAndStartsGame() throws Exception {
        Activity activity = StartApp.launch().get();

        button(activity, AGREE).performClick();

        assertTrue(prefs().getBoolean("privacy_agreed", false));
        assertGameStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineExitsAndStoresNothing() throws Exception {
        Activity activity = StartApp.launch().get();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            button(activity, DECLINE).performClick();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            // System.exit was intercepted.
        } finally {
            System.setSecurityManager(null);
        }

        assertTrue(activity.isFinishing());
        assertEquals(0, exitStatus[0]);
        assertFalse(prefs().contains("privacy_agreed"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertConsentScreen(StartApp.launch().get());
    }

    @Test
    public void launchWithConsentStoredStartsGameAtOnce() throws Exception {
        prefs().edit().putBoolean("privacy_agreed", true).commit();

        Activity activity = StartApp.launch().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
        assertGameStarted();
        assertTrue(activity.isFinishing());
    }
}
