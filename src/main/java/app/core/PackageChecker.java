/*
 * Looks a package up through the current BrowserActivity's package manager and wraps the answer in
 * a Result; one shared INSTANCE serves all callers.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether a package is installed on the device. */
public final class PackageChecker {
    public static final PackageChecker INSTANCE = new PackageChecker();

    public interface Callback {
        void onResult(boolean installed);
    }

    /** The answer of one check, handed to a callback. */
    public static final class Result {
        public final boolean installed;

        public Result(boolean installed) {
            this.installed = installed;
        }

        public void then(Callback callback) {
            callback.onResult(installed);
        }
    }

    public static PackageChecker getInstance() {
        return INSTANCE;
    }

    /**
     * The lookup runs at once on the calling thread: a found package gives true,
     * NameNotFoundException false, and then() passes that answer to the callback immediately.
     */
    public Result check(String packageName) {
        Context context = BrowserActivity.getInstance();
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return new Result(true);
        } catch (PackageManager.NameNotFoundException e) {
            return new Result(false);
        }
    }
}
