package com.oblatix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.login.LoadingActivity;
import com.oblatix.stubserver.StubCloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;

/**
 * Starts the program in its host, Robolectric (README: mvn test-compile exec:exec@start).
 * Does the host's part only: starts the stand-in cloud server (points the domain and the guide
 * address at it), lets Robolectric create the
 * Application named in the manifest, launches the launcher activity and prints which screen shows
 * and its visible texts. The splash ends at its signature check, so it then opens the first screen
 * behind it, LoginActivity, and prints that.
 */
public final class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric environment: runs as a JUnit test so the runner sets up the host. */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws Exception {
            // inside the Robolectric sandbox, where the app's classes live
            String baseUrl = StubCloudServer.start();
            AppSettings.defaultDomain = baseUrl;
            // the set-up guides (the chime manual) come from the stand-in too
            java.lang.reflect.Field guides = Class.forName("com.videogo.add.other.ShowPdfActivity").getDeclaredField("guideBaseUrl");
            guides.setAccessible(true);
            guides.set(null, baseUrl + "/device/image/");
            System.out.println("stand-in cloud server: " + baseUrl);
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

            ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
            print(loading.get());

            // By name: the sign-in screen joins the build with its part.
            try {
                Class<? extends Activity> login = Class.forName("com.oblatix.login.LoginActivity").asSubclass(Activity.class);
                print(Robolectric.buildActivity(login).setup().get());
            } catch (ClassNotFoundException e) {
                System.out.println("screen: com.oblatix.login.LoginActivity is not in the build yet");
            } finally {
                StubCloudServer.stop();
            }
        }

        private static void print(Activity activity) {
            System.out.println("screen: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finished)" : " (showing)"));
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.print(texts.length() == 0 ? "  (no visible texts)\n" : texts);
        }

        private static void collectTexts(View view, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                if (text != null && text.length() > 0) {
                    out.append("  ").append(text).append('\n');
                } else if (hint != null && hint.length() > 0) {
                    out.append("  [").append(hint).append("]\n");
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), out);
                }
            }
        }
    }
}
