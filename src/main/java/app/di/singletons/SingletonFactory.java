/*
 * Dagger factory with no dependencies: one shared factory instance lives in Holder, yet each get()
 * or newInstance() builds a new GlobalViewModel.
 */
package app.di.singletons;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<GlobalViewModel> {
    public static SingletonFactory getInstance() {
        return Holder.getInstance();
    }
    
    public static GlobalViewModel newInstance() {
        return new GlobalViewModel();
    }
    
    @Override
    public GlobalViewModel get() {
        return newInstance();
    }
    
    /**
     * The JVM runs Holder's static initializer, and so creates INSTANCE, the first time Holder is
     * used.
     */
    public static final class Holder {
        public static final SingletonFactory INSTANCE;
        
        public static SingletonFactory getInstance() {
            return INSTANCE;
        }
        
        static {
            INSTANCE = new SingletonFactory();
        }
    }
}
