/*
 * Where the player is: server key for stored data, shown server name, dimension id.
 */
package com.meldanex.common;

public record ServerContext(String serverKey, String serverName, String dimensionId) {
}
