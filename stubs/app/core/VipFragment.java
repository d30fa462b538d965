// Stand-in for the VIP offer page (a purchase screen): an empty page; back leaves it.
package app.core;

import androidx.fragment.app.Fragment;

public class VipFragment extends Fragment {
}
