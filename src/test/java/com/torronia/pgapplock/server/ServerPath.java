package com.torronia.pgapplock.server;

import static com.torronia.pgapplock.start.StartPath.app;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.robolectric.android.controller.ActivityController;

/** The app's start up to MainActivity, and the services the app asked to start. */
final class ServerPath {

    private ServerPath() {
    }

    /** Launcher, PIN check, then MainActivity, whose drawer holds help and about. */
    static ActivityController<MainActivity> toMain() throws Exception {
        return StartPath.pinUserToMainController("2580");
    }

    /** The next start of the service class among the services the app started. */
    static Intent startedService(Class<?> cls) {
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        assertNotNull(cls.getSimpleName() + " was not started", null);
        return null;
    }
}
