package app.weather.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import i.b0;
import i.f0;
import i.g0;
import i.v;
import i.w;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Runs optional steps before each request: a link check, a reachability probe, bearer auth and
 * body logging. Every switch starts off and the token starts empty.
 */
public final class ConnectivityInterceptor implements v {
    public String bearerToken;
    public boolean connectivityCheckEnabled;
    public final Context context;
    public boolean internetAccessCheckEnabled;
    public boolean loggingEnabled;
    public boolean wifiOnly;

    @Override
    public f0 a(v.a_2 chain) {
        try {
            boolean isInternetAvailable;
            if (this.connectivityCheckEnabled) {
                Object systemService = this.context.getSystemService("connectivity");
                boolean z = false;
                // Without a connectivity service, the request fails as having no connection.
                if (systemService != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                    // getActiveNetwork needs API 23, so older devices use NetworkInfo types
                    // instead. Type 1 is Wi-Fi and type 0 is mobile; with wifiOnly, only Wi-Fi
                    // passes.
                    if (Build.VERSION.SDK_INT < 23) {
                        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                        if (ni != null && (ni.getType() == 1 || (!this.wifiOnly && ni.getType() == 0))) {
                            z = true;
                        }
                        isInternetAvailable = z;
                    } else {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                        // Transport 1 is Wi-Fi, 0 is cellular and 3 is ethernet; with wifiOnly,
                        // only Wi-Fi passes. Null capabilities count as offline.
                        if (networkCapabilities != null && (networkCapabilities.hasTransport(1) || ((!this.wifiOnly && networkCapabilities.hasTransport(0)) || (!this.wifiOnly && networkCapabilities.hasTransport(3))))) {
                            z = true;
                        }
                        isInternetAvailable = z;
                    }
                } else {
                    isInternetAvailable = false;
                }
                if (!isInternetAvailable) {
                    System.out.println((Object) "No internet connection");
                    throw new NoConnectionException();
                }
            }
            if (this.internetAccessCheckEnabled) {
                boolean isInternetAvailable2 = false;
                try {
                    Socket socket = new Socket();
                    // Opens a TCP connection to a public DNS server on port 53. This blocks the
                    // calling thread for up to 1500 ms on every request.
                    socket.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                    socket.close();
                    isInternetAvailable2 = true;
                } catch (Exception e) {
                    // an unreachable DNS server counts as no internet access
                }
                if (!isInternetAvailable2) {
                    System.out.println((Object) "No internet access");
                    throw new NoInternetAccessException();
                }
            }
            b0 request;
            // bearerToken must stay non-null. When it is empty the request goes out unchanged;
            // otherwise a copy carries "Authorization: Bearer <token>".
            if (this.bearerToken.length() == 0) {
                request = ((i.k0.f.f_2) chain).f;
            } else {
                b0 original = ((i.k0.f.f_2) chain).f;
                b0.a_2 requestBuilder = original.c();
                requestBuilder.a(original.c);
                requestBuilder.c.c("Authorization", "Bearer " + this.bearerToken);
                requestBuilder.a(original.b, original.d);
                request = requestBuilder.a();
            }
            if (!this.loggingEnabled) {
                f0 responseWithoutLogging = ((i.k0.f.f_2) chain).a(request, ((i.k0.f.f_2) chain).b, ((i.k0.f.f_2) chain).c, ((i.k0.f.f_2) chain).d);
                return responseWithoutLogging;
            }
            // Logging reads the whole body into memory and consumes it, so the response is rebuilt
            // below.
            f0 response = ((i.k0.f.f_2) chain).a(request, ((i.k0.f.f_2) chain).b, ((i.k0.f.f_2) chain).c, ((i.k0.f.f_2) chain).d);
            g0 responseBody = response.k;
            // With logging on, a response without a body fails with NullPointerException.
            if (responseBody == null) {
                throw new NullPointerException();
            }
            j.h_2 source = responseBody.n();
            String responseData;
            try {
                responseData = source.a(i.k0.c_2.a(source, responseBody.a()));
            } finally {
                i.k0.c_2.a(source);
            }
            System.out.println((Object) ("Request: " + request.a_5));
            System.out.println((Object) "RAW JSON response is:");
            // Formatting with "%s" yields responseData unchanged.
            String bodyString = String.format("%s", Arrays.copyOf(new Object[]{responseData}, 1));
            System.out.println((Object) bodyString);
            f0.a_2 newResponse = new f0.a_2(response);
            g0 responseBody2 = response.k;
            if (responseBody2 == null) {
                throw new NullPointerException();
            }
            w contentType = responseBody2.c();
            // the consumed body is rebuilt; UTF-8 is used and added when the content type names no charset
            Charset charset = i.k0.c_2.i_3;
            if (contentType != null) {
                charset = contentType.a((Charset) null);
                if (charset == null) {
                    charset = i.k0.c_2.i_3;
                    contentType = w.b(contentType + "; charset=utf-8");
                }
            }
            j.f_2 buffer = new j.f_2();
            buffer.a(responseData, 0, responseData.length(), charset);
            // The new length is the byte count written to the buffer, which can exceed
            // responseData.length() for non-ASCII text.
            newResponse.g = g0.a(contentType, buffer.f, buffer);
            return newResponse.a();
        } catch (Throwable throwable) {
            // Checked exceptions such as NoConnectionException pass through unwrapped, so callers
            // see the original IOException type.
            throw sneakyThrow(throwable);
        }
    }

    public ConnectivityInterceptor(Context context) {
        this.context = context;
        this.bearerToken = "";
    }

    // rethrows checked exceptions such as IOException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
