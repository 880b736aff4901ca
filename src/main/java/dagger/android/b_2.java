/*
 * Abstract Android Application that injects itself from onCreate through b(). b() calls a(), casts
 * the returned injector to a raw AndroidInjector and injects this instance, then checks that field
 * e was filled. Once e is set, later calls to b() do nothing.
 */
package dagger.android;

import android.app.Application;

import com.google.errorprone.annotations.ForOverride;

import androidinjection.HasAndroidInjector;

public abstract class b_2 extends Application implements HasAndroidInjector {

    /**
     * This field is volatile so that the unlocked null check in b() sees a value another thread
     * wrote inside the lock.
     */
    public volatile DispatchingAndroidInjector<Object> e;

    @Override
    public void onCreate() {
        super.onCreate();
        b();
    }

    @ForOverride
    public abstract AndroidInjector<? extends b_2> a();

    // Injects this application once, using double-checked locking.
    public final void b() {
        if (e == null) {
            synchronized (this) {
                if (e == null) {
                    ((AndroidInjector) a()).inject(b_2.this);
                    // Injection must assign e; if e is still null afterwards, startup fails with
                    // IllegalStateException instead of continuing with an uninjected application.
                    if (e == null) {
                        throw new IllegalStateException("The AndroidInjector returned from applicationInjector() did not inject the DaggerApplication");
                    }
                }
            }
        }
    }
}
