/*
 * Adapts a fixed PendingResult to ResultMapper: getResult ignores its argument and always returns
 * the stored result.
 */
package app.core;

public final class ResultWrapper implements ResultMapper {
    public final PendingResult result;

    public ResultWrapper(PendingResult result) {
        this.result = result;
    }

    @Override
    public final PendingResult getResult(Object param) {
        return this.result;
    }
}
