/*
 * Adapts FileDownloader's connection calls to OkHttp. Headers and the method collect on a request
 * builder. execute builds the request once and runs it synchronously on the shared client, and the
 * getters then read the stored response. FileDownloader must call execute before getInputStream or
 * getResponseCode. ending closes the body and clears the request and the response.
 */
package com.ai.addxnet;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FileDownloader's connection over OkHttp. Downloads share one plain client: the API client's
 * would send the login token to every download host.
 */
public final class DownloadConnection implements FileDownloadConnection {

    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    /**
     * Built once, from the builder, by whichever of getRequestHeaderFields or execute runs first;
     * headers added after that are not sent until ending clears it.
     */
    private Request request;
    private Response response;

    public DownloadConnection(String url, OkHttpClient client) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    // Resuming is done with the Range header that FileDownloader adds itself
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            throw new IOException("no response body");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (request == null) {
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // A null body works for GET or HEAD; OkHttp's builder throws for methods that require a
        // body.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (request == null) {
            request = requestBuilder.build();
        }
        // Blocks the calling thread. If the call throws, response keeps its earlier value, which
        // is null after ending.
        response = client.newCall(request).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IllegalStateException("execute() was not called");
        }
        return response.code();
    }

    @Override
    public void ending() {
        // Clearing the request makes the next execute rebuild it from the builder, with any
        // headers added since.
        request = null;
        if (response != null && response.body() != null) {
            response.body().close();
        }
        response = null;
    }

    /**
     * Makes a DownloadConnection for each download.
     */
    public static final class Creator implements FileDownloadHelper.ConnectionCreator {
        private static volatile OkHttpClient plainClient;

        @Override
        public FileDownloadConnection create(String url) {
            return new DownloadConnection(url, plainClient());
        }

        private static OkHttpClient plainClient() {
            // Double-checked locking: the volatile field lets other threads see the fully built
            // client. The lock means at most one client is ever created.
            if (plainClient == null) {
                synchronized (Creator.class) {
                    if (plainClient == null) {
                        plainClient = new OkHttpClient();
                    }
                }
            }
            return plainClient;
        }
    }
}
