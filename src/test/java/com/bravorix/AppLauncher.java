/*
 * Drives the app under Robolectric. It can first sign in through SignInSignUpActivity, then starts
 * SplashActivity, moves the main looper past its delays, builds whatever activity the splash
 * started, and captures that screen. runFor alternates idling the main looper with real sleeps so
 * replies from background threads get handled. show prints the visible texts gathered by
 * collectTexts and draws the decor view into a PNG.
 */
package com.bravorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: `mvn test -Dtest=AppLauncher [-Dlogin=e-mail:password]` runs the
 * app from SplashActivity, lets the splash time pass, prints the screen it reached with its texts
 * and saves a screenshot under target/screenshots/. With a login it signs in first, so the start
 * finds that login stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The value splits at its first colon, so "a:b:c" gives e-mail "a" and password "b:c".
        // Without a colon, sign-in is skipped.
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            Activity signIn = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();
            ((EditText) signIn.findViewById(R.id.et_email_login)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) signIn.findViewById(R.id.et_password_login)).setText(login.substring(login.indexOf(':') + 1));
            signIn.findViewById(R.id.btn_login).performClick();
            // Three seconds of real time let the sign-in reply arrive and be handled before the
            // screen is captured.
            runFor(Duration.ofSeconds(3));
            show(signIn, "signin");
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runFor(Duration.ofSeconds(2));
        // idleFor advances the looper clock by six seconds, so messages delayed by up to that much
        // run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null intent means the splash started nothing, so the splash screen itself is captured.
        if (next == null) {
            show(splash, "start");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Passing the intent gives the next screen the extras the splash put on it.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        runFor(Duration.ofSeconds(3));
        show(activity, "start");
    }

    /** Lets background replies reach the main thread for a while of real time. */
    private static void runFor(Duration duration) throws InterruptedException {
        long end = System.nanoTime() + duration.toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.print(texts);
        // A view that was never laid out has zero width or height, which createBitmap rejects,
        // hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
