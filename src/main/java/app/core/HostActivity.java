package app.core;

/** An activity whose pages live in the fragment manager that x() wraps. */
public interface HostActivity {
    FragmentRouter x();
}
