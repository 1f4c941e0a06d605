/*
 * Acts as an OkHttp interceptor that can refuse a request before it is sent, add a bearer
 * Authorization header, and print the response body to standard output. Every call to intercept
 * runs the same steps in order: an optional check of the active network's type, an optional TCP
 * probe, the header rewrite, then proceed. The public fields are shared mutable state read on each
 * request. All flags start false and the token starts empty, so a new instance only passes
 * requests through.
 */
package app.weather.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.weather.util.NetworkUtilsKt;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ConnectivityInterceptor implements Interceptor {
    /**
     * An empty value means no Authorization header is added. It must not be null, because
     * intercept calls length() on it for every request.
     */
    public String bearerToken;
    public boolean connectivityCheckEnabled;
    public final Context context;
    public boolean internetAccessCheckEnabled;
    public boolean loggingEnabled;
    /**
     * When true, only a Wi-Fi transport passes the connectivity check, so cellular (and Ethernet
     * on API 23+) are rejected. It has no effect unless connectivityCheckEnabled is set.
     */
    public boolean wifiOnly;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            boolean isInternetAvailable;
            if (this.connectivityCheckEnabled) {
                Object systemService = this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean z = false;
                if (systemService != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                    // Below API 23 the legacy NetworkInfo type is checked, because
                    // getActiveNetwork, which the else branch relies on, exists only from API 23.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                        // A null NetworkInfo, meaning no active network, leaves z false. Example:
                        // with wifiOnly true on a mobile network the type is TYPE_MOBILE, so the
                        // request is refused.
                        if (ni != null && (ni.getType() == ConnectivityManager.TYPE_WIFI || (!this.wifiOnly && ni.getType() == ConnectivityManager.TYPE_MOBILE))) {
                            z = true;
                        }
                        isInternetAvailable = z;
                    } else {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                        // Wi-Fi always passes, while cellular and Ethernet pass only when wifiOnly
                        // is false. Null capabilities count as offline.
                        if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || ((!this.wifiOnly && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) || (!this.wifiOnly && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))))) {
                            z = true;
                        }
                        isInternetAvailable = z;
                    }
                } else {
                    // If no ConnectivityManager is available, the device is treated as offline.
                    isInternetAvailable = false;
                }
                if (!isInternetAvailable) {
                    System.out.println("No internet connection");
                    // NoConnectionException is an IOException, so the caller sees it as an
                    // ordinary network failure and no request is sent.
                    throw new NoConnectionException();
                }
            }
            if (this.internetAccessCheckEnabled) {
                boolean isInternetAvailable2 = false;
                try (Socket socket = new Socket()) {
                    // Opens a TCP connection to the probe address (a public DNS server on port 53 by
                    // default). This blocks the calling thread for up to 1500 ms on every request.
                    socket.connect(new InetSocketAddress(NetworkUtilsKt.probeHost(), NetworkUtilsKt.probePort()), 1500);
                    // Only reached if connect returns within the timeout. Any exception, including
                    // a timeout, leaves the flag false.
                    isInternetAvailable2 = true;
                } catch (Exception e) {
                    // an unreachable DNS server counts as no internet access
                }
                if (!isInternetAvailable2) {
                    System.out.println("No internet access");
                    throw new NoInternetAccessException();
                }
            }
            Request request;
            if (this.bearerToken.length() == 0) {
                request = chain.request();
            } else {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // header() replaces any Authorization value already on the original request
                // instead of adding a second one.
                requestBuilder.headers(original.headers());
                requestBuilder.header("Authorization", "Bearer " + this.bearerToken);
                requestBuilder.method(original.method(), original.body());
                request = requestBuilder.build();
            }
            // Without logging, the response is returned untouched and its body is never read here.
            if (!this.loggingEnabled) {
                return chain.proceed(request);
            }
            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new NullPointerException();
            }
            BufferedSource source = responseBody.source();
            String responseData;
            try {
                MediaType bodyType = responseBody.contentType();
                // The whole body is read into memory. A byte order mark takes precedence, then the
                // charset in the content type, then UTF-8.
                responseData = source.readString(Util.bomAwareCharset(source, bodyType != null ? bodyType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8));
            } finally {
                // Closing the source consumes the original body, which is why a new body is built
                // from responseData below.
                Util.closeQuietly(source);
            }
            System.out.println("Request: " + request.url());
            System.out.println("RAW JSON response is:");
            String bodyString = String.format("%s", responseData);
            System.out.println(bodyString);
            Response.Builder newResponse = response.newBuilder();
            ResponseBody responseBody2 = response.body();
            if (responseBody2 == null) {
                throw new NullPointerException();
            }
            MediaType contentType = responseBody2.contentType();
            // the consumed body is rebuilt; UTF-8 is used and added when the content type names no charset
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                // Passing null makes charset() return null when the content type has no charset
                // parameter.
                charset = contentType.charset((Charset) null);
                if (charset == null) {
                    charset = StandardCharsets.UTF_8;
                    // Example: "application/json" becomes "application/json; charset=utf-8", so
                    // the rebuilt body declares the encoding used to write it.
                    contentType = MediaType.parse(contentType + "; charset=utf-8");
                }
            }
            Buffer buffer = new Buffer();
            buffer.writeString(responseData, 0, responseData.length(), charset);
            // The content length is the encoded byte count from buffer.size(), not
            // responseData.length(). These differ for non-ASCII text.
            newResponse.body(ResponseBody.create(contentType, buffer.size(), buffer));
            return newResponse.build();
        } catch (Throwable throwable) {
            // Every throwable, including the IOExceptions above, is rethrown unchanged, which
            // keeps its type for the caller.
            throw sneakyThrow(throwable);
        }
    }

    public ConnectivityInterceptor(Context context) {
        this.context = context;
        this.bearerToken = "";
    }

    // rethrows checked exceptions such as IOException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
