package com.evsaren.patient.emergency;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the phone and its user do around the app in these tests: going back to the screen
 * underneath, tapping a row's check box or swiping it away, the camera app, and the notification
 * tray with its taps.
 */
public final class Phone {

    private Phone() {
    }

    /** The screen that finished is closed and the one underneath comes back to the front. */
    public static void back(Activity finished, Activity under) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        Journey.controller(finished).pause().stop().destroy();
        Journey.controller(under).restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the view with that id in each row of a list, in order, scrolling through it. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        return out;
    }

    /** Taps the check box of the first row whose view textId shows that text, as a finger would. */
    public static void tick(RecyclerView list, int textId, String text, int checkBoxId) {
        int at = rowTexts(list, textId).indexOf(text);
        assertTrue("no row shows " + text, at >= 0);
        tick(list, at, checkBoxId);
    }

    /** Taps the check box of the row at that position. */
    public static void tick(RecyclerView list, int position, int checkBoxId) {
        CheckBox box = row(list, position).findViewById(checkBoxId);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        ShadowLooper.idleMainLooper();
    }

    /** The row view at that adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** Swipes the row at that position off to the left with a finger, and lets it slide out. */
    public static void swipeLeft(RecyclerView list, int position) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() * 0.9f, step = list.getWidth() * 0.085f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * step, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from - 10 * step, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * The camera app answering a picture request: it writes a JPEG of one colour into the file the
     * request hands it (the app's FileProvider maps it into external storage) and reports success.
     */
    public static void takePicture(Activity caller, Intent request, int color) throws IOException {
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external_files/", ""));
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog (a sheet or an alert) that is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Clicks the view with that id in the latest dialog. */
    public static void clickInDialog(int id) {
        View view = dialog().findViewById(id);
        assertNotNull("no such view in the dialog", view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The notification in the tray with that title. */
    public static Notification notification(String title) {
        for (StatusBarNotification n : tray()) if (title.equals(n.getNotification().extras.getString(Notification.EXTRA_TITLE))) return n.getNotification();
        throw new AssertionError("no notification titled " + title);
    }

    /** The notifications in the tray. */
    public static List<StatusBarNotification> tray() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> out = new ArrayList<>();
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) out.add(n);
        return out;
    }

    /** The screen a tap on the notification opens: its content intent, as the tray would fire it. */
    public static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
