package com.yy.hiyo.dyres.api

/** A resource kept on the dynamic resource CDN rather than in the app, by its file [name]. */
class DResource(val name: String)
