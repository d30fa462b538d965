/*
 * Defines a single-method unit of work and a do-nothing implementation.
 */
package app.core;

public interface Task {
    void execute();

    final class NoOpTask implements Task {
        @Override
        public void execute() {
        }
    }
}
