package app.core;

// Hands a fixed int value to the target object it is applied to
public final class IntValueApplier implements Applier {
    public final int value;

    public IntValueApplier(int value) {
        this.value = value;
    }

    /**
     * Throws ClassCastException unless the object is a ValueTarget; every call applies the same
     * value.
     */
    @Override
    public void applyTo(Object object) {
        int v = this.value;
        ValueTarget target = (ValueTarget) object;
        target.setValue(v);
    }

}
