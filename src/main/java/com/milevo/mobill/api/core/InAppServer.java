package com.milevo.mobill.api.core;

/**
 * Server phases, in this order: isRelease() compares against BETA.
 */
public enum InAppServer {
    LOCAL, ALPHA, BETA, REAL
}
