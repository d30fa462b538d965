/*
 * Runnable that, on the service MeasurementService.getService returns for owner, calls flush and
 * then process with the stored param; flush always runs first.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzn;

public final class ServiceTask implements Runnable {
    public final MeasurementService owner;
    public final zzn param;

    public ServiceTask(MeasurementService owner, zzn param) {
        this.owner = owner;
        this.param = param;
    }

    @Override
    public final void run() {
        MeasurementService.getService(this.owner).flush();
        MeasurementService.getService(this.owner).process(param);
    }
}
