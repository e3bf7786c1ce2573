/*
 * A process-wide registry of component providers keyed by their concrete class. register(String)
 * builds a provider by reflection, calls init with the application context and then stores it.
 * getProvider finds a stored provider by an interface its class declares. The map is static and
 * guarded by synchronizing on itself, so it is shared by every instance.
 */
package com.galvivo.plugin;

import com.galvivo.utils.GlobalApp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComponentManager {

    /**
     * Holds one provider per concrete class; registering another instance of the same class
     * replaces the earlier one.
     */
    private static Map<Class,IComponentProvider> sProvider = new HashMap<>();

    private static ComponentManager sInstance;

    /**
     * Every call takes the class lock, so at most one instance is ever created.
     */
    public static ComponentManager getInstance() {
        synchronized (ComponentManager.class) {
            if (sInstance == null) {
                synchronized (ComponentManager.class) {
                    sInstance = new ComponentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * getGenericInterfaces lists only interfaces the class declares directly, not those of
     * superclasses, and a generic interface appears as a ParameterizedType that never equals a
     * Class. If several providers match, HashMap order decides which is returned; if none match,
     * the result is null.
     */
    public <T extends IComponentProvider> T getProvider(Class<T> provider) {
        synchronized (sProvider) {
            Set<Class> providerSet = sProvider.keySet();
            for ( Class what : providerSet ) {
                Type[] types = what.getGenericInterfaces();
                for (int i = 0 ; i < types.length ; i++ ) {
                    if (types[i].equals(provider)) {
                        return provider.cast(sProvider.get(what));
                    }
                }
            }
            return null;
        }
    }

    public void register(String className) {
        try {
            String cls = className;
            // This needs an accessible no-argument constructor; a class that is not an
            // IComponentProvider throws ClassCastException out of this method, because that
            // exception is not caught. init runs before the provider is stored and outside the
            // lock.
            IComponentProvider provider = (IComponentProvider) Class.forName(cls).newInstance();
            provider.init(GlobalApp.getAppContext());
            register(provider);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public <T extends IComponentProvider> void unregister(T provider) {
        synchronized (sProvider) {
            // Removal is by class, so it drops whatever instance is registered for that class,
            // even if it is not the one passed in.
            sProvider.remove(provider.getClass());
        }
    }

    public <T extends IComponentProvider> void register(T provider) {
        synchronized (sProvider) {
            sProvider.put(provider.getClass(),provider);
        }
    }

}
