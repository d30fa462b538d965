package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** A fragment transaction, under the short names HomeFragment uses and the readable ones. */
public class FragmentTx {

    public final FragmentTransaction transaction;

    public FragmentTx(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTx a(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTx a(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public FragmentTx replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public FragmentTx d(Fragment fragment) {
        return setPrimaryPage(fragment);
    }

    public FragmentTx setPrimaryPage(Fragment fragment) {
        transaction.setPrimaryNavigationFragment(fragment);
        return this;
    }

    public FragmentTx a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int b() {
        return commit();
    }

    public int commit() {
        return transaction.commitAllowingStateLoss();
    }
}
