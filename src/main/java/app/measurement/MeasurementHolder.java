/*
 * Wraps a single x2_2 instance supplied to the constructor in a final field.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.x2_2;

public class MeasurementHolder {

    private final x2_2 delegate;

    public MeasurementHolder(x2_2 delegate) {
        this.delegate = delegate;
    }
}
