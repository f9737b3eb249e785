/*
 * Settings storage that runs normalize() after each load() and before each replace(), so values
 * read or handed in are repaired before use; save() writes the object as it stands.
 */
package com.meldanex.common;

import java.nio.file.Path;

public final class SettingsStorage extends JsonStorage<Settings> {
    public SettingsStorage(Path path) {
        super(path, Settings.class, Settings::new);
    }

    @Override
    public void load() {
        super.load();
        data().normalize();
    }

    @Override
    public void replace(Settings settings) {
        if (settings != null) {
            settings.normalize();
        }
        super.replace(settings);
    }

    public void save() {
        write();
    }
}
