/*
 * Dagger factory that builds a new ServiceFactory on every get() or create() call; only the
 * provider itself is shared, held in InstanceHolder and created when that class first loads.
 */
package app.factory2;

public final class ServiceProvider implements dagger.internal.Factory<ServiceFactory> {
    public static ServiceProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static ServiceFactory create() {
        return new ServiceFactory();
    }

    @Override
    public ServiceFactory get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();

        public static ServiceProvider getInstance() {
            return INSTANCE;
        }
    }
}
