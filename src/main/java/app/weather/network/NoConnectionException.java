/*
 * IOException raised when the device network check fails, with a fixed message.
 */
package app.weather.network;

import java.io.IOException;

public final class NoConnectionException extends IOException {
    @Override
    public String getMessage() {
        return "No internet connection";
    }
}
