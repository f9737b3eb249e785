/*
 * Location-history storage with deferred writes: markDirty() records a change, and flush() writes
 * only when one was recorded since the last load() or flush().
 */
package com.meldanex.common;

import java.nio.file.Path;

public final class LocationStorage extends JsonStorage<LocationFile> {
    private boolean dirty;

    public LocationStorage(Path path) {
        super(path, LocationFile.class, LocationFile::new);
    }

    @Override
    public void load() {
        super.load();
        dirty = false;
    }

    public void markDirty() {
        dirty = true;
    }

    // Writes what changed since the last write.
    public void flush() {
        if (dirty) {
            write();
            dirty = false;
        }
    }
}
