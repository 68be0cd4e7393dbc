/*
 * Feeds synthetic accelerometer, magnetic-field and gyroscope events to a RotationSensor through
 * Robolectric's ShadowSensorManager. It checks the rotation reported to the listener, collected as
 * w, x, y, z. The sensors are added before start, and the test expects no output until a second
 * gyroscope sample arrives.
 */
package com.taltato.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotationSensorTest {

    /**
     * Level and still, then turning about the vertical axis at 1 rad/s for 0.1 s: the filter
     * integrates a 0.1 rad yaw (w=cos 0.05, z=sin 0.05); the head tracker's fixed -90 degree
     * turn about x is composed with it, so Unity gets sqrt(1/2) * (c, -c, s, s).
     */
    @Test
    public void phoneSensorsAreFusedIntoTheHeadRotation() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The sensors are added before start so that SensorManager lookups return them once
        // RotationSensor asks.
        sensors.addSensor(acc);
        sensors.addSensor(mag);
        sensors.addSensor(gyro);
        final List<float[]> out = new ArrayList<>();
        new RotationSensor(app, new RotationSensorListener() {
            @Override
            public void onRotationSensor(long t, float w, float x, float y, float z, float vx, float vy, float vz) {
                out.add(new float[]{w, x, y, z});
            }
        }).start();

        // Gravity lies along +z alone, so the phone is flat with the screen up.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0f, 0f, 9.81f}).build(), acc);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{0f, 0f, 0f}).build(), mag);
        // Sensor timestamps are in nanoseconds; this sample is at 1 s.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[]{0f, 0f, 1f}).setTimestamp(1000000000L).build(), gyro);
        assertEquals(0, out.size());
        // This sample is 100,000,000 ns after the first, which is 0.1 s. At 1 rad/s about z, that
        // is a 0.1 rad turn.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[]{0f, 0f, 1f}).setTimestamp(1100000000L).build(), gyro);

        assertEquals(1, out.size());
        // a = sqrt(0.5) ≈ 0.7071, and c and s are the cosine and sine of 0.05 rad, so the expected
        // array is about (0.7062, -0.7062, 0.0353, 0.0353).
        float a = (float) Math.sqrt(0.5), c = 0.99875f, s = 0.049938f;
        // Each component may differ from the expected value by up to 1e-3.
        assertArrayEquals(new float[]{a * c, -a * c, a * s, a * s}, out.get(0), 1e-3f);
    }
}
