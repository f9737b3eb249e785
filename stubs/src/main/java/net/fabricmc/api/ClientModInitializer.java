// Stand-in for Fabric Loader's ClientModInitializer: a mod's client entrypoint. Not the real loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
