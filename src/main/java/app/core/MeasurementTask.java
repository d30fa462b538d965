/*
 * Runnable that asks the owner to rewrite the event using params. It then calls prepare on the
 * owner's manager before logging the rewritten event with the same params, so the manager is
 * always prepared before each log call.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzn;

public final class MeasurementTask implements Runnable {

    public final MeasurementServiceImpl owner;
    public final zzar event;
    public final zzn params;

    public MeasurementTask(MeasurementServiceImpl owner, zzar event, zzn params) {
        this.owner = owner;
        this.event = event;
        this.params = params;

    }

    @Override
    public final void run() {
        zzar updated = this.owner.rewriteEvent(this.event, this.params);
        MeasurementServiceImpl.getManager(this.owner).prepare();
        MeasurementServiceImpl.getManager(this.owner).logEvent(updated, this.params);
    }

}
