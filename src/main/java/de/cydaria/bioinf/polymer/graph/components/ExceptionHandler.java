/*
 * Callback that receives any Throwable raised during queued work, such as snapshots.
 */
package de.cydaria.bioinf.polymer.graph.components;

/**
 * Handles Exceptions
 */
public abstract class ExceptionHandler {
    public abstract void handle(Throwable e);
}
