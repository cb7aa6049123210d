/*
 * Shadows RxJava 1's API-level lookup so that it answers from Robolectric's sandbox instead of
 * loading android-all on the host.
 */
package com.syritra.reader;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 (under sqlbrite) reads Build.VERSION through the system class loader, where the host's
 * plain android-all can't start; under Robolectric it gets the sandbox's value instead.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        // The level of the SDK that the test runs against.
        return Build.VERSION.SDK_INT;
    }
}
