/*
 * Shows live ambient light readings from the device's default light sensor, together with a
 * running minimum, maximum and average. onCreate binds the text views, then registers an anonymous
 * listener whose callback updates the shared statistic fields and rewrites the labels on each
 * reading. The listener is registered in onCreate and removed in onDestroy, so readings continue
 * for the whole lifetime of the activity.
 */
package com.tortavio.luxmeter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Starts at zero, so only a reading above zero can replace it.
     */
    float maxValue = 0;
    float minValue = 0;
    float avgValue = 0;
    float totalValue = 0;
    float numOfValues = 0;
    SensorManager sensorManager;
    SensorEventListener lightEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        TextView measurementNumberText = findViewById(R.id.measurementNumberText);
        TextView minText = findViewById(R.id.minText);
        TextView maxText = findViewById(R.id.maxText);
        TextView avgText = findViewById(R.id.avgText);

        TextView privacyPolicyText = findViewById(R.id.privacyPolicyText);

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy link in whatever app handles ACTION_VIEW for that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing"));
                startActivity(intent);
            }
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        lightEventListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
                    // For a light sensor, the first value is the illuminance in lux.
                    float currentValue = sensorEvent.values[0];
                    numOfValues += 1;
                    totalValue += currentValue;
                    // Running mean: readings of 100 and 300 give a total of 400 over a count of 2,
                    // so the average is 200.
                    avgValue = totalValue / numOfValues;

                    //Display average value
                    avgText.setText("Avg: " + Float.parseFloat(String.format(Locale.US, "%.0f", avgValue)) + " lux");

                    //Display current value
                    measurementNumberText.setText("" + (Float.parseFloat(String.format(Locale.US, "%.0f", currentValue))));

                    //Check if max value && display
                    if (currentValue > maxValue) {
                        maxValue = currentValue;
                        // Each label rounds with "%.0f" and then parses the text back into a
                        // float, so 123.6 becomes "124" and then shows as "Max: 124.0 lux".
                        maxText.setText("Max: " + Float.parseFloat(String.format(Locale.US, "%.0f", maxValue)) + " lux");
                    }

                    //Check if min value && display (the first reading always sets the minimum)
                    if (numOfValues == 1 || currentValue < minValue) {
                        minValue = currentValue;
                        minText.setText("Min: " + Float.parseFloat(String.format(Locale.US, "%.0f", minValue)) + " lux");
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        // Without a sensor, no listener is registered, and the labels keep their layout text.
        if (lightSensor == null) {
            Toast.makeText(this, "This Device does not have a light sensor", Toast.LENGTH_LONG).show();
        } else {

            // Placeholder text until the first reading replaces it.
            minText.setText("Min: 0 lux");

            sensorManager.registerListener(
                    lightEventListener,
                    lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the listener stops receiving readings once
        // the activity is gone.
        sensorManager.unregisterListener(lightEventListener);
    }
}
