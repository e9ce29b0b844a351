/*
 * Checks the support tab and two drawer rows of the signed-in home. The first test installs a fake
 * mail app and marks the SIM as ready, then follows each link in turn: the tab's FAQ web page, the
 * dial intent, the mail chooser's inner intent, the terms page and back, the rate-us dialog
 * leading to the store, and the drawer FAQ page. The second test removes the SIM and leaves the
 * mail app out. The call then shows a message, and the mail tap starts no activity.
 */
package com.evsaren.patient.newrequirments.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.webview.WebviewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Help and support (J32): the support tab's FAQ, legal pages, call and e-mail, and the drawer's
 * rate and FAQ rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportTest {

    @Before
    public void start() throws Exception {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void supportTabAndDrawerLeadToTheFaqPagesCareLineMailAndStore() {
        HomePageActivity home = Journey.signIn("9876543210");
        installGmail();
        // A ready SIM makes the call button dial, instead of showing the message the second test
        // expects.
        shadowOf(home.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_support);
        ShadowLooper.idleMainLooper();
        assertEquals("https://info.healthapp.example/terms/patient_faq", shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());

        Journey.click(home, R.id.phonecall);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550100123"), dial.getData());

        Journey.click(home, R.id.gmail_main_layout);
        // The mail tap starts a chooser, so the actual mail intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Addressed to the package registered by installGmail.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"care@healthapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Journey.click(home, R.id.terms_and_conditions);
        WebviewActivity terms = Journey.next(home);
        assertTrue(Journey.texts(terms).contains("HealthApp - Terms and Conditions"));
        assertEquals("https://info.healthapp.example/terms/patient_app_tnc", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        Journey.click(terms, R.id.backpress);
        // Returns from the closed terms page to the home screen before the drawer is used.
        Phone.back(terms, home);

        home.openDrawer();
        // In the drawer order the dashboard test lists, row 4 is Rate Us and row 5 is FAQ.
        Phone.row(home.findViewById(R.id.left_drawer), 4).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Journey.latestDialogText().contains("Rate us on Google Playstore"));
        Journey.clickDialogConfirm();
        // Confirming the rate dialog opens the app's store page as a view intent.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evsaren.patient", store.getDataString());

        Phone.row(home.findViewById(R.id.left_drawer), 5).performClick();
        WebviewActivity faq = Journey.next(home);
        assertTrue(Journey.texts(faq).contains("HealthApp - FAQ"));
        // The drawer FAQ loads from a different host than the tab's FAQ.
        assertEquals("https://company.example/terms/patient_faq", shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void withoutASimOrTheMailAppNothingIsStarted() {
        HomePageActivity home = Journey.signIn("9876543210");
        shadowOf(home.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_support);
        ShadowLooper.idleMainLooper();

        Journey.click(home, R.id.phonecall);
        // With no SIM, the call button shows this dialog rather than dialing.
        assertTrue(Journey.latestDialogText().contains("Your Device does not support calling feature"));
        Journey.click(home, R.id.gmail_main_layout);
        // With no mail app installed, the mail tap starts nothing at all.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The mail app, installed and able to send a picture. */
    private static void installGmail() {
        ShadowPackageManager packages = shadowOf(Phone.app().getPackageManager());
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        gmail.applicationInfo = new android.content.pm.ApplicationInfo();
        gmail.applicationInfo.packageName = gmail.packageName;
        gmail.applicationInfo.enabled = true;
        packages.installPackage(gmail);
        ComponentName compose = new ComponentName(gmail.packageName, "com.google.android.gm.ComposeActivityGmail");
        packages.addActivityIfNotPresent(compose);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(compose, send);
    }
}
