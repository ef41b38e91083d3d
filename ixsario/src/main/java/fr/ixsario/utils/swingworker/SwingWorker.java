package fr.ixsario.utils.swingworker;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event dispatch thread, so long
 * work does not freeze the GUI.
 */
public abstract class SwingWorker {

    /**
     * The work done off the event dispatch thread.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread once construct() has returned.
     */
    public void finished() {
    }

    /**
     * Starts the worker thread.
     */
    public void start() {
        new Thread() {
            @Override
            public void run() {
                construct();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        }.start();
    }
}
