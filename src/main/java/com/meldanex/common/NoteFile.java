/*
 * Notes file shape: server key to ServerNotes, mapping item key to NoteEntry in insertion order.
 */
package com.meldanex.common;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NoteFile {
    public Map<String, ServerNotes> servers = new LinkedHashMap<>();

    public static final class ServerNotes {
        public Map<String, NoteEntry> items = new LinkedHashMap<>();
    }
}
