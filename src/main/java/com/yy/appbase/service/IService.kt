package com.yy.appbase.service

/** A service of the app, found in the service registry by its interface. */
interface IService
