/*
 * Base for the in-process side of a billing Binder interface, plus the entry point that turns an
 * IBinder into a BillingServiceInterface.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BillingServiceStub extends BinderBase implements BillingServiceInterface {
    public BillingServiceStub() {
        // Registers the stub under the descriptor, so asInterface finds it in its own process.
        super("com.android.vending.billing.IInAppBillingService");
    }

    /**
     * Returns null for a null binder. If the binder lives in this process and implements the
     * interface, the object itself comes back; otherwise calls go through a new
     * BillingServiceProxy over the binder.
     */
    public static BillingServiceInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
        if (iInterface instanceof BillingServiceInterface) {
            return (BillingServiceInterface)iInterface;
        }
        return new BillingServiceProxy(binder);
    }
}
