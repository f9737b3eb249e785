// The stand-in client's part of Fabric Loader: reads the mods' fabric.mod.json and other files off the class path.
// Not the real loader.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Mods {
    private Mods() {
    }

    static List<JsonObject> metadata() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        // Finds only class-path fabric.mod.json files, whereas Fabric Loader also loads mod jars
        // from the game folder's mods directory.
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        return mods;
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing on the class path: " + name);
            }
            return in.readAllBytes();
        }
    }
}
