package com.yy.appbase.service;

import com.yy.appbase.common.Callback;

/** The registry of the app's services, by interface. */
public interface IServiceManager {
    <T> T getService(Class<T> clazz);

    <T> void setService(Class<T> clazz, T service);

    /** Calls back with the service as soon as it is registered (at once if it already is). */
    <T> void observeService(Class<T> clazz, Callback<T> callback);
}
