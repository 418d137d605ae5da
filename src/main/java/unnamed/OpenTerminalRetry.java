/*
 * Runnable that repeats the given task's terminal-enable request when it is run.
 */
package unnamed;

public final class OpenTerminalRetry implements Runnable {
    final OpenTerminalTask task;

    public OpenTerminalRetry(OpenTerminalTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.enableTerminal();
    }
}
