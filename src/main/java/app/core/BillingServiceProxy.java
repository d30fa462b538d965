/*
 * A BinderProxy fixed to the billing service's interface descriptor, which every transaction
 * writes first.
 */
package app.core;

import android.os.IBinder;

/** Reaches a billing service in another process through its binder. */
public class BillingServiceProxy extends BinderProxy implements BillingServiceInterface {
    public BillingServiceProxy(IBinder remote) {
        super(remote, "com.android.vending.billing.IInAppBillingService");
    }
}
