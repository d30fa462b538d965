package app.core;

import android.os.IInterface;

/** The in-app billing service's binder interface. */
public interface BillingServiceInterface extends IInterface {
}
