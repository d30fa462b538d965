// Stand-in for the ads SDK's signal service: a signal source and the executor it is read on.
package app.core;

import java.util.concurrent.Executor;

public class SignalService {
    public final ContextSignalSource source;
    public final Executor executor;

    public SignalService(ContextSignalSource source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }
}
