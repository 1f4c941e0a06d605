package app.weather.network;

import a.c.d.r;

import app.weather.model.Forecast;

import k.k0.o;
import k.k0.p;

public interface ApiServices {
    /**
     * lokacija fills the path below the base URL. lang and units are added as query parameters.
     */
    @k.k0.d_2("{lokacija}?")
    Object getWeather(@o("lokacija") String lokacija, @p("lang") String lang, @p("units") String units, h.m.c_2<? super Forecast> continuation);

    /**
     * lon and lat are appended to the fixed query string.
     */
    @k.k0.d_2("reverse?format=jsonv2&addressdetails=1&email=user@mail.example")
    Object reverseGeocode(@p("lon") String lon, @p("lat") String lat, h.m.c_2<? super r> continuation);
}
