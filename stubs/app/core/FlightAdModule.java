// Stand-in for the ad SDK's game/reward module ("flightalsko44"): its ad never loads, and its
// wallet's balance never changes, so no reward subscribes anyone.
package app.core;

public class FlightAdModule {
    public final VideoDownloadActivity activity;
    public final String name;
    public final Wallet wallet = new Wallet();
    public boolean started;

    public FlightAdModule(VideoDownloadActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Active once its reward ad is loaded, which never happens. */
    public boolean isActive() {
        return isLoaded();
    }

    public void start() {
        started = true;
    }

    /** A reward is paid only from a loaded reward ad. */
    public void applyReward(int tagId) {
        if (isActive()) {
            wallet.balance++;
        }
    }

    public Wallet getWallet() {
        return wallet;
    }

    public static class Wallet {
        public long balance;

        public long getBalance() {
            return balance;
        }
    }
}
