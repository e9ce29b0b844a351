package com.evsaren.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.register.RegisterActivity;
import com.evsaren.patient.smsotp.SmsActivity;
import com.evsaren.patient.splashscreen.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The shared test driver: starts the app from its launcher screen with the real Application, follows
 * the screens each one starts as Android would (the one left behind is paused and stopped, and
 * destroyed when it finished), and drives the real sign-in screens against the backend stand-in.
 */
public final class Journey {

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new LinkedHashMap<>();
    private static Consumer<Activity> watcher = a -> { };
    private static Application application;

    private Journey() {
    }

    /**
     * Signs a user in from the start: SplashScreen, the OTP screen (number, country code, terms box,
     * the OTP the stand-in texted), registration (name, email) and the intro's done, to the home screen.
     */
    public static HomePageActivity signIn(String phone) {
        return signIn(phone, "Ravi Kumar", "ravi.kumar@example.com");
    }

    /** As {@link #signIn(String)}, registering with the given name and email. */
    public static HomePageActivity signIn(String phone, String name, String email) {
        Activity intro = register(phone, name, email);
        while (!texts(intro).contains("DONE")) clickText(intro, "NEXT");
        clickText(intro, "DONE");
        return next(intro);
    }

    /** Signs a new user in from the start up to the intro, which it returns: OTP screen and registration. */
    public static <T extends Activity> T register(String phone, String name, String email) {
        RegisterActivity register = requestAndEnterOtp(next(start()), phone);
        type(register, R.id.inputName, name);
        type(register, R.id.inputEmail, email);
        click(register, R.id.btn_register_user);
        return next(register);
    }

