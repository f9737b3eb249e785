package com.meldanex.common;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * LinkedHashMaps keep insertion order, so servers and notes are written in a stable order.
 */
public final class LocationFile {
    // server key -> note key -> history, newest first
    public Map<String, Map<String, List<LocationEntry>>> servers = new LinkedHashMap<>();
}
