/*
 * Each layout is inflated into a FrameLayout set as the content view. Layouts whose root is a
 * merge tag are attached to that parent, and the others are not. Every failure is recorded with
 * its whole cause chain, and the activity is then torn down, so one broken layout never stops the
 * loop. The test fails once, at the end, and lists every failure together with the count out of
 * all the layouts tried.
 */
package com.evsaren.patient;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates each of the app's own layouts (the R.layout fields whose file is in src/main/res/layout;
 * the rest of R.layout are the libraries' own) under AppTheme in a fresh AppCompatActivity, and
 * reports every layout that fails with its causes.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The layout paths below are relative to the working directory. Run from anywhere else, no
        // layout file would be found and the test would pass having inflated nothing.
        assertTrue("run from the project root", new File("src/main/res").isDirectory());
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue;
            }
            int id = field.getInt(null);
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            AppCompatActivity activity = controller.get();
            // The theme is set before setup so it is in place when the activity is created.
            // AppCompat widgets in the layouts need an AppCompat theme.
            activity.setTheme(R.style.AppTheme);
            try {
                controller.setup();
                FrameLayout parent = new FrameLayout(activity);
                activity.setContentView(parent);
                // attachToRoot is true only for merge roots, because LayoutInflater throws
                // InflateException for a merge layout that has no parent to attach to.
                LayoutInflater.from(activity).inflate(id, parent, isMerge(activity, id));
                inflated++;
            } catch (Throwable t) {
                StringBuilder cause = new StringBuilder(name);
                // Each cause in the chain goes on its own indented line, so the underlying reason
                // beneath a wrapping InflateException is shown.
                for (Throwable c = t; c != null; c = c.getCause()) {
                    cause.append("\n    ").append(c);
                }
                failures.add(cause.toString());
            } finally {
                try {
                    // Teardown errors are swallowed, because a failed setup can make these
                    // lifecycle calls throw. Without the catch they would end the loop and hide
                    // the result already recorded.
                    controller.pause().stop().destroy();
                } catch (Throwable ignored) {
                }
            }
        }
        if (!failures.isEmpty()) {
            // For example, 2 failures and 40 successful inflations read "2 of 42 layouts fail to
            // inflate", followed by one block per failing layout.
            fail(failures.size() + " of " + (failures.size() + inflated) + " layouts fail to inflate:\n"
                    + String.join("\n", failures));
        }
    }

    /**
     * Skips parser events up to the first start tag and returns true only when that root element
     * is named merge. A document with no element reaches END_DOCUMENT and gives false.
     * Try-with-resources closes the parser.
     */
    private static boolean isMerge(AppCompatActivity activity, int id) throws Exception {
        try (XmlResourceParser parser = activity.getResources().getLayout(id)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            return type == XmlPullParser.START_TAG && "merge".equals(parser.getName());
        }
    }
}
