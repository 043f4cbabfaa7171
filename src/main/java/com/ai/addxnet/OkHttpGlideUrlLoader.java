/*
 * Routes Glide image URL loads through an OkHttp client. The Factory supplies the client and each
 * loader it builds keeps that client. buildLoadData pairs a cache key built from the URL string
 * with an OkHttpStreamFetcher that does the request.
 */
package com.ai.addxnet;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.Options;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide loader using OkHttp
 */
public final class OkHttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpGlideUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new CacheKeyUrl(model.toStringUrl()), new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl, so once registered this loader takes all URL loads.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient sInternalClient;
        private OkHttpClient client;

        public Factory() {
            this(getSharedClient());
        }

        /**
         * Double-checked locking creates one shared client lazily, and the volatile field makes
         * the fully built client visible to other threads.
         */
        private static OkHttpClient getSharedClient() {
            if (sInternalClient == null) {
                synchronized (Factory.class) {
                    if (sInternalClient == null) {
                        sInternalClient = new OkHttpClient();
                    }
                }
            }
            return sInternalClient;
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
            return new OkHttpGlideUrlLoader(client);
        }

        /**
         * Left empty, so the shared client stays open after Glide tears the factory down.
         */
        @Override
        public void teardown() {
        }
    }
}
