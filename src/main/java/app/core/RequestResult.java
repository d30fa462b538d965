/*
 * Base for a background job whose outcome is an int code.
 */
package app.core;

/**
 * A request run by the RequestExecutor on a background thread; its outcome is its code, getCode():
 * SUCCESS (0) or FAILED (2).
 */
public abstract class RequestResult {

    public static final int SUCCESS = 0;
    public static final int FAILED = 2;

    /**
     * -1 until run or the executor sets SUCCESS or FAILED.
     */
    public int code = -1;

    public int getCode() {
        return code;
    }

    /** Does the work for extra and sets the code. */
    public abstract void run(Object extra);
}
