package com.ai.addxnet

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

import java.net.URL

class CacheKeyUrl : GlideUrl {
    constructor(url: String) : super(url)
    constructor(url: String, headers: Headers) : super(url, headers)
    constructor(url: URL) : super(url)
    constructor(url: URL, headers: Headers) : super(url, headers)

    // Drops the query string so that URLs differing only in their parameters share one cache entry
    override fun getCacheKey(): String {
        return super.getCacheKey().substringBefore("?").ifEmpty {
            super.getCacheKey()
        }
    }
}
