/*
 * A single Robolectric test brings the app to the screen it settles on and reports it for a look
 * by hand. start prepares the environment: server, a bindable BLE service, every requested
 * permission and an optional sign-in. It then builds the first activity and follows explicitly
 * addressed intents for at most five hops. settle lets late answers land, and the final decor view
 * goes to both print and screenshot.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnofen.bpbuddy.data.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, with Robolectric as the host: starts the server stand-in, launches the
 * manifest's launcher activity (or the activity named by -Dactivity=...), follows the activities it
 * forwards to, prints the screen's visible texts and writes target/screen.png.
 * -Dphone=... signs that phone number in first, as an earlier start would have.
 * Run: mvn -q test -Dtest=Start [-Dactivity=com.ixnofen.bpbuddy.controller.activity.SettingsActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ServerStandIn.start();
        // Creates BleService up front and registers its binder, so the screens that bind to it
        // receive one.
        TestSupport.bindable(com.ixnofen.bpbuddy.service.BleService.class);
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        // The phone is both signed in on the server and stored on the device, as after an earlier
        // login.
        String phone = System.getProperty("phone");
        if (phone != null && !phone.isEmpty()) {
            TestSupport.signIn(phone);
            MySharedPreferences.saveMobilePhone(RuntimeEnvironment.getApplication(), phone);
        }
        String name = System.getProperty("activity");
        // Without -Dactivity the manifest's launcher intent is used; otherwise an explicit intent
        // names the class.
        Intent intent = name == null || name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = launch(intent);
        // At most five forwards are followed, so two activities that start each other cannot loop
        // forever.
        for (int hop = 0; hop < 5; hop++) {
            // Two seconds of main-looper time let delayed starts, such as a splash screen's, fire
            // before the started intent is read.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as an implicit view intent, cannot be built as
            // an activity here, so following stops.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }
        settle();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        print(activity.getWindow().getDecorView());
        screenshot(activity.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("--> " + intent.getComponent().getClassName());
        // Throws ClassNotFoundException for an unknown name and ClassCastException if the class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the network answers arrive and be shown. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 50 ms give background threads about 1.5 seconds, with what they posted
        // run after each sleep.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void print(View view) {
        // An invisible view hides its children too, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            // An empty input field prints its hint in brackets, so blank fields still show what
            // they ask for.
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                // Newlines become spaces so each text stays on one output line.
                System.out.println(shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(View root) {
        try {
            // The view must be laid out; a zero width or height makes createBitmap throw, which
            // lands in the catch below.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no screen picture: native graphics did not run here (" + e + ")");
        }
    }
}
