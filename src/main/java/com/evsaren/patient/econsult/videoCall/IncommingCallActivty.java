/*
 * Runs the incoming video-consultation call screen: it checks the server's time, then rings, wakes
 * the device and either joins a Jitsi Meet room or closes. onCreate enqueues the time request,
 * reads the room code and title from the launching intent and sets default conference options.
 * When the response reaches compareDates and the date is accepted, prepareForIncommingCall starts
 * RingtonePlayingService, lifts the window above the lock screen and arms a 45-second timeout.
 * Answering launches the conference and finishes; declining, the timeout or a failed request end
 * the screen. The public static Active flag and self reference expose this screen to other
 * classes.
 */
package com.evsaren.patient.econsult.videoCall;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.DateUtils.DateTimeUtils;
import com.evsaren.patient.R;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.DateModel;

import java.net.MalformedURLException;
import java.net.URL;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncommingCallActivty extends AppCompatActivity {

    /**
     * True between onStart and onStop, so other code can tell whether this screen is currently
     * visible.
     */
    public static boolean Active = false;
    private TextView callerNameTextView;
    private ImageButton callDeclineButton;
    private ImageButton callAnswerButton;
    public static String TAG = "ICallActivity";
    /**
     * Room to join on answer, taken from the consultationCode extra; null when the extra is
     * absent.
     */
    public String code = "";
    public Long expiryTime = Long.valueOf("0");
    public String titleText = "";

    /**
     * Assigned at the end of onCreate; getInstance returns null until a screen has been created.
     */
    public static IncommingCallActivty self;


    public static IncommingCallActivty getInstance() {
        return self;
    }


    /**
     * Set by the answer button so the pending 45-second timeout returns without acting.
     */
    private boolean callPickedup = false;

    /**
     * Acquired only by wakeupScreen, which runs when bringToFront finds the display off.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomming_call_activty);
        // Only enqueues the request; ringing starts later from its callback, never directly in
        // onCreate.
        getCurrentServertime();

        initiateViewComponents();

        setDefaultJitsiOptions();


        self = this;
    }

    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * Sets process-wide defaults for later conferences: the server address, video muted on join
     * and no welcome page. startCallWithRoom then only adds the room, so this runs in onCreate,
     * before any answer.
     */
    private void setDefaultJitsiOptions() {

        URL serverURL;
        try {
            serverURL = new URL("https://meet-server.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A bad constant address is rethrown unchecked, so onCreate fails instead of ringing
            // with no usable server.
            throw new RuntimeException("Invalid server URL!");
        }

        JitsiMeetConferenceOptions defaultOptions
                = new JitsiMeetConferenceOptions.Builder()
                .setServerURL(serverURL)
                .setVideoMuted(true)
                .setWelcomePageEnabled(false)
                .build();
        JitsiMeet.setDefaultConferenceOptions(defaultOptions);
    }

    /**
     * Options carry only the room; server and mute settings come from the defaults.
     * JitsiMeetActivity.launch opens the conference as its own activity, which is why the answer
     * button can finish this screen right after.
     */
    private void startCallWithRoom(String roomCode) {
        JitsiMeetConferenceOptions options
                = new JitsiMeetConferenceOptions.Builder()
                .setRoom(roomCode)
                .build();
        JitsiMeetActivity.launch(IncommingCallActivty.this, options);
        Log.i(TAG, "Starting call: ");
    }

    /**
     * The flags are added on the UI thread so the screen shows over the keyguard, turns the
     * display on and stays on while ringing; a wake lock is added only when the display is off.
     */
    public void bringToFront() {
        //Above the lock screen
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        if (!isScreenOn()) {
            wakeupScreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Active = true;

    }

    @Override
    protected void onStop() {
        Active = false;
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // isHeld matters here: releasing a reference-counted lock that has already timed out
        // throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * If the server date is rejected, the screen shows a toast and closes without ringing. A screen
     * closed before the date came (answered, declined or left) does not start ringing.
     */
    public void compareDates(final String serverDate) {
        if (isFinishing()) {
            return;
        }

        if (DateTimeUtils.compareWithServerDate(serverDate)) {
            prepareForIncommingCall();
        } else {
            Toast.makeText(IncommingCallActivty.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Passes the stored token with a Bearer prefix to getServerTime. Each callback path ends
     * either in compareDates or in a toast followed by finish.
     */
    public void getCurrentServertime() {

        PrefManager pref = new PrefManager(this);
        String wandrxToken = "Bearer " + pref.getEvsarenToken();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<DateModel> call = apiInterface.getServerTime(wandrxToken);

        call.enqueue(new Callback<DateModel>() {
            @Override
            public void onResponse(Call<DateModel> call, Response<DateModel> response) {
                try {
                    Log.e("data", "------" + response.toString());
                    // A response without a body throws here, so the screen shows a toast and closes
                    // without ringing.
                    String serverDate = response.body().getCurrentDate();
                    compareDates(serverDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(IncommingCallActivty.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<DateModel> call, Throwable t) {
                // Network or conversion failures leave no date to check, so the screen closes
                // without ringing.
                Toast.makeText(IncommingCallActivty.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                finish();
            }
        });


    }

    /**
     * Reads the call details from the intent and wires the two buttons. Decline stops the
     * ringtone, re-enables the keyguard and finishes. Answer marks the call picked up, joins the
     * room, stops the ringtone and finishes. The buttons work before the server date is checked,
     * and stopService on a service that is not running does nothing, so an early press only skips
     * the ringing.
     */
    public void initiateViewComponents() {

        callPickedup = false;
        Intent intent = getIntent();


        code = intent.getStringExtra("consultationCode");
        expiryTime = intent.getLongExtra("expiryTime", expiryTime);
        titleText = intent.getStringExtra("title");


        callerNameTextView = findViewById(R.id.callerNameTextView);
        callDeclineButton = findViewById(R.id.callDeclineButton);
        callAnswerButton = findViewById(R.id.callAnswerButton);


        callerNameTextView.setText(titleText);

        callDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayingRingtone();
                turnDowntheScreen();
                finish();
            }
        });

        callAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read by the timeout runnable, which then leaves the ringtone and the screen
                // alone.
                callPickedup = true;

                startCallWithRoom(code);
                stopPlayingRingtone();
                finish();
            }
        });
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the display on at once rather than waiting for user activity,
     * and the bright and full flags keep it lit while the call rings.
     */
    public void wakeupScreen() {

        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        wakeLock = powerManager
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        TAG);
        // 10 * 60 * 1000 = 600,000 ms. The lock is released in onDestroy, or lapses at this
        // timeout.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);

    }

    public void turnDowntheScreen() {
        KeyguardManager keyguardManager =
                (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }
        // Declining leaves the keyguard enabled, so the phone does not stay unlocked.
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("TAG");
        keyguardLock.reenableKeyguard();
    }


    /**
     * Rings and raises the screen, then schedules a check 45 * 1000 = 45,000 ms later: unless the
     * call was answered, the ringtone stops and the screen finishes. new Handler() binds to the
     * calling thread's Looper, so this needs a thread that has one, such as the main thread.
     */
    public void prepareForIncommingCall() {
        startPlayingRingtone();
        bringToFront();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (callPickedup) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayingRingtone();
                        finish();
                    }
                });
            }
        }, 45 * 1000);
    }

    /**
     * A second start while ringing stops the current tone before playing again, so tones do not
     * overlap.
     */
    public void startPlayingRingtone() {
        startService(new Intent(this, RingtonePlayingService.class));
    }

    public void stopPlayingRingtone() {
        stopService(new Intent(this, RingtonePlayingService.class));
    }


}
