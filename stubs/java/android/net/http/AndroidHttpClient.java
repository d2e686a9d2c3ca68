// Stand-in for the framework's AndroidHttpClient, which is gone from the platform: an Apache
// HttpClient (httpclient 4.5, built with HttpClientBuilder) sending the given user agent; every
// call is handed on to it, close() closes it. Its connection manager knows plain http only:
// httpclient's SSL socket factory cannot load next to the legacy org.apache.http.conn.ssl classes
// that the Android framework jar still carries (and the app asks for http URLs only).
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

public final class AndroidHttpClient implements HttpClient {

    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .build();
        // Only the user agent is set, so timeouts and redirects keep HttpClientBuilder's defaults
        // and redirects are followed. The framework's newInstance set 60-second timeouts and
        // turned redirects off.
        return new AndroidHttpClient(HttpClientBuilder.create()
                .setUserAgent(userAgent)
                .setConnectionManager(new PoolingHttpClientConnectionManager(schemes))
                .build());
    }

    public void close() {
        try {
            delegate.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return delegate.execute(request, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return delegate.execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return delegate.execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return delegate.execute(request, handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        return delegate.execute(request, handler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return delegate.execute(target, request, handler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        return delegate.execute(target, request, handler, context);
    }
}
