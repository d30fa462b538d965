package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vividapplab.smooth.flight.browser2.R;

/** The support fragment manager of a host activity (also reached as its page manager). */
public class FragmentRouter {

    public final FragmentManager manager;

    public FragmentRouter(FragmentManager manager) {
        this.manager = manager;
    }

    public PageTransaction beginTransaction() {
        return new PageTransaction(manager.beginTransaction());
    }

    public PageTransaction a() {
        return beginTransaction();
    }

    /** The page shown in the main container. */
    public Fragment f() {
        return manager.findFragmentById(R.id.main_container);
    }
}
