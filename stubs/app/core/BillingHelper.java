// Stand-in for the billing SDK: it answers every purchase query unpaid; only a test's own
// setSubscribed call on the activity changes a subscription.
package app.core;

public class BillingHelper {
    public final VideoDownloadActivity activity;
    public PurchaseListener listener;

    public BillingHelper(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    public static BillingHelper with(VideoDownloadActivity activity) {
        return new BillingHelper(activity);
    }

    /** Queries the purchases, which are always none, and tells the listener. */
    public void setListener(PurchaseListener listener) {
        this.listener = listener;
        listener.onPurchasesUpdated(activity, false);
    }
}
