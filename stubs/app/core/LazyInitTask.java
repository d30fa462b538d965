// Stand-in for the ads SDK's lazy initialisation task: runs on the callable's executor and then
// tells the callable's listener.
package app.core;

public final class LazyInitTask implements Runnable {
    public final LazyInitCallable inputs;

    public LazyInitTask(LazyInitCallable inputs) {
        this.inputs = inputs;
    }

    public void start() {
        inputs.executor.execute(this);
    }

    @Override
    public void run() {
        inputs.listener.onLoaded(this);
    }
}
