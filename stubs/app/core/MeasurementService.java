// Stand-in for the measurement SDK's service holder: the service that flushes and processes.
package app.core;

import com.google.android.gms.measurement.internal.zzn;

public class MeasurementService {
    public interface Service {
        void flush();

        void process(zzn params);
    }

    public final Service service;

    public MeasurementService(Service service) {
        this.service = service;
    }

    public static Service getService(MeasurementService owner) {
        return owner.service;
    }
}
