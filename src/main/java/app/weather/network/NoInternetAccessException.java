/*
 * IOException raised when the TCP reachability probe fails, with a fixed message shown as-is.
 */
package app.weather.network;

import java.io.IOException;

public final class NoInternetAccessException extends IOException {
    @Override
    public String getMessage() {
        return "No internet available, please check your internet access";
    }
}
