/*
 * Stand-in, for local runs and tests, for the servers this machine cannot reach: the forecast API
 * (Dark Sky style: GET <prefix>/{lat},{lon}?lang=..&units=..), the reverse geocoder (Nominatim
 * style: GET <prefix>/reverse?format=jsonv2&..&lon=..&lat=..), the IP location service (ipinfodb
 * style: GET /v3/ip-city/?key=..&format=json), plus a TCP probe port that accepts and closes
 * connections (it stands for the internet check's 8.8.8.8:53). Every answer is computed from the
 * request and the current time; nothing is canned. Summaries are English whatever lang says.
 * Binds to 127.0.0.1 only; anything else answers 404.
 *
 *   java -cp <classes> weatherstub.WeatherStubServer [port]   (prints its URLs, serves until killed)
 *   WeatherStubServer s = WeatherStubServer.start(0); ... s.port(), s.probePort() ... s.stop();
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

public final class WeatherStubServer {
    private static final String HOST = "127.0.0.1";
    private final HttpServer http;
    private final ServerSocket probe;

    private WeatherStubServer(HttpServer http, ServerSocket probe) {
        this.http = http;
        this.probe = probe;
    }

    /** Starts the HTTP server on port (0 = any free port) and the TCP probe on any free port. */
    public static WeatherStubServer start(int port) throws IOException {
        InetAddress lo = InetAddress.getByName(HOST);
        ServerSocket probe = new ServerSocket(0, 50, lo);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        } catch (IOException e) {
            probe.close();
            throw e;
        }
        http.createContext("/", WeatherStubServer::handle);
        http.start();
        Thread t = new Thread(() -> {
            while (!probe.isClosed()) {
                try { probe.accept().close(); } catch (IOException e) { /* closed by stop() */ }
            }
        }, "weatherstub-probe");
        t.setDaemon(true);
        t.start();
        return new WeatherStubServer(http, probe);
    }

    public int port() { return http.getAddress().getPort(); }

    public int probePort() { return probe.getLocalPort(); }

    public void stop() {
        http.stop(0);
        try { probe.close(); } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws IOException {
        WeatherStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String base = "http://" + HOST + ":" + s.port() + "/";
        System.out.println("forecast base URL: " + base + "forecast/KEY/   (then {lat},{lon}?lang=..&units=..)");
        System.out.println("geocoder base URL: " + base + "   (then reverse?format=jsonv2&..&lon=..&lat=..)");
        System.out.println("IP location URL:   " + base + "v3/ip-city/?key=KEY&format=json");
        System.out.println("TCP probe:         " + HOST + ":" + s.probePort());
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 404;
        String body = "{\"error\":\"Not found\"}";
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(p.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        long now = System.currentTimeMillis() / 1000;
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                code = 404;
            } else if (path.endsWith("/reverse")) {
                body = reverse(coord(q.get("lat"), 90), coord(q.get("lon"), 180));
                code = 200;
            } else if (path.matches("/v3/ip-city/?")) {
                body = ipCity(ex.getRemoteAddress().getAddress());
                code = 200;
            } else if (last.indexOf(',') > 0) {
                // A Time Machine request such as "51.5,-0.12,1600000000" splits into "51.5" and
                // "-0.12,1600000000". The second part then fails Double.parseDouble in coord, and
                // that NumberFormatException answers 400. Dark Sky instead serves the forecast for
                // that time.
                String[] ll = last.split(",", 2);
                // Only units is read from the query. lang and exclude are ignored here, while Dark
                // Sky translates summaries by lang and drops the blocks that exclude names, so
                // every response carries currently, minutely, hourly, daily, alerts and flags.
                body = forecast(coord(ll[0], 90), coord(ll[1], 180), q.get("units"), now);
                code = 200;
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            body = "{\"code\":400,\"error\":\"The given location is invalid.\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static double coord(String s, double limit) {
        double v = Double.parseDouble(s == null ? "" : s.trim());
        if (!(v >= -limit && v <= limit)) throw new IllegalArgumentException(s);
        return v;
    }

    // ---- forecast -------------------------------------------------------------------------------

    private static String forecast(double lat, double lon, String units, long now) {
        if (units == null || !units.matches("si|ca|uk2|us|auto")) units = "us";   // the API's default
        if (units.equals("auto")) {
            // For auto, the unit system comes from three rough rectangles in region, and any other
            // place falls back to si. Dark Sky picks the units from the real country of the
            // location, so border areas and the overlapping US and Canada boxes can differ. A
            // point at 45N, 75W lands in the US box first and gets us.
            String r = region(lat, lon);
            units = r == null ? "si" : r.equals("gb") ? "uk2" : r;
        }
        Units u = new Units(units);
        int off = (int) Math.max(-12, Math.min(14, Math.round(lon / 15)));
        // The timezone is a fixed-offset Etc/GMT zone built from longitude alone, with POSIX sign
        // inversion: 15E gives "Etc/GMT-1". Dark Sky returns the IANA zone of the place, such as a
        // named regional zone with daylight saving, so local times here ignore both political
        // borders and DST.
        Json j = new Json().open(null, '{').put("latitude", BigDecimal.valueOf(lat)).put("longitude", BigDecimal.valueOf(lon))
                .put("timezone", off == 0 ? "Etc/GMT" : "Etc/GMT" + (off > 0 ? "-" : "+") + Math.abs(off));

        // The hourly block always holds 49 hours from the current whole hour. The extend=hourly
        // parameter is ignored, whereas Dark Sky then returns 168 hours.
        Wx[] hours = new Wx[49];
        for (int i = 0; i < hours.length; i++) hours[i] = new Wx(lat, lon, now / 3600 * 3600 + i * 3600L);
        Wx[] mins = new Wx[61];
        for (int i = 0; i < mins.length; i++) mins[i] = new Wx(lat, lon, now / 60 * 60 + i * 60L);

        Wx c = new Wx(lat, lon, now);
        int k = 1;
        while (k < 48 && hours[k].rate == 0) k++;
        double storm = c.rate > 0 ? 0 : k * Math.max(c.wind * 3.6, 10);   // km, carried by the wind
        j.open("currently", '{').put("time", now).put("summary", c.summary()).put("icon", c.icon())
                .put("nearestStormDistance", storm * u.dist).put("nearestStormBearing", c.bearing)
                .put("precipIntensityError", c.rate * 0.2 * u.precip);
        point(j, c, u).close('}');

        j.open("minutely", '{').put("summary", trend(mins, 61, "minute", "for the hour.")).put("icon", trendIcon(mins, 61)).open("data", '[');
        for (Wx m : mins) {
            j.open(null, '{').put("time", m.time).put("precipIntensity", m.rate * u.precip)
                    .put("precipIntensityError", m.rate * 0.2 * u.precip).put("precipProbability", m.prob);
            if (m.rate > 0) j.put("precipType", m.type);
            j.close('}');
        }
        j.close(']').close('}');

        j.open("hourly", '{').put("summary", trend(hours, 24, "hour", "throughout the day.")).put("icon", trendIcon(hours, 24)).open("data", '[');
        for (Wx h : hours) point(j.open(null, '{').put("time", h.time).put("summary", h.summary()).put("icon", h.icon()), h, u).close('}');
        j.close(']').close('}');

        j.open("daily", '{').open("data", '[');
        long d0 = Math.floorDiv(now + off * 3600L, 86400L);
        int wetDays = 0, hot = 0;
        double hottest = -999;
        String wetType = null, firstIcon = null;
        for (int d = 0; d < 8; d++) {
            long start = (d0 + d) * 86400 - off * 3600L;
            Wx[] s = new Wx[31];   // local hours 0..30, the low runs into the next morning
            for (int i = 0; i < s.length; i++) s[i] = new Wx(lat, lon, start + i * 3600L);
            int tMin = arg(s, 0, 24, w -> -w.temp), tMax = arg(s, 0, 24, w -> w.temp);
            int hi = arg(s, 6, 19, w -> w.temp), lo = arg(s, 18, 31, w -> -w.temp);
            int aMin = arg(s, 0, 24, w -> -w.apparent), aMax = arg(s, 0, 24, w -> w.apparent);
            int aHi = arg(s, 6, 19, w -> w.apparent), aLo = arg(s, 18, 31, w -> -w.apparent);
            int wet = arg(s, 0, 24, w -> w.rate), gust = arg(s, 0, 24, w -> w.gust), uv = arg(s, 0, 24, w -> w.uv);
            double snow = 0;
            for (int i = 0; i < 24; i++) if (s[i].rate > 0 && s[i].type.equals("snow")) snow += s[i].rate;   // 1 mm water ~ 1 cm snow
            Wx rep = s[wet];
            String summary;
            if (rep.rate > 0) {
                summary = sentence(rep.summary()) + " " + (wet < 6 ? "overnight" : wet < 12 ? "in the morning" : wet < 18 ? "in the afternoon" : "in the evening") + ".";
                wetDays++;
                if (wetType == null) wetType = rep.type;
            } else {
                rep = new Wx(lat, lon, start + 12 * 3600);
                rep.cloud = mean(s, w -> w.cloud);
                rep.sunEl = 90;   // daily icons are day icons
                summary = sentence(rep.summary()) + " throughout the day.";
            }
            if (firstIcon == null) firstIcon = rep.icon();
            if (s[hi].temp > hottest) { hottest = s[hi].temp; hot = d; }
            double[] sun = sun(lat, lon, d0 + d);
            j.open(null, '{').put("time", start).put("summary", summary).put("icon", rep.icon())
                    .put("sunriseTime", (long) sun[0]).put("sunsetTime", (long) sun[1])
                    .put("moonPhase", (((start + 43200 - 947182440) / 86400.0 / 29.530588853) % 1 + 1) % 1)
                    .put("precipIntensity", mean(s, w -> w.rate) * u.precip).put("precipIntensityMax", s[wet].rate * u.precip)
                    .put("precipIntensityMaxTime", s[wet].time).put("precipProbability", s[wet].prob);
            if (s[wet].rate > 0) j.put("precipType", s[wet].type);
            if (snow > 0) j.put("precipAccumulation", u.f ? snow / 2.54 : snow);
            j.put("temperatureHigh", u.temp(s[hi].temp)).put("temperatureHighTime", s[hi].time)
                    .put("temperatureLow", u.temp(s[lo].temp)).put("temperatureLowTime", s[lo].time)
                    .put("apparentTemperatureHigh", u.temp(s[aHi].apparent)).put("apparentTemperatureHighTime", s[aHi].time)
                    .put("apparentTemperatureLow", u.temp(s[aLo].apparent)).put("apparentTemperatureLowTime", s[aLo].time)
                    .put("dewPoint", u.temp(mean(s, w -> w.dew))).put("humidity", mean(s, w -> w.hum)).put("pressure", mean(s, w -> w.pres))
                    .put("windSpeed", mean(s, w -> w.wind) * u.speed).put("windGust", s[gust].gust * u.speed).put("windGustTime", s[gust].time)
                    .put("windBearing", s[12].bearing).put("cloudCover", mean(s, w -> w.cloud))
                    .put("uvIndex", s[uv].uv).put("uvIndexTime", s[uv].time)
                    .put("visibility", mean(s, w -> w.vis) * u.dist).put("ozone", mean(s, w -> w.ozone))
                    .put("temperatureMin", u.temp(s[tMin].temp)).put("temperatureMinTime", s[tMin].time)
                    .put("temperatureMax", u.temp(s[tMax].temp)).put("temperatureMaxTime", s[tMax].time)
                    .put("apparentTemperatureMin", u.temp(s[aMin].apparent)).put("apparentTemperatureMinTime", s[aMin].time)
                    .put("apparentTemperatureMax", u.temp(s[aMax].apparent)).put("apparentTemperatureMaxTime", s[aMax].time).close('}');
        }
        String peak = ", with high temperatures peaking at " + Math.round(u.temp(hottest)) + (u.f ? "°F" : "°C") + " on "
                + LocalDate.ofEpochDay(d0 + hot).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ".";
        j.close(']').put("summary", (wetType == null ? "No precipitation throughout the week" : cap(wetType) + " on " + count(wetDays, "day")) + peak)
                .put("icon", wetType == null ? firstIcon : wetType).close('}');

        // One alert: heavy precipitation (the "Heavy" summaries) within the hourly range.
        j.open("alerts", '[');
        int a = 0;
        while (a < hours.length && hours[a].rate < 2.5) a++;
        if (a < hours.length) {
            int e = a;
            while (e + 1 < hours.length && hours[e + 1].rate >= 2.5) e++;
            int max = arg(hours, a, e + 1, w -> w.rate);
            j.open(null, '{').put("title", "Heavy " + cap(hours[a].type) + " Advisory").open("regions", '[').put(null, place(lat, lon)).close(']')
                    .put("severity", "advisory").put("time", hours[a].time).put("expires", hours[e].time + 3600)
                    .put("description", String.format(Locale.ROOT, "Heavy %s expected, up to %.2f %s.", hours[a].type,
                            hours[max].rate * u.precip, u.f ? "in/h" : "mm/h"))
                    .put("uri", "urn:weatherstub:alert:" + lat + "," + lon + ":" + hours[a].time).close('}');
        }
        j.close(']');

        double dLat = lat - Math.round(lat), dLon = (lon - Math.round(lon)) * Math.cos(Math.toRadians(lat));
        j.open("flags", '{').open("sources", '[').put(null, "weatherstub").close(']')
                .put("nearest-station", 111.2 * Math.hypot(dLat, dLon) * u.dist).put("units", units).close('}');
        // offset is always a whole number of hours between -12 and 14, while Dark Sky reports the
        // zone's true offset at the current time, which can be fractional such as 5.5.
        return j.put("offset", (double) off).close('}').sb.toString();
    }

    private static Json point(Json j, Wx w, Units u) {
        j.put("precipIntensity", w.rate * u.precip).put("precipProbability", w.prob);
        if (w.rate > 0) j.put("precipType", w.type);
        return j.put("temperature", u.temp(w.temp)).put("apparentTemperature", u.temp(w.apparent)).put("dewPoint", u.temp(w.dew))
                .put("humidity", w.hum).put("pressure", w.pres).put("windSpeed", w.wind * u.speed).put("windGust", w.gust * u.speed)
                .put("windBearing", w.bearing).put("cloudCover", w.cloud).put("uvIndex", w.uv).put("visibility", w.vis * u.dist)
                .put("ozone", w.ozone);
    }

    /** "Rain starting in 5 minutes.", "Light snow stopping in 3 hours.", "Partly cloudy for the hour." */
    private static String trend(Wx[] s, int n, String unit, String dry) {
        int first = 0, stop = -1;
        while (first < n && s[first].rate == 0) first++;
        if (first == n) return sentence(s[0].summary()) + " " + dry;
        for (int i = first; i < n && stop < 0; i++) if (s[i].rate == 0) stop = i;
        String what = sentence(s[first].summary());
        if (first > 0) return what + " starting in " + count(first, unit) + ".";
        return stop < 0 ? what + " " + dry : what + " stopping in " + count(stop, unit) + ".";
    }

    private static String trendIcon(Wx[] s, int n) {
        for (int i = 0; i < n; i++) if (s[i].rate > 0) return s[i].icon();
        return s[0].icon();
    }

    private static int arg(Wx[] s, int from, int to, ToDoubleFunction<Wx> f) {
        int best = from;
        for (int i = from + 1; i < to; i++) if (f.applyAsDouble(s[i]) > f.applyAsDouble(s[best])) best = i;
        return best;
    }

    private static double mean(Wx[] s, ToDoubleFunction<Wx> f) {
        double sum = 0;
        for (int i = 0; i < 24; i++) sum += f.applyAsDouble(s[i]);
        return sum / 24;
    }

    private static String count(int n, String word) { return n + " " + word + (n == 1 ? "" : "s"); }

    private static String cap(String s) { return Character.toUpperCase(s.charAt(0)) + s.substring(1); }

    private static String sentence(String s) { return s.charAt(0) + s.substring(1).toLowerCase(Locale.ROOT); }

    private static double clamp(double v) { return Math.max(0, Math.min(1, v)); }

    /** Solar declination (radians) for a day of the year. */
    private static double declination(double n) { return Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (n + 10))); }

    /** Equation of time in minutes for a day of the year. */
    private static double eot(double n) {
        double b = 2 * Math.PI * (n - 81) / 364;
        return 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
    }

    /** Sunrise and sunset (epoch seconds) on a date given as days since 1970-01-01. */
    private static double[] sun(double lat, double lon, long date) {
        int n = LocalDate.ofEpochDay(date).getDayOfYear();
        double phi = Math.toRadians(lat), decl = declination(n);
        double noon = date * 86400 + (12 - lon / 15 - eot(n) / 60) * 3600;
        double cosH = (Math.sin(Math.toRadians(-0.83)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15 * 3600;   // polar day/night clamp
        return new double[] {Math.round(noon - half), Math.round(noon + half)};
    }

    /** The weather at one place and moment, in SI (°C, m/s, km, mm/h, hPa); a smooth function of both. */
    private static final class Wx {
        final long time;
        final String type;
        final double temp, apparent, dew, hum, pres, wind, gust, bearing, uv, vis, ozone, prob, rate;
        double cloud, sunEl;

        Wx(double lat, double lon, long t) {
            time = t;
            double h = t / 3600.0, phi = Math.toRadians(lat);
            long day = Math.floorDiv(t, 86400L);
            double n = LocalDate.ofEpochDay(day).getDayOfYear() + (t - day * 86400) / 86400.0, decl = declination(n);
            double solarHour = ((h + lon / 15 + eot(n) / 60) % 24 + 24) % 24;
            sunEl = Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(decl)
                    + Math.cos(phi) * Math.cos(decl) * Math.cos(Math.toRadians(15 * (solarHour - 12)))));
            double w = 0.5 + 0.3 * Math.sin(lat * 0.37 + lon * 0.23 + h * 0.13) + 0.2 * Math.sin(lat * 0.11 - lon * 0.29 + h * 0.047);
            prob = Math.round(clamp((w - 0.55) / 0.4) * 100) / 100.0;
            rate = prob >= 0.5 ? (prob - 0.4) * 5 : 0;
            cloud = clamp(1.25 * (w - 0.25));
            double season = Math.cos(2 * Math.PI * (n - 196) / 365.25) * Math.signum(lat);
            temp = 27 - 0.4 * Math.abs(lat) + 0.25 * Math.abs(lat) * season + (4 + 3 * (1 - cloud)) * Math.sin(2 * Math.PI * (solarHour - 9) / 24)
                    + 2.5 * Math.sin(lon * 0.17 + h / 37) - 2 * prob;
            type = temp <= 0 ? "snow" : temp <= 2 ? "sleet" : "rain";
            hum = clamp(0.35 + 0.6 * w + 0.2 * Math.cos(2 * Math.PI * (solarHour - 5) / 24));
            double g = Math.log(hum) + 17.62 * temp / (243.12 + temp);
            dew = 243.12 * g / (17.62 - g);
            pres = 1013 + 10 * Math.sin(lat * 0.05 + h / 53) - 20 * (w - 0.5);
            wind = 1.5 + 3.5 * (1 + Math.sin(lat * 0.21 + lon * 0.13 + h * 0.19)) + 5 * Math.max(0, w - 0.6);
            gust = wind * (1.4 + 0.3 * w);
            bearing = ((lon * 3 + lat * 2 + h * 4) % 360 + 360) % 360;
            double fog = clamp((hum - 0.8) / 0.1) * clamp((3.5 - wind) / 1.5);   // humid and calm
            vis = Math.max(0.2, 16.09 * (1 - 0.97 * fog) - 2 * rate);
            uv = Math.round(Math.pow(Math.max(0, Math.sin(Math.toRadians(sunEl))), 1.5) * 11 * (1 - 0.6 * cloud));
            ozone = 300 + 30 * Math.abs(Math.sin(phi)) * season + 10 * Math.sin(h / 71);
            double kmh = wind * 3.6;
            if (temp <= 10 && kmh > 4.8) {
                double v = Math.pow(kmh, 0.16);
                apparent = 13.12 + 0.6215 * temp - 11.37 * v + 0.3965 * temp * v;
            } else if (temp >= 27) {
                apparent = temp + 0.33 * hum * 6.105 * Math.exp(17.27 * temp / (237.7 + temp)) - 0.7 * wind - 4;
            } else {
                apparent = temp;
            }
        }

        String icon() {
            if (rate > 0) return type;
            if (vis < 1) return "fog";
            if (wind >= 9) return "wind";
            if (cloud >= 0.75) return "cloudy";
            String part = sunEl > 0 ? "day" : "night";
            return cloud >= 0.2 ? "partly-cloudy-" + part : "clear-" + part;
        }

        String summary() {
            if (rate > 0) return (rate < 1 ? "Light " : rate >= 2.5 ? "Heavy " : "") + cap(type);
            switch (icon()) {
                case "fog": return "Foggy";
                case "wind": return "Windy";
                case "cloudy": return cloud >= 0.95 ? "Overcast" : "Mostly Cloudy";
                case "clear-day": case "clear-night": return "Clear";
                default: return "Partly Cloudy";
            }
        }
    }

    /** Factors from SI for one units name; flags.units always names the one used. */
    private static final class Units {
        final boolean f;
        final double speed, dist, precip;

        Units(String name) {
            f = name.equals("us");
            speed = name.equals("si") ? 1 : name.equals("ca") ? 3.6 : 2.236936;   // m/s, km/h, mph
            dist = name.equals("si") || name.equals("ca") ? 1 : 0.621371;          // km or mi
            precip = f ? 1 / 25.4 : 1;                                              // mm/h or in/h
        }

        double temp(double c) { return f ? c * 9 / 5 + 32 : c; }
    }

    // ---- reverse geocoder and IP location ------------------------------------------------------

    /** "us", "gb", "ca" inside rough boxes around those countries, else null. */
    private static String region(double lat, double lon) {
        if (lat >= 24.5 && lat <= 49.4 && lon >= -125 && lon <= -66.9) return "us";
        if (lat >= 49.9 && lat <= 60.9 && lon >= -8.7 && lon <= 1.8) return "gb";
        if (lat >= 41.7 && lat <= 83.2 && lon >= -141 && lon <= -52.6) return "ca";
        return null;
    }

    private static String country(double lat, double lon) {
        String r = region(lat, lon);
        if (r == null) return (lat >= 0 ? "North" : "South") + (lon >= 0 ? "eastern" : "western") + " Hemisphere";
        return r.equals("us") ? "United States" : r.equals("gb") ? "United Kingdom" : "Canada";
    }

    private static String place(double lat, double lon) {
        return String.format(Locale.ROOT, "Town %.2f%s %.2f%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");
    }

    private static String reverse(double lat, double lon) {
        String town = place(lat, lon), country = country(lat, lon), code = region(lat, lon);
        String county = String.format(Locale.ROOT, "County %d%s %d%s", Math.round(Math.abs(lat)), lat >= 0 ? "N" : "S", Math.round(Math.abs(lon)), lon >= 0 ? "E" : "W");
        // The reply always uses the jsonv2 field names, for example category, whatever format asks
        // for. Nominatim names that field class under format=json and answers XML by default.
        Json j = new Json().open(null, '{').put("place_id", Math.round((lat + 90) * 100) * 36001 + Math.round((lon + 180) * 100))
                .put("licence", "Computed by weatherstub, a local stand-in")
                .put("lat", String.format(Locale.ROOT, "%.2f", lat)).put("lon", String.format(Locale.ROOT, "%.2f", lon))
                .put("category", "place").put("type", "town").put("name", town).put("display_name", town + ", " + county + ", " + country)
                .open("address", '{').put("town", town).put("county", county).put("country", country);
        if (code != null) j.put("country_code", code);
        return j.close('}').close('}').sb.toString();
    }

    private static String ipCity(InetAddress client) {
        long h = 0xcbf29ce484222325L;   // FNV-1a over the address bytes
        // Because the server binds only to the loopback address, every client hashes the same
        // bytes, so all IP-location replies name the same computed place.
        for (byte b : client.getAddress()) h = (h ^ (b & 0xff)) * 0x100000001b3L;
        double lat = Math.floorMod(h, 12000L) / 100.0 - 60, lon = Math.floorMod(h >>> 16, 36000L) / 100.0 - 180;
        String code = region(lat, lon);
        return new Json().open(null, '{').put("statusCode", "OK").put("statusMessage", "").put("ipAddress", client.getHostAddress())
                .put("countryCode", code == null ? "-" : code.toUpperCase(Locale.ROOT)).put("countryName", country(lat, lon))
                .put("regionName", "-").put("cityName", place(lat, lon)).put("zipCode", "-")
                .put("latitude", String.format(Locale.ROOT, "%.2f", lat)).put("longitude", String.format(Locale.ROOT, "%.2f", lon))
                .put("timeZone", String.format(Locale.ROOT, "%+03d:00", Math.round(lon / 15))).close('}').sb.toString();
    }

    /** Just enough JSON writing: commas go in by looking at the last character written. */
    private static final class Json {
        final StringBuilder sb = new StringBuilder();

        Json open(String key, char bracket) { key(key); sb.append(bracket); return this; }

        Json close(char bracket) { sb.append(bracket); return this; }

        /** Doubles are rounded to 4 decimals; strings are quoted; other values go as they print. */
        Json put(String key, Object v) {
            key(key);
            if (v instanceof String) quote((String) v);
            else if (v instanceof Double) sb.append(Math.round((Double) v * 10000) / 10000.0 + 0.0);
            else sb.append(v);
            return this;
        }

        private void key(String key) {
            char c = sb.length() == 0 ? '{' : sb.charAt(sb.length() - 1);
            if (c != '{' && c != '[' && c != ':') sb.append(',');
            if (key != null) { quote(key); sb.append(':'); }
        }

        private void quote(String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