    /**
     * Launches SplashScreen with the real Application, as a fresh start of the app (screens of an
     * earlier journey are closed); on a first start its location request is answered as a user
     * granting it would be (permission dialog over the screen, result, resume).
     */
    public static SplashScreen start() {
        if (application != RuntimeEnvironment.getApplication()) CONTROLLERS.clear();
        for (Activity left : new ArrayList<>(CONTROLLERS.keySet())) close(left);  // a fresh start of the app
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing left from screens before
        }
        // FileProvider keeps each authority's roots in a static cache; each test has storage directories of its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return track(Robolectric.buildActivity(SplashScreen.class).setup()).get();
    }

    /** Answers the permission dialogs last started (a screen just opened asked), as a user would at once. */
    private static void answerPermissionDialogs() {
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        while (started.peekNextStartedActivity() != null && isPermissionDialog(started.peekNextStartedActivity())) {
            answerPermissionDialog(started.getNextStartedActivity());
        }
    }

    private static boolean isPermissionDialog(Intent intent) {
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /**
     * Answers the system's permission dialog if the intent is one, granting what it asks as the user
     * would: the asking screen is paused under the dialog, gets the result, and resumes.
     */
    private static boolean answerPermissionDialog(Intent intent) {
        if (!isPermissionDialog(intent)) return false;
        String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Activity asker = null;
        for (Activity a : CONTROLLERS.keySet()) {
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r != null && Arrays.equals(r.requestedPermissions, names)) asker = a;
        }
        assertNotNull("no screen asked for " + Arrays.toString(names), asker);
        ActivityController<? extends Activity> controller = CONTROLLERS.get(asker);
        boolean front = at(asker, Lifecycle.State.RESUMED);
        if (front) controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] granted = new int[names.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        asker.onRequestPermissionsResult(shadowOf(asker).getLastRequestedPermission().requestCode, names, granted);
        if (front) controller.resume();
        ShadowLooper.idleMainLooper();
        return true;
    }

    /**
     * On the OTP screen: types the number (country code left at its default), ticks the terms box,
     * requests the OTP, types the one the stand-in texted into the six boxes, confirms the success
     * dialog, and answers the registration screen that follows.
     */
    public static RegisterActivity requestAndEnterOtp(SmsActivity sms, String phone) {
        int texted = BackendServer.sms(phone).size();
        requestOtp(sms, phone);
        waitUntil(() -> BackendServer.sms(phone).size() > texted);
        enterOtp(sms, BackendServer.otp(phone));
        waitUntil(() -> latestDialogText().contains("OTP verified successfully"));
        clickDialogConfirm();
        return next(sms);
    }

    /** Types the number, ticks the terms box and presses the request button. */
    public static void requestOtp(SmsActivity sms, String phone) {
        type(sms, R.id.inputMobile, phone);
        if (!((CheckBox) sms.findViewById(R.id.terms_and_conditions_checkBox)).isChecked()) click(sms, R.id.terms_and_conditions_checkBox);
        click(sms, R.id.btn_request_sms);
    }

    /** Types six digits into the OTP boxes; the last one submits. */
    public static void enterOtp(SmsActivity sms, String otp) {
        int[] boxes = {R.id.edtOtp1, R.id.edtOtp2, R.id.edtOtp3, R.id.edtOtp4, R.id.edtOtp5, R.id.edtOtp6};
        for (int i = 0; i < boxes.length; i++) type(sms, boxes[i], otp.substring(i, i + 1));
    }

    /**
     * Idles the main looper (letting the fake clock run on, so posted delays fire) until the condition
     * holds; fails after 30 s of real time.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until an activity has been started and answers it (left where it is; Robolectric gives the last started first). */
    public static Intent waitForNext(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /**
     * Waits until the given activity starts another one (answering permission dialogs on the way),
     * builds and sets that one up with its intent, and moves the one left behind on (paused and
     * stopped; destroyed when it finished).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        while (true) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                waitForNext(from);
            } else if (!answerPermissionDialog(intent)) {
                return (T) open(from, intent);
            }
        }
    }

    private static Activity open(Activity from, Intent intent) {
        ActivityController<? extends Activity> left = CONTROLLERS.get(from);
        if (left != null && at(from, Lifecycle.State.RESUMED)) left.pause();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = track(Robolectric.buildActivity(cls, intent).setup());
        if (left != null) {
            if (from.isFinishing()) close(from);
            else if (at(from, Lifecycle.State.STARTED)) left.stop();
        }
        return controller.get();
    }

    /** Takes a finished activity through the rest of its lifecycle and forgets it. */
    private static void close(Activity finished) {
        ActivityController<? extends Activity> controller = CONTROLLERS.remove(finished);
        if (controller == null) return;
        if (at(finished, Lifecycle.State.RESUMED)) controller.pause();
        if (at(finished, Lifecycle.State.STARTED)) controller.stop();
        if (at(finished, Lifecycle.State.CREATED)) controller.destroy();
    }

    private static boolean at(Activity activity, Lifecycle.State least) {
        return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(least);
    }

    /**
     * Finishes the round trip of an activity started for a result: the started one is closed, the
     * caller gets its result and comes back to the front (if it is not there already).
     */
    public static void returnFrom(Activity started, Activity caller) {
        assertTrue(started.getClass().getSimpleName() + " did not finish", started.isFinishing());
        close(started);
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        ActivityController<? extends Activity> back = CONTROLLERS.get(caller);
        if (back != null && !at(caller, Lifecycle.State.STARTED)) back.restart();
        if (back != null && !at(caller, Lifecycle.State.RESUMED)) back.resume();
        ShadowLooper.idleMainLooper();
    }

    /** The controller Journey built the activity with (for lifecycle steps of a test's own). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        return (ActivityController<T>) CONTROLLERS.get(activity);
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        if (application != RuntimeEnvironment.getApplication()) {  // a new test: screens of the last one are gone
            CONTROLLERS.clear();
            application = RuntimeEnvironment.getApplication();
        }
        CONTROLLERS.put(controller.get(), controller);
        answerPermissionDialogs();
        watcher.accept(controller.get());
        return controller;
    }

    /** Hands each screen Journey opens to the given watcher, once it is set up (null: none). */
    public static void watch(Consumer<Activity> screens) {
        watcher = screens == null ? a -> { } : screens;
    }

    /** Turns the device's network on or off, as the connectivity service reports it. */
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        if (connected) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // A screen that finishes is paused by the system soon after; until then its receivers keep
            // hearing broadcasts (RefreshActivity's re-sends one to itself), so run task by task.
            ShadowLooper looper = ShadowLooper.shadowMainLooper();
            for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
                looper.runOneTask();
                for (Activity a : new ArrayList<>(CONTROLLERS.keySet()))
                    if (a.isFinishing() && at(a, Lifecycle.State.RESUMED)) CONTROLLERS.get(a).pause();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs a step with the server setting pointed at root (a port that refuses, or one that takes a
     * request and never answers), then points it back at the stand-in. Answers what the step gives.
     */
    public static <T> T withServerAt(String root, Supplier<T> step) {
        String server = System.getProperty(MetamugClient.SERVER_PROPERTY);
        System.setProperty(MetamugClient.SERVER_PROPERTY, root);
        try {
            return step.get();
        } finally {
            System.setProperty(MetamugClient.SERVER_PROPERTY, server);
        }
    }

    /**
     * A screen's offline branch: with the network off, runs the action (a step that needs the server),
     * follows the screen to the RefreshActivity it opens, checks that it stays while still offline,
     * turns the network back on (it then closes with RESULT_OK) and returns to the screen, where the
     * user takes a moment before acting again. Answers the APICallID the screen gave RefreshActivity.
     */
    public static byte offline(Activity screen, Runnable action) {
        setNetwork(false);
        action.run();
        Activity refresh = next(screen);
        assertEquals(RefreshActivity.class, refresh.getClass());
        click(refresh, R.id.refresh_button);
        assertFalse("RefreshActivity closed while offline", refresh.isFinishing());
        setNetwork(true);
        assertTrue("RefreshActivity stayed open when the network came back", refresh.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(refresh).getResultCode());
        returnFrom(refresh, screen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return refresh.getIntent().getByteExtra("APICallID", (byte) -1);
    }

    /** Clicks the view with that id in the activity. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the visible view showing exactly that text. */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no visible view shows \"" + text + "\" in " + texts(activity), view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fails unless the view is shown whole within the screen, with a size, as a user can see and tap it. */
    public static void assertOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view + " is not wholly on screen", view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
    }

    /** Sets the text of the field with that id (its watchers and filters run as on typing). */
    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        assertNotNull("no field " + activity.getResources().getResourceEntryName(id), field);
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the activity's views shown on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts a view (a row, say) and its children show, in layout order, wherever it is scrolled to. */
    public static List<String> textsIn(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The texts of the latest dialog shown (empty when none is showing). */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** The latest showing dialog's texts joined by newlines. */
    public static String latestDialogText() {
        return String.join("\n", dialogTexts());
    }

    /** Presses the confirm button of the latest dialog (a SweetAlertDialog). */
    public static void clickDialogConfirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = dialog.findViewById(R.id.confirm_button);
        assertNotNull("the dialog has no confirm button", button);
        assertTrue(button.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
