package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the measurement (analytics) library's internal delegate type, which that library
 * serves under no name: app.measurement.MeasurementHolder only keeps an instance of it and calls
 * nothing on it.
 */
public class x2_2 {
}
