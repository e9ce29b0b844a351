// Stand-in for the Jitsi Meet SDK's JitsiMeetActivity: the SDK is not served by any reachable registry
// and its video-conference service can't be had here. launch() opens this plain screen, which shows the
// room it was asked to join (the options given over the defaults set on JitsiMeet) and ends the call
// when it is closed.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;

public class JitsiMeetActivity extends AppCompatActivity {

    private static final String TAG = "JitsiMeetActivity";
    private static final String EXTRA_CONFERENCE_URL = "org.jitsi.meet.sdk.conferenceUrl";
    private static final String EXTRA_VIDEO_MUTED = "org.jitsi.meet.sdk.videoMuted";

    private String conferenceUrl;

    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        JitsiMeetConferenceOptions defaults = JitsiMeet.getDefaultConferenceOptions();
        URL serverURL = options.serverURL;
        Boolean videoMuted = options.videoMuted;
        if (defaults != null) {
            if (serverURL == null) serverURL = defaults.serverURL;
            if (videoMuted == null) videoMuted = defaults.videoMuted;
        }
        Intent intent = new Intent(context, JitsiMeetActivity.class);
        if (options.room != null && !options.room.isEmpty()) {
            String server = serverURL == null ? "" : serverURL.toString();
            intent.putExtra(EXTRA_CONFERENCE_URL, server.isEmpty() || server.endsWith("/") ? server + options.room : server + "/" + options.room);
        }
        intent.putExtra(EXTRA_VIDEO_MUTED, videoMuted != null && videoMuted);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conferenceUrl = getIntent().getStringExtra(EXTRA_CONFERENCE_URL);
        if (conferenceUrl == null) {
            // No room to join: there is no conference to show.
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView room = new TextView(this);
        room.setText(conferenceUrl);
        layout.addView(room);
        TextView video = new TextView(this);
        video.setText(getIntent().getBooleanExtra(EXTRA_VIDEO_MUTED, false) ? "Video muted" : "Video on");
        layout.addView(video);
        Button hangUp = new Button(this);
        hangUp.setText("End call");
        hangUp.setOnClickListener(v -> finish());
        layout.addView(hangUp);
        setContentView(layout);
        Log.i(TAG, "Joined " + conferenceUrl);
    }

    @Override
    protected void onDestroy() {
        if (conferenceUrl != null && isFinishing()) {
            Log.i(TAG, "Call ended: " + conferenceUrl);
        }
        super.onDestroy();
    }
}
