package app.core;

import android.os.IInterface;

/** The binder callback an ad request answers to. */
public interface AdRequestCallback extends IInterface {
}
