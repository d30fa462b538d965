/*
 * A Binder that is its own interface; the no-argument form attaches no descriptor, so local
 * lookups miss it.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Service side of a binder interface; in its own process a lookup by descriptor finds it. */
public class BinderBase extends Binder implements IInterface {
    public BinderBase() {
    }

    public BinderBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
