/*
 * A sighting passed to LocationTracker.recordIfTracked; identity picks the note key and context
 * the server, while snapshot and serverName are not stored.
 */
package com.meldanex.common;

import java.time.Instant;

public record LocationObservation(Instant time,
                                  ServerContext context,
                                  LocationType type,
                                  BlockPosition position,
                                  int slot,
                                  String title,
                                  String description,
                                  ItemSnapshot snapshot,
                                  ItemIdentity identity) {
}
