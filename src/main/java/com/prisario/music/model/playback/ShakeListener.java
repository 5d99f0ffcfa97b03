/*
 * Detects a shake from accelerometer readings and asks MusicPlayService to skip to the next track.
 */
package com.prisario.music.model.playback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.prisario.music.service.MusicPlayService;

final class ShakeListener implements SensorEventListener {
    final ShakeDetector detector;

    ShakeListener(ShakeDetector shakeDetector) {
        detector = shakeDetector;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (detector.calibrated) {
            long currentTime = System.currentTimeMillis();
            long interval = (currentTime - detector.lastSensorTime);
            // A reading less than 70 ms after the last accepted one is dropped, and the stored x,
            // y and z stay unchanged.
            if (interval < 70L) {
                return;
            }
            detector.lastSensorTime = currentTime;
            // The speed is the distance between this reading and the last one, divided by the
            // milliseconds between them and multiplied by 10000. A change of 12 over 80 ms gives
            // 12 / 80 * 10000 = 1500, which just reaches the threshold.
            double speed = Math.sqrt((x - detector.lastX) * (x - detector.lastX) + (y - detector.lastY) * (y - detector.lastY) + (z - detector.lastZ) * (z - detector.lastZ))
                    / interval
                    * 10000.0D;
            Log.e("speed",speed+"");
            if (speed >= 1500.0D) {
                // A shake within 1000 ms of the last shake that acted is ignored, so one shake
                // gives one skip.
                if (currentTime - detector.lastShakeTime > 1000L) {
                    if (detector.enabled) {
                        // lastShakeTime moves forward only when the detector is enabled, so shakes
                        // while disabled do not start the cooldown.
                        detector.lastShakeTime = currentTime;
                        MusicPlayService.sendAction(detector.context, MusicPlayService.ACTION_NEXT);
                    }
                }
            }
        } else {
            // the first reading only stores the baseline values
            detector.calibrated = true;
        }
        // The baseline is updated on every accepted reading, whether or not that reading counted
        // as a shake.
        detector.lastX = x;
        detector.lastY = y;
        detector.lastZ = z;
    }
}
