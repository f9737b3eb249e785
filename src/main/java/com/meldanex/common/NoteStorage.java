/*
 * Notes file storage; save() writes the whole in-memory NoteFile each call, with no change
 * tracking.
 */
package com.meldanex.common;

import java.nio.file.Path;

public final class NoteStorage extends JsonStorage<NoteFile> {
    public NoteStorage(Path path) {
        super(path, NoteFile.class, NoteFile::new);
    }

    public void save() {
        write();
    }
}
