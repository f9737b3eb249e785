/*
 * Gives the current ServerContext on each call to resolve().
 */
package com.meldanex.common;

public interface ServerContextResolver {
    ServerContext resolve();
}
