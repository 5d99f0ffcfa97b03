/*
 * Turns the accelerometer on and off for shake detection. A ShakeListener does the math and reads
 * and writes this object's package-private fields for the last reading, last sample time, last
 * shake time and calibration. start and stop register and unregister that listener, and enabled
 * decides whether a detected shake acts.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector {
    private SensorManager sensorManager;
    private SensorEventListener listener;
    Context context;
    float lastX;
    float lastY;
    float lastZ;
    long lastSensorTime;
    long lastShakeTime;
    private boolean listening = false;
    boolean calibrated = false;
    /**
     * Listening and acting are separate, so with enabled false the sensor can run while no shake
     * has any effect.
     */
    boolean enabled = false;

    public ShakeDetector(Context context) {
        listener = new ShakeListener(this);
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isListening() {
        return listening;
    }

    public final void start() {
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        listening = true;
        // Resetting calibrated makes the first reading after a restart a new baseline instead of
        // comparing it with an old reading.
        calibrated = false;
    }

    public final void stop() {
        sensorManager.unregisterListener(listener);
        listening = false;
    }
}
