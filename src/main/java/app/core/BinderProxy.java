/*
 * Keeps the remote binder and its descriptor; obtainParcel starts each request with the
 * descriptor, and sendTransaction makes the blocking call.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of a binder interface: each call is a transaction with the descriptor in front. */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data under code, waits for the reply and throws the exception the remote side wrote. */
    protected final void sendTransaction(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes a two-way call that waits for the reply.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            // A failed remote call becomes an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            // Both parcels are recycled here, so the caller must not touch data after the call.
            data.recycle();
            reply.recycle();
        }
    }
}
