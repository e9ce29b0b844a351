/*
 * Plays the device's default ringtone for as long as this started, unbound service runs. Each
 * start stops any tone already playing before loading the current default. Stopping the service
 * stops the tone in onDestroy. START_NOT_STICKY keeps the system from restarting the ringing after
 * the process is killed.
 */
package com.evsaren.patient.econsult.videoCall;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

public class RingtonePlayingService extends Service {
    private Ringtone ringtone;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        ringtone.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ringtone != null) {
            ringtone.stop();
        }
        Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(this, soundUri);
        ringtone.play();

        return START_NOT_STICKY;
    }
}
