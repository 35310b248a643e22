/*
 * Starts the activity the manifest marks as launcher, waits for its asynchronous loads to settle,
 * and prints the visible texts as an indented tree, followed by the texts of any dialog still
 * showing. Unlike the other tests it keeps the default AsyncTask executor, so loads run on real
 * threads and it polls the screen instead. It asserts nothing.
 */
package com.jalvibex.monngon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (no Test suffix, run by the "launch" profile): Robolectric hosts the app as Android
 * would, starting the manifest's MAIN/LAUNCHER activity, and the texts the screen shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent names the launcher activity's class, which is then loaded by name and built
        // with that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The first load runs on AsyncTask threads: wait until the screen stops changing.
        List<String> texts = new ArrayList<>();
        // stable counts consecutive rounds whose texts equal the previous round's, and any change
        // resets it to 0. The loop stops after five equal rounds in a row or after 200 rounds,
        // about 4 s of sleeping.
        for (int stable = 0, i = 0; stable < 5 && i < 200; i++) {
            // The sleep gives the background threads time to finish; idling then runs the results
            // they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), 0, now);
            stable = now.equals(texts) ? stable + 1 : 0;
            texts = now;
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        texts.forEach(System.out::println);
        // On a first start this is the intro dialog shown by AppUtils.showIntro.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), 0, dialogTexts);
            System.out.println("=== dialog ===");
            dialogTexts.forEach(System.out::println);
        }
    }

    /**
     * A view that is not shown is skipped along with its whole subtree. Each TextView with text
     * adds one line indented two spaces per level, starting at 0 for the decor view.
     */
    private static void collect(View view, int depth, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add("  ".repeat(depth) + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }
}
