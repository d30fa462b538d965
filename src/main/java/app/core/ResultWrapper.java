package app.core;

public final class ResultWrapper implements ResultMapper {
    public final PendingResult result;

    public ResultWrapper(PendingResult s) {
        super();
        this.result = s;
    }

    @Override
    public final PendingResult getResult(Object param) {
        return this.result;
    }
}
