// Stand-in for the reward game's rules dialog: an empty dialog fragment; a(manager, tag) shows it.
package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class RouletteRulesFragment extends DialogFragment {
    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
