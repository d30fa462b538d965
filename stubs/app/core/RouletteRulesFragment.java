// Stand-in for the reward game's rules dialog: an empty dialog fragment.
package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class RouletteRulesFragment extends DialogFragment {
}
