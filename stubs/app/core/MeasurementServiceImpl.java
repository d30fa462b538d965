// Stand-in for the measurement SDK's service: rewrites events by its renames and hands them to its
// manager.
package app.core;

import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzn;

import java.util.Map;

public class MeasurementServiceImpl {
    public interface Manager {
        void prepare();

        void logEvent(zzar event, zzn params);
    }

    public final Manager manager;
    /** Event name to the name it is logged under. */
    public final Map<String, String> renames;

    public MeasurementServiceImpl(Manager manager, Map<String, String> renames) {
        this.manager = manager;
        this.renames = renames;
    }

    public static Manager getManager(MeasurementServiceImpl service) {
        return service.manager;
    }

    public zzar rewriteEvent(zzar event, zzn params) {
        String name = renames.get(event.a);
        if (name == null) {
            return event;
        }
        return new zzar(name, event.b, event.c, event.d);
    }
}
