package com.torronia.pgapplock.server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.server.Servers;

/**
 * Before each Robolectric test (before the application is made), starts the server stand-ins once
 * per sandbox and points the app at them, so no test reaches the written hosts, whichever test
 * first makes the app's network managers (they read their URLs once). Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class ServersPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Servers.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
