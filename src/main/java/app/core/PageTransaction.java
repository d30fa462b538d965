package app.core;

import androidx.fragment.app.FragmentTransaction;

/** The transaction of the page manager: the same FragmentTx under the name NewbieFragment uses. */
public class PageTransaction extends FragmentTx {

    public PageTransaction(FragmentTransaction transaction) {
        super(transaction);
    }
}
