package com.dordania.android.meiliao.buyer.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host shim: ultra-ptr's ScrollChecker moves the refresh header one step and posts itself again
 * until its Scroller has run its time. Under Robolectric's paused looper the clock stands still
 * while the looper idles, so the scroll (and pull-to-refresh's autoRefresh, which starts the
 * first load of every list) would never end. Each step here takes one frame (16 ms) of time, as
 * on a device. Enabled in robolectric.properties (shadows=..., instrumentedPackages=...).
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {

    @RealObject
    private Object real;

    @Implementation
    protected void run() {
        // The clock moves before the real step runs, so every step sees one more frame of elapsed
        // time and the scroll can reach its end.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        reflector(Checker.class, real).run();
    }

    @ForType(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker")
    interface Checker {
        @Direct
        void run();
    }
}
