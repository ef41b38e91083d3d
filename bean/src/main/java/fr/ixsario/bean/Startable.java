package fr.ixsario.bean;

/**
 * The basic interface for a bean that can be started and stopped.
 * 
 */
public interface Startable {

    /**
     * Stops the startable.
     * 
     */
    public abstract void stop();

    /**
     * Starts the startable.
     * 
     */
    public abstract void start();

}
