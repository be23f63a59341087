/*
 * Robolectric tests drive MainActivity through launch, sensor readings, the privacy-policy tap and
 * the case with no light sensor. JUnit makes a new instance per test, so each test gets fresh
 * field values. Tests that need a light sensor add it before calling launch(). send() pushes
 * one-value events through the shadow sensor manager, and text() reads the resulting TextViews.
 */
package com.tortavio.luxmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.hardware.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context app = RuntimeEnvironment.getApplication();
    ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    MainActivity activity;

    void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through its start-up lifecycle, so sensor registration has
        // already happened when this returns.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    void send(Sensor sensor, float lux) {
        // The single float is the event's first value, which the activity reads as lux.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {lux}).build());
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromLauncherWithActionBarHidden() {
        sensors.addSensor(light);
        launch();
        assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(1, sensors.getListeners().size());
        // The listener count must stay at one after recreation, so the old instance has to
        // unregister its listener.
        activity.recreate(); // as on rotation
        ShadowLooper.idleMainLooper();
        assertEquals(1, sensors.getListeners().size());
    }

    @Test
    @Config(qualifiers = "ar-rEG") // its digits are not ASCII
    public void readingsShowCurrentMinMaxAndAverage() {
        sensors.addSensor(light);
        launch();
        // If this proximity event were counted, 500 would become the maximum.
        send(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY), 500f); // ignored
        send(light, 300.7f); // the first reading sets the minimum, though above 0
        send(light, 55.5f);
        send(light, 100.2f);
        // Readings round to whole numbers. Here 100.2 gives 100.0, and the average
        // (300.7+55.5+100.2)/3 ≈ 152.13 gives 152.0. The expected strings use ASCII digits even
        // under this locale.
        assertEquals("100.0", text(R.id.measurementNumberText));
        assertEquals("Min: 56.0 lux", text(R.id.minText));
        assertEquals("Max: 301.0 lux", text(R.id.maxText));
        assertEquals("Avg: 152.0 lux", text(R.id.avgText));
    }

    @Test
    public void privacyPolicyTapOpensPolicyPage() {
        launch();
        activity.findViewById(R.id.privacyPolicyText).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing", started.getDataString());
    }

    @Test
    public void noLightSensorShowsToastAndRegistersNothing() {
        // No sensor is added, so the activity finds no light sensor.
        launch();
        assertEquals("This Device does not have a light sensor", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(sensors.getListeners().isEmpty());
    }
}
