// Stand-in for the billing SDK's purchase callback: the purchase state sets the subscription.
package app.core;

public class PurchaseListener {

    public void onPurchasesUpdated(VideoDownloadActivity activity, boolean paid) {
        activity.setSubscribed(paid);
    }
}
