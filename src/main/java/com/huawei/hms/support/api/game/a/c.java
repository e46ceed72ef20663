package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Auto hide: while the small window is hidden, a shake of the device runs the registered callback
 * (which shows it again).
 */
public class c implements SensorEventListener {

    private static final c d = new c();

    private SensorManager b;

    private Runnable e;

    public static c a() {
        return d;
    }

    /**
     * True when the device has an accelerometer to listen to.
     */
    public boolean a(Activity activity) {
        // Kept for a(Runnable) and b(), so this must run before a(Runnable).
        b = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        return b != null && b.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void a(Runnable callback) {
        e = callback;
        b.registerListener(this, b.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void b() {
        if (b != null) {
            b.unregisterListener(this);
        }
        e = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Squared magnitude against 4 g² avoids a square root: the shake must exceed 2 g, about
        // 19.6 m/s², while a resting device reads about 1 g.
        if (e != null && x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH) {
            // The callback is taken and the listener removed before it runs, so one shake runs it
            // once, and a callback that registers again is kept.
            Runnable callback = e;
            b();
            callback.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
