/*
 * start() finds the activity that the manifest registers for the category and launches it with
 * Robolectric's ActivityController. It then loops for up to 60 s: each intent started since the
 * last check launches the next screen, and otherwise run() lets real time pass and idles the main
 * looper. About 5 s more of the same waiting follow before the text is collected, the PNG is
 * written and the checks against stubs/server/data.json run.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.server.ServerRule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The program's start under Robolectric: the server replacement runs, Robolectric creates the
 * manifest's application, and the launcher activity that the manifest names is launched as Android
 * launches it. The main looper and the app's network threads run until the next screen is up; the
 * screen's visible text is printed and a PNG of it written under target/.
 * Run: mvn test -Dtest=AppStart#phone (or #tv).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * As a ClassRule, one server covers both tests: it starts before the first and stops after the
     * last.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void phone() throws Exception {
        start(Intent.CATEGORY_LAUNCHER, "phone", "com.galvivo.ActivityTab");
    }

    @Test
    @Config(qualifiers = "television")
    public void tv() throws Exception {
        start(Intent.CATEGORY_LEANBACK_LAUNCHER, "tv", "com.galvivo.module.tv.main.TVMainActivity");
    }

    private void start(String category, String name, String screen) throws Exception {
        // A device's disk has room (Robolectric's reports none, and downloads check it).
        ShadowStatFs.registerStats(com.galvivo.utils.BaseConst.getLocalRootPath(), 100000, 100000, 100000);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertFalse("no launcher activity for " + category, found.isEmpty());
        // An explicit class name lets launch() load the activity class straight from the intent.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity activity = launch(launch);
        Activity launcher = activity;
        // The splash waits for the cloud config and then opens the next screen; wait for it.
        long end = System.currentTimeMillis() + 60_000;
        // If 60 s pass with no new activity, activity is still the launcher and the assertEquals
        // below fails.
        while (activity == launcher && System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // handled once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            } else {
                run(200);
            }
        }
        // Let the next screen load its pages from the server.
        for (int i = 0; i < 25; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Further starts are only printed, never launched, so the screen under test stays the
            // same.
            if (next != null && !next.getComponent().getClassName().equals(activity.getClass().getName())) {
                System.out.println("AppStart: also started " + next.getComponent().getClassName());
            }
            run(200);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("AppStart " + name + ": showing " + activity.getClass().getName());
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("AppStart " + name + ": visible text: " + String.join(" | ", texts));
        File png = new File("target/appstart-" + name + ".png");
        write(root, png);
        System.out.println("AppStart " + name + ": screen written to " + png.getAbsolutePath());
        // The class check comes after the printing and the PNG, so a failed run still leaves both.
        assertEquals(screen, activity.getClass().getName());
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
        List<String> missing = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            String title = c.getAsJsonObject().get("name").getAsString();
            // On tv every category name must be visible; on phone every enabled tab name must be.
            if (name.equals("tv") && !texts.contains(title)) {
                missing.add(title);
            }
        }
        for (JsonElement tab : data.getAsJsonObject("config").getAsJsonArray("config.home.tabs.v3")) {
            JsonObject t = tab.getAsJsonObject();
            if (name.equals("phone") && t.get("enabled").getAsBoolean() && !texts.contains(t.get("name").getAsString())) {
                missing.add(t.get("name").getAsString());
            }
        }
        assertTrue("titles of data.json not shown: " + missing, missing.isEmpty());
        boolean drama = false;
        // Passes if any one drama name appears anywhere in the collected text.
        for (JsonElement d : data.getAsJsonArray("dramas")) {
            drama |= texts.contains(d.getAsJsonObject().get("name").getAsString());
        }
        assertTrue("no drama of data.json shown", drama);
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        run(200);
        return controller.get();
    }

    /** Lets the app's threads work for a while and runs what they posted to the main looper. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The real sleep gives background threads time to work; idleFor moves the looper clock
            // 20 ms and runs what is due, so 200 ms is about ten rounds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not VISIBLE hides its whole subtree from the collection.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Text is trimmed and its line breaks turned into spaces; the LinkedHashSet drops
                // repeats and keeps the order in which texts were first found.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            for (View child : children) {
                collect(child, texts);
            }
        }
    }

    private static void write(View root, File file) throws Exception {
        // A root that was never laid out has size 0, and createBitmap needs at least 1x1.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
