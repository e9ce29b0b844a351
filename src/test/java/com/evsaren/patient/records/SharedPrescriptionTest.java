/*
 * Robolectric tests for opening shared-prescription links, with BackendServer running and the
 * audio length set to 61000 ms before each test. Each test opens a URL through Records.openLink,
 * then checks which activity handles it and where it leads. Signed-in share links reach
 * DisplayPrescriptionsActivity with the picture, audio player and partner list. Signed-out links
 * go to SplashScreen without the link's data, and a link without the ptpShare segment closes its
 * screen. An unknown id shows the not-found layout and loads a web page.
 */
package com.evsaren.patient.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.deeplinking.DeeplinkingPrescriptionsActivity;
import com.evsaren.patient.displayprescriptions.DisplayPrescriptionsActivity;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.providerCardClick.MyPrescrptionViewAll;
import com.evsaren.patient.splashscreen.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/**
 * A prescription a doctor shared, opened from its link (J17).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrescriptionTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // 61000 ms is 61 s, which the player later shows as "1:01".
        Records.soundsLast(61000);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void theLinkShowsThePictureTheAdviceAndThePartnersToSendItTo() {
        Records.signIn();
        // Shares a red picture, audio and two partner ids, P1 and P4, so the page shows a player
        // and two partner rows.
        String id = BackendServer.sharePrescription(Records.PHONE, "Dr. Asha Rao", "5550100301", Records.png(Color.RED), Records.wav(), "P1", "P4");

        Activity link = Records.openLink("https://api.prescription-share.example/rx/ptpShare/" + id);
        assertEquals(DeeplinkingPrescriptionsActivity.class, link.getClass());
        DisplayPrescriptionsActivity shown = Journey.next(link);
        ViewPager pages = shown.findViewById(R.id.viewPager);
        // Waits until the first page holds a view and its image is red, as loading is
        // asynchronous.
        Journey.waitUntil(() -> pages.getChildCount() > 0 && Records.shows(pages.getChildAt(0).findViewById(R.id.imageView), Color.RED));
        assertTrue(Records.shows(pages.getChildAt(0).findViewById(R.id.imageView), Color.RED));
        assertTrue(Journey.texts(shown).contains("Prescription Type: evsaren"));

        // The player shows because audio was attached to the share.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.player).getVisibility());
        Journey.click(shown, R.id.btnPlay);
        TextView length = shown.findViewById(R.id.stopDuration);
        // 61000 ms gives 61 s, which is 1 minute and 1 second, so "1:01".
        Journey.waitUntil(() -> "1:01".equals(length.getText().toString()));

        RecyclerView partners = Records.list(shown, R.id.recyclerView);
        // One row for each shared partner id.
        assertEquals(2, partners.getChildCount());
        assertTrue(Journey.texts(shown).containsAll(java.util.List.of("Ravi Shah", "Pharmacy", "Sunita Desai", "Pathology Lab")));
        // Row 1 is the second partner, so its details screen gets P4 and the partner service
        // "partner".
        partners.getChildAt(1).performClick();
        Intent partner = Journey.waitForNext(shown);
        assertEquals("com.evsaren.patient.partnerdetails.PartnerDetailsActivity", partner.getComponent().getClassName());
        assertEquals("P4", partner.getStringExtra("partner_id"));
        assertEquals("partner", partner.getStringExtra("partner_service"));
    }

    @Test
    public void aLinkOpenedSignedOutGoesToTheStartWithoutThePrescription() {
        // Two hosts with the same ptpShare path and id, opened without signing in.
        for (String url : new String[]{"https://api.prescription-share.example/rx/ptpShare/1001", "https://api.healthapp.example/rx/ptpShare/1001"}) {
            Activity link = Records.openLink(url);
            Intent next = Journey.waitForNext(link);
            assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
            // No data on the intent, so the prescription is not carried through the start screen.
            assertNull(next.getData());
            assertTrue(link.isFinishing());
            Journey.waitForNext(Journey.next(link));  // the start goes on to the OTP screen
        }
    }

    @Test
    public void aShareLinkWithoutThePrescriptionMarkerClosesItsScreen() {
        Records.signIn();
        // A path without ptpShare still lands on DeeplinkingPrescriptionsActivity, which finishes
        // at once.
        Activity link = Records.openLink("https://api.prescription-share.example/rx/1001");
        assertEquals(DeeplinkingPrescriptionsActivity.class, link.getClass());
        assertTrue(link.isFinishing());
    }

    @Test
    public void theHealthAppLinkFormsAndAnUnknownPrescription() {
        Records.signIn();
        String id = BackendServer.sharePrescription(Records.PHONE, "Dr. Asha Rao", "5550100301", Records.png(Color.RED));

        // The health-app host with a share/ptpShare path is handled by MyPrescrptionViewAll.
        Activity byApp = Records.openLink("https://api.healthapp.example/share/ptpShare/" + id);
        assertEquals(MyPrescrptionViewAll.class, byApp.getClass());
        DisplayPrescriptionsActivity shown = Journey.next(byApp);
        // The id reaches the display screen as the Base64 of its bytes.
        assertEquals(Base64.getEncoder().encodeToString(id.getBytes()), shown.getIntent().getStringExtra("prescription_id"));
        Journey.waitUntil(() -> ((ViewPager) shown.findViewById(R.id.viewPager)).getChildCount() == 1);

        // An Audio path leads to the home page instead of a prescription.
        Activity audioLink = Records.openLink("https://api.healthapp.example/patient/Audio/" + id);
        assertEquals(HomePageActivity.class.getName(), Journey.waitForNext(audioLink).getComponent().getClassName());
        Journey.next(audioLink);

        // Id 999999 was never shared, so the screen opens with nothing to show.
        Activity unknown = Records.openLink("https://api.prescription-share.example/rx/ptpShare/999999");
        DisplayPrescriptionsActivity missing = Journey.next(unknown);
        Journey.waitUntil(() -> missing.findViewById(R.id.layout_not_found).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewPager) missing.findViewById(R.id.viewPager)).getChildCount());
        // The web view loads the prescription page with the Base64 of the id as its query.
        assertEquals("https://api.medapp.example/medapp/pages/patient/Prescription.html?" + Base64.getEncoder().encodeToString("999999".getBytes()),
                shadowOf((WebView) missing.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
