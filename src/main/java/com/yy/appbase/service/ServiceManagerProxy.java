/*
 * Both getters return one static ServiceManager, and getService returns null for an unregistered
 * class.
 */
package com.yy.appbase.service;

/** Where code reaches the app's one service registry. */
public class ServiceManagerProxy {
    private static final ServiceManager sInstance = new ServiceManager();

    public static ServiceManager getInstance() {
        return sInstance;
    }

    public static ServiceManager getServiceManager() {
        return sInstance;
    }

    public static <T> T getService(Class<T> clazz) {
        return sInstance.getService(clazz);
    }
}
