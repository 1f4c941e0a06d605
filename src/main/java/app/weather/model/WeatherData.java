/*
 * Holds one record of 44 values: 42 final fields that Gson fills from the JSON keys named in their
 * @SerializedName annotations, plus the mutable hourlyShowDate and hourlyLikelyRain, which carry
 * no annotation. Instances come from the full constructor, from the mask constructor that swaps
 * chosen arguments for fixed values (999, 999.0f, "" or false), or from the no-argument
 * constructor, which sets every mask bit. writeToParcel and WeatherDataCreator.createFromParcel
 * must handle the 44 fields in one identical order and type sequence. equals, hashCode and
 * toString each cover every field, the two mutable ones included.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class WeatherData implements Parcelable {

    /**
     * Android's Parcelable mechanism looks up this static field by the name CREATOR to rebuild
     * instances and arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new WeatherDataCreator();

    @SerializedName("time")
    public final long time;
    @SerializedName("summary")
    public final String summary;
    @SerializedName("icon")
    public final String icon;
    @SerializedName("sunriseTime")
    public final long sunriseTime;
    @SerializedName("sunsetTime")
    public final long sunsetTime;
    @SerializedName("moonPhase")
    public final float moonPhase;
    @SerializedName("precipAccumulation")
    public final float precipAccumulation;
    @SerializedName("precipIntensity")
    public final float precipIntensity;
    @SerializedName("precipIntensityMax")
    public final float precipIntensityMax;
    @SerializedName("precipIntensityMaxTime")
    public final long precipIntensityMaxTime;
    @SerializedName("precipProbability")
    public final float precipProbability;
    @SerializedName("precipType")
    public final String precipType;
    @SerializedName("temperature")
    public final float temperature;
    @SerializedName("temperatureHigh")
    public final float temperatureHigh;
    @SerializedName("temperatureHighTime")
    public final long temperatureHighTime;
    @SerializedName("temperatureLow")
    public final float temperatureLow;
    @SerializedName("temperatureLowTime")
    public final long temperatureLowTime;
    @SerializedName("apparentTemperatureHigh")
    public final float apparentTemperatureHigh;
    @SerializedName("apparentTemperatureHighTime")
    public final long apparentTemperatureHighTime;
    @SerializedName("apparentTemperatureLow")
    public final float apparentTemperatureLow;
    @SerializedName("apparentTemperatureLowTime")
    public final long apparentTemperatureLowTime;
    @SerializedName("dewPoint")
    public final float dewPoint;
    @SerializedName("humidity")
    public final float humidity;
    @SerializedName("pressure")
    public final float pressure;
    @SerializedName("windSpeed")
    public final float windSpeed;
    @SerializedName("windGust")
    public final float windGust;
    @SerializedName("windGustTime")
    public final long windGustTime;
    @SerializedName("windBearing")
    public final float windBearing;
    @SerializedName("cloudCover")
    public final float cloudCover;
    @SerializedName("uvIndex")
    public final float uvIndex;
    @SerializedName("uvIndexTime")
    public final long uvIndexTime;
    @SerializedName("visibility")
    public final float visibility;
    @SerializedName("ozone")
    public final float ozone;
    @SerializedName("temperatureMin")
    public final float temperatureMin;
    @SerializedName("temperatureMinTime")
    public final long temperatureMinTime;
    @SerializedName("temperatureMax")
    public final float temperatureMax;
    @SerializedName("temperatureMaxTime")
    public final long temperatureMaxTime;
    @SerializedName("apparentTemperature")
    public final float apparentTemperature;
    @SerializedName("apparentTemperatureMin")
    public final float apparentTemperatureMin;
    @SerializedName("apparentTemperatureMinTime")
    public final long apparentTemperatureMinTime;
    @SerializedName("apparentTemperatureMax")
    public final float apparentTemperatureMax;
    @SerializedName("apparentTemperatureMaxTime")
    public final long apparentTemperatureMaxTime;
    public boolean hourlyShowDate;
    public String hourlyLikelyRain;

    public WeatherData() {
        // Passes mask -1 (all 32 bits set) and mask2 4095 (0xFFF, the low 12 bits set). This
        // covers the 32 fields driven by mask and the 12 driven by mask2, so every field gets its
        // fallback: 999 for longs, 999.0f for floats, "" for strings and false for the boolean,
        // and the explicit zeros and nulls passed here are ignored. When a class has a no-argument
        // constructor, Gson calls it, so a key missing from the JSON leaves its field at these
        // values.
        this(0, null, null, 0, 0, 0, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, null, -1, 4095);
    }

    public WeatherData(long time, String summary, String icon, long sunriseTime, long sunsetTime, float moonPhase, float precipAccumulation, float precipIntensity, float precipIntensityMax, long precipIntensityMaxTime, float precipProbability, String precipType, float temperature, float temperatureHigh, long temperatureHighTime, float temperatureLow, long temperatureLowTime, float apparentTemperatureHigh, long apparentTemperatureHighTime, float apparentTemperatureLow, long apparentTemperatureLowTime, float dewPoint, float humidity, float pressure, float windSpeed, float windGust, long windGustTime, float windBearing, float cloudCover, float uvIndex, long uvIndexTime, float visibility, float ozone, float temperatureMin, long temperatureMinTime, float temperatureMax, long temperatureMaxTime, float apparentTemperature, float apparentTemperatureMin, long apparentTemperatureMinTime, float apparentTemperatureMax, long apparentTemperatureMaxTime, boolean hourlyShowDate, String hourlyLikelyRain) {
        // Each argument is stored unchanged, with no range or null checks; null strings are
        // accepted and survive parceling, because Parcel.writeString and readString both handle
        // null.
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
        this.moonPhase = moonPhase;
        this.precipAccumulation = precipAccumulation;
        this.precipIntensity = precipIntensity;
        this.precipIntensityMax = precipIntensityMax;
        this.precipIntensityMaxTime = precipIntensityMaxTime;
        this.precipProbability = precipProbability;
        this.precipType = precipType;
        this.temperature = temperature;
        this.temperatureHigh = temperatureHigh;
        this.temperatureHighTime = temperatureHighTime;
        this.temperatureLow = temperatureLow;
        this.temperatureLowTime = temperatureLowTime;
        this.apparentTemperatureHigh = apparentTemperatureHigh;
        this.apparentTemperatureHighTime = apparentTemperatureHighTime;
        this.apparentTemperatureLow = apparentTemperatureLow;
        this.apparentTemperatureLowTime = apparentTemperatureLowTime;
        this.dewPoint = dewPoint;
        this.humidity = humidity;
        this.pressure = pressure;
        this.windSpeed = windSpeed;
        this.windGust = windGust;
        this.windGustTime = windGustTime;
        this.windBearing = windBearing;
        this.cloudCover = cloudCover;
        this.uvIndex = uvIndex;
        this.uvIndexTime = uvIndexTime;
        this.visibility = visibility;
        this.ozone = ozone;
        this.temperatureMin = temperatureMin;
        this.temperatureMinTime = temperatureMinTime;
        this.temperatureMax = temperatureMax;
        this.temperatureMaxTime = temperatureMaxTime;
        this.apparentTemperature = apparentTemperature;
        this.apparentTemperatureMin = apparentTemperatureMin;
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
        this.apparentTemperatureMax = apparentTemperatureMax;
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
        this.hourlyShowDate = hourlyShowDate;
        this.hourlyLikelyRain = hourlyLikelyRain;
    }

    // Each set bit in the masks replaces the matching argument with its default value.
    public WeatherData(long time, String summary, String icon, long sunriseTime, long sunsetTime, float moonPhase, float precipAccumulation, float precipIntensity, float precipIntensityMax, long precipIntensityMaxTime, float precipProbability, String precipType, float temperature, float temperatureHigh, long temperatureHighTime, float temperatureLow, long temperatureLowTime, float apparentTemperatureHigh, long apparentTemperatureHighTime, float apparentTemperatureLow, long apparentTemperatureLowTime, float dewPoint, float humidity, float pressure, float windSpeed, float windGust, long windGustTime, float windBearing, float cloudCover, float uvIndex, long uvIndexTime, float visibility, float ozone, float temperatureMin, long temperatureMinTime, float temperatureMax, long temperatureMaxTime, float apparentTemperature, float apparentTemperatureMin, long apparentTemperatureMinTime, float apparentTemperatureMax, long apparentTemperatureMaxTime, boolean hourlyShowDate, String hourlyLikelyRain, int mask, int mask2) {
        // mask drives the first 32 parameters, from time to visibility, one bit each from 1 up to
        // Integer.MIN_VALUE (bit 31); mask2 drives the last 12, from ozone to hourlyLikelyRain,
        // from 1 up to 2048. For example, mask = 4097 (1 | 4096) with mask2 = 0 replaces time with
        // 999 and temperature with 999.0f and keeps every other argument. A new field needs the
        // next free bit here, and the no-argument constructor's mask2 must grow to match (4095 to
        // 8191 for a thirteenth bit).
        this((mask & 1) != 0 ? 999 : time, (mask & 2) != 0 ? "" : summary, (mask & 4) != 0 ? "" : icon, (mask & 8) != 0 ? 999 : sunriseTime, (mask & 16) != 0 ? 999 : sunsetTime, (mask & 32) != 0 ? 999.0f : moonPhase, (mask & 64) != 0 ? 999.0f : precipAccumulation, (mask & 128) != 0 ? 999.0f : precipIntensity, (mask & 256) != 0 ? 999.0f : precipIntensityMax, (mask & 512) != 0 ? 999 : precipIntensityMaxTime, (mask & 1024) != 0 ? 999.0f : precipProbability, (mask & 2048) != 0 ? "" : precipType, (mask & 4096) != 0 ? 999.0f : temperature, (mask & 8192) != 0 ? 999.0f : temperatureHigh, (mask & 16384) != 0 ? 999 : temperatureHighTime, (mask & 32768) != 0 ? 999.0f : temperatureLow, (mask & 65536) != 0 ? 999 : temperatureLowTime, (mask & 131072) != 0 ? 999.0f : apparentTemperatureHigh, (mask & 262144) != 0 ? 999 : apparentTemperatureHighTime, (mask & 524288) != 0 ? 999.0f : apparentTemperatureLow, (mask & 1048576) != 0 ? 999 : apparentTemperatureLowTime, (mask & 2097152) != 0 ? 999.0f : dewPoint, (mask & 4194304) != 0 ? 999.0f : humidity, (mask & 8388608) != 0 ? 999.0f : pressure, (mask & 16777216) != 0 ? 999.0f : windSpeed, (mask & 33554432) != 0 ? 999.0f : windGust, (mask & 67108864) != 0 ? 999 : windGustTime, (mask & 134217728) != 0 ? 999.0f : windBearing, (mask & 268435456) != 0 ? 999.0f : cloudCover, (mask & 536870912) != 0 ? 999.0f : uvIndex, (mask & 1073741824) != 0 ? 999 : uvIndexTime, (mask & Integer.MIN_VALUE) != 0 ? 999.0f : visibility, (mask2 & 1) != 0 ? 999.0f : ozone, (mask2 & 2) != 0 ? 999.0f : temperatureMin, (mask2 & 4) != 0 ? 999 : temperatureMinTime, (mask2 & 8) != 0 ? 999.0f : temperatureMax, (mask2 & 16) != 0 ? 999 : temperatureMaxTime, (mask2 & 32) != 0 ? 999.0f : apparentTemperature, (mask2 & 64) != 0 ? 999.0f : apparentTemperatureMin, (mask2 & 128) != 0 ? 999 : apparentTemperatureMinTime, (mask2 & 256) != 0 ? 999.0f : apparentTemperatureMax, (mask2 & 512) != 0 ? 999 : apparentTemperatureMaxTime, (mask2 & 1024) != 0 ? false : hourlyShowDate, (mask2 & 2048) != 0 ? "" : hourlyLikelyRain);
    }

    public final long getTime() {
        return this.time;
    }

    public final float getPrecipAccumulation() {
        return this.precipAccumulation;
    }

    public final float getPrecipProbability() {
        return this.precipProbability;
    }

    public final String getPrecipType() {
        // May be null when the full constructor, a parcel or the JSON supplied null; the mask
        // constructors store "" only when bit 2048 of mask is set.
        return this.precipType;
    }

    public final String getHourlyLikelyRain() {
        // Returns whatever is currently stored, since this field is mutable; it is "" after the
        // no-argument constructor and may be null after the full one.
        return this.hourlyLikelyRain;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; every field is a primitive or a String.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The writes below set the parcel layout: createFromParcel reads the same 44 values in the
        // same order and with the same types. Inserting, removing or reordering a write needs the
        // matching change there, or every later field is misread.
        parcel.writeLong(this.time);
        parcel.writeString(this.summary);
        parcel.writeString(this.icon);
        parcel.writeLong(this.sunriseTime);
        parcel.writeLong(this.sunsetTime);
        parcel.writeFloat(this.moonPhase);
        parcel.writeFloat(this.precipAccumulation);
        parcel.writeFloat(this.precipIntensity);
        parcel.writeFloat(this.precipIntensityMax);
        parcel.writeLong(this.precipIntensityMaxTime);
        parcel.writeFloat(this.precipProbability);
        parcel.writeString(this.precipType);
        parcel.writeFloat(this.temperature);
        parcel.writeFloat(this.temperatureHigh);
        parcel.writeLong(this.temperatureHighTime);
        parcel.writeFloat(this.temperatureLow);
        parcel.writeLong(this.temperatureLowTime);
        parcel.writeFloat(this.apparentTemperatureHigh);
        parcel.writeLong(this.apparentTemperatureHighTime);
        parcel.writeFloat(this.apparentTemperatureLow);
        parcel.writeLong(this.apparentTemperatureLowTime);
        parcel.writeFloat(this.dewPoint);
        parcel.writeFloat(this.humidity);
        parcel.writeFloat(this.pressure);
        parcel.writeFloat(this.windSpeed);
        parcel.writeFloat(this.windGust);
        parcel.writeLong(this.windGustTime);
        parcel.writeFloat(this.windBearing);
        parcel.writeFloat(this.cloudCover);
        parcel.writeFloat(this.uvIndex);
        parcel.writeLong(this.uvIndexTime);
        parcel.writeFloat(this.visibility);
        parcel.writeFloat(this.ozone);
        parcel.writeFloat(this.temperatureMin);
        parcel.writeLong(this.temperatureMinTime);
        parcel.writeFloat(this.temperatureMax);
        parcel.writeLong(this.temperatureMaxTime);
        parcel.writeFloat(this.apparentTemperature);
        parcel.writeFloat(this.apparentTemperatureMin);
        parcel.writeLong(this.apparentTemperatureMinTime);
        parcel.writeFloat(this.apparentTemperatureMax);
        parcel.writeLong(this.apparentTemperatureMaxTime);
        // The boolean goes in as an int, 1 for true and 0 for false; the creator turns it back
        // with readInt() != 0, so any non-zero int reads as true.
        parcel.writeInt(this.hourlyShowDate ? 1 : 0);
        parcel.writeString(this.hourlyLikelyRain);
    }

    public static final class WeatherDataCreator implements Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read fills the constructor parameter
            // in the position where writeToParcel wrote it. The sequence of readLong, readString,
            // readFloat and readInt calls must mirror the writes type for type, or longs and
            // floats are read from the wrong bytes.
            return new WeatherData(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), in.readFloat(), in.readString(), in.readFloat(), in.readFloat(), in.readLong(), in.readFloat(), in.readLong(), in.readFloat(), in.readLong(), in.readFloat(), in.readLong(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), in.readFloat(), in.readLong(), in.readFloat(), in.readFloat(), in.readLong(), in.readFloat(), in.readLong(), in.readInt() != 0, in.readString());
        }
        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null, which Parcel
            // fills when it reads typed arrays.
            return new WeatherData[size];
        }
    }

    public boolean equals(Object other) {
        // Reference equality returns true at once; any other object that is not a WeatherData,
        // null included, returns false.
        if (this != other) {
            if (other instanceof WeatherData) {
                WeatherData weatherData = (WeatherData) other;
                // Floats go through Float.compare, so NaN equals NaN and 0.0f differs from -0.0f;
                // longs and the boolean use ==, and strings use the null-safe Intrinsics.areEqual.
                // The && chain stops at the first field that differs.
                return this.time == weatherData.time && Intrinsics.areEqual(this.summary, weatherData.summary) && Intrinsics.areEqual(this.icon, weatherData.icon) && this.sunriseTime == weatherData.sunriseTime && this.sunsetTime == weatherData.sunsetTime && Float.compare(this.moonPhase, weatherData.moonPhase) == 0 && Float.compare(this.precipAccumulation, weatherData.precipAccumulation) == 0 && Float.compare(this.precipIntensity, weatherData.precipIntensity) == 0 && Float.compare(this.precipIntensityMax, weatherData.precipIntensityMax) == 0 && this.precipIntensityMaxTime == weatherData.precipIntensityMaxTime && Float.compare(this.precipProbability, weatherData.precipProbability) == 0 && Intrinsics.areEqual(this.precipType, weatherData.precipType) && Float.compare(this.temperature, weatherData.temperature) == 0 && Float.compare(this.temperatureHigh, weatherData.temperatureHigh) == 0 && this.temperatureHighTime == weatherData.temperatureHighTime && Float.compare(this.temperatureLow, weatherData.temperatureLow) == 0 && this.temperatureLowTime == weatherData.temperatureLowTime && Float.compare(this.apparentTemperatureHigh, weatherData.apparentTemperatureHigh) == 0 && this.apparentTemperatureHighTime == weatherData.apparentTemperatureHighTime && Float.compare(this.apparentTemperatureLow, weatherData.apparentTemperatureLow) == 0 && this.apparentTemperatureLowTime == weatherData.apparentTemperatureLowTime && Float.compare(this.dewPoint, weatherData.dewPoint) == 0 && Float.compare(this.humidity, weatherData.humidity) == 0 && Float.compare(this.pressure, weatherData.pressure) == 0 && Float.compare(this.windSpeed, weatherData.windSpeed) == 0 && Float.compare(this.windGust, weatherData.windGust) == 0 && this.windGustTime == weatherData.windGustTime && Float.compare(this.windBearing, weatherData.windBearing) == 0 && Float.compare(this.cloudCover, weatherData.cloudCover) == 0 && Float.compare(this.uvIndex, weatherData.uvIndex) == 0 && this.uvIndexTime == weatherData.uvIndexTime && Float.compare(this.visibility, weatherData.visibility) == 0 && Float.compare(this.ozone, weatherData.ozone) == 0 && Float.compare(this.temperatureMin, weatherData.temperatureMin) == 0 && this.temperatureMinTime == weatherData.temperatureMinTime && Float.compare(this.temperatureMax, weatherData.temperatureMax) == 0 && this.temperatureMaxTime == weatherData.temperatureMaxTime && Float.compare(this.apparentTemperature, weatherData.apparentTemperature) == 0 && Float.compare(this.apparentTemperatureMin, weatherData.apparentTemperatureMin) == 0 && this.apparentTemperatureMinTime == weatherData.apparentTemperatureMinTime && Float.compare(this.apparentTemperatureMax, weatherData.apparentTemperatureMax) == 0 && this.apparentTemperatureMaxTime == weatherData.apparentTemperatureMaxTime && this.hourlyShowDate == weatherData.hourlyShowDate && Intrinsics.areEqual(this.hourlyLikelyRain, weatherData.hourlyLikelyRain);
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Builds a 31-multiplier chain over the fields in the same order as equals. Every field
        // read here must also be compared in equals, so that equal instances keep equal hashes.
        long time = this.time;
        // Each long is folded to an int by XORing its high and low halves, as Long.hashCode does;
        // for time = 999 the high half is 0, so the folded value is 999. A null string adds 0.
        int hash = ((int) (time ^ (time >>> 32)) * 31 + (this.summary != null ? this.summary.hashCode() : 0)) * 31;
        hash = (hash + (this.icon != null ? this.icon.hashCode() : 0)) * 31;
        long sunriseTime = this.sunriseTime;
        long sunsetTime = this.sunsetTime;
        // Each StringUtils.combineFloatHash call takes a float, the running hash and 31, and its
        // return value becomes the running hash for the next step. Long fields are folded in
        // between these calls: each is added to the running hash, which is then multiplied by 31
        // before it is passed on.
        hash = StringUtils.combineFloatHash(this.moonPhase, ((hash + (int) (sunriseTime ^ (sunriseTime >>> 32))) * 31 + (int) (sunsetTime ^ (sunsetTime >>> 32))) * 31, 31);
        hash = StringUtils.combineFloatHash(this.precipAccumulation, hash, 31);
        hash = StringUtils.combineFloatHash(this.precipIntensity, hash, 31);
        hash = StringUtils.combineFloatHash(this.precipIntensityMax, hash, 31);
        long precipIntensityMaxTime = this.precipIntensityMaxTime;
        hash = StringUtils.combineFloatHash(this.precipProbability, (hash + (int) (precipIntensityMaxTime ^ (precipIntensityMaxTime >>> 32))) * 31, 31);
        hash = (hash + (this.precipType != null ? this.precipType.hashCode() : 0)) * 31;
        hash = StringUtils.combineFloatHash(this.temperature, hash, 31);
        hash = StringUtils.combineFloatHash(this.temperatureHigh, hash, 31);
        long temperatureHighTime = this.temperatureHighTime;
        hash = StringUtils.combineFloatHash(this.temperatureLow, (hash + (int) (temperatureHighTime ^ (temperatureHighTime >>> 32))) * 31, 31);
        long temperatureLowTime = this.temperatureLowTime;
        hash = StringUtils.combineFloatHash(this.apparentTemperatureHigh, (hash + (int) (temperatureLowTime ^ (temperatureLowTime >>> 32))) * 31, 31);
        long apparentTemperatureHighTime = this.apparentTemperatureHighTime;
        hash = StringUtils.combineFloatHash(this.apparentTemperatureLow, (hash + (int) (apparentTemperatureHighTime ^ (apparentTemperatureHighTime >>> 32))) * 31, 31);
        long apparentTemperatureLowTime = this.apparentTemperatureLowTime;
        hash = StringUtils.combineFloatHash(this.dewPoint, (hash + (int) (apparentTemperatureLowTime ^ (apparentTemperatureLowTime >>> 32))) * 31, 31);
        hash = StringUtils.combineFloatHash(this.humidity, hash, 31);
        hash = StringUtils.combineFloatHash(this.pressure, hash, 31);
        hash = StringUtils.combineFloatHash(this.windSpeed, hash, 31);
        hash = StringUtils.combineFloatHash(this.windGust, hash, 31);
        long windGustTime = this.windGustTime;
        hash = StringUtils.combineFloatHash(this.windBearing, (hash + (int) (windGustTime ^ (windGustTime >>> 32))) * 31, 31);
        hash = StringUtils.combineFloatHash(this.cloudCover, hash, 31);
        hash = StringUtils.combineFloatHash(this.uvIndex, hash, 31);
        long uvIndexTime = this.uvIndexTime;
        hash = StringUtils.combineFloatHash(this.visibility, (hash + (int) (uvIndexTime ^ (uvIndexTime >>> 32))) * 31, 31);
        hash = StringUtils.combineFloatHash(this.ozone, hash, 31);
        hash = StringUtils.combineFloatHash(this.temperatureMin, hash, 31);
        long temperatureMinTime = this.temperatureMinTime;
        hash = StringUtils.combineFloatHash(this.temperatureMax, (hash + (int) (temperatureMinTime ^ (temperatureMinTime >>> 32))) * 31, 31);
        long temperatureMaxTime = this.temperatureMaxTime;
        hash = StringUtils.combineFloatHash(this.apparentTemperature, (hash + (int) (temperatureMaxTime ^ (temperatureMaxTime >>> 32))) * 31, 31);
        hash = StringUtils.combineFloatHash(this.apparentTemperatureMin, hash, 31);
        long apparentTemperatureMinTime = this.apparentTemperatureMinTime;
        hash = StringUtils.combineFloatHash(this.apparentTemperatureMax, (hash + (int) (apparentTemperatureMinTime ^ (apparentTemperatureMinTime >>> 32))) * 31, 31);
        long apparentTemperatureMaxTime = this.apparentTemperatureMaxTime;
        // Here the fold is written (x >>> 32) ^ x, which gives the same value as the other folds
        // because XOR is commutative. The boolean adds 1 or 0, not the 1231 or 1237 of
        // Boolean.hashCode.
        hash = ((hash + (int) ((apparentTemperatureMaxTime >>> 32) ^ apparentTemperatureMaxTime)) * 31 + (this.hourlyShowDate ? 1 : 0)) * 31;
        // hourlyLikelyRain is the last term and is added without a further multiply by 31.
        return hash + (this.hourlyLikelyRain != null ? this.hourlyLikelyRain.hashCode() : 0);
    }

    public String toString() {
        // Lists every field as name=value in declaration order, under the label "Data(" rather
        // than the class name; floats print through StringBuilder's float formatting, so 999.0f
        // shows as 999.0.
        StringBuilder sb = StringUtils.newBuilderOf("Data(time=");
        sb.append(this.time);
        sb.append(", summary=");
        sb.append(this.summary);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", sunriseTime=");
        sb.append(this.sunriseTime);
        sb.append(", sunsetTime=");
        sb.append(this.sunsetTime);
        sb.append(", moonPhase=");
        sb.append(this.moonPhase);
        sb.append(", precipAccumulation=");
        sb.append(this.precipAccumulation);
        sb.append(", precipIntensity=");
        sb.append(this.precipIntensity);
        sb.append(", precipIntensityMax=");
        sb.append(this.precipIntensityMax);
        sb.append(", precipIntensityMaxTime=");
        sb.append(this.precipIntensityMaxTime);
        sb.append(", precipProbability=");
        sb.append(this.precipProbability);
        sb.append(", precipType=");
        sb.append(this.precipType);
        sb.append(", temperature=");
        sb.append(this.temperature);
        sb.append(", temperatureHigh=");
        sb.append(this.temperatureHigh);
        sb.append(", temperatureHighTime=");
        sb.append(this.temperatureHighTime);
        sb.append(", temperatureLow=");
        sb.append(this.temperatureLow);
        sb.append(", temperatureLowTime=");
        sb.append(this.temperatureLowTime);
        sb.append(", apparentTemperatureHigh=");
        sb.append(this.apparentTemperatureHigh);
        sb.append(", apparentTemperatureHighTime=");
        sb.append(this.apparentTemperatureHighTime);
        sb.append(", apparentTemperatureLow=");
        sb.append(this.apparentTemperatureLow);
        sb.append(", apparentTemperatureLowTime=");
        sb.append(this.apparentTemperatureLowTime);
        sb.append(", dewPoint=");
        sb.append(this.dewPoint);
        sb.append(", humidity=");
        sb.append(this.humidity);
        sb.append(", pressure=");
        sb.append(this.pressure);
        sb.append(", windSpeed=");
        sb.append(this.windSpeed);
        sb.append(", windGust=");
        sb.append(this.windGust);
        sb.append(", windGustTime=");
        sb.append(this.windGustTime);
        sb.append(", windBearing=");
        sb.append(this.windBearing);
        sb.append(", cloudCover=");
        sb.append(this.cloudCover);
        sb.append(", uvIndex=");
        sb.append(this.uvIndex);
        sb.append(", uvIndexTime=");
        sb.append(this.uvIndexTime);
        sb.append(", visibility=");
        sb.append(this.visibility);
        sb.append(", ozone=");
        sb.append(this.ozone);
        sb.append(", temperatureMin=");
        sb.append(this.temperatureMin);
        sb.append(", temperatureMinTime=");
        sb.append(this.temperatureMinTime);
        sb.append(", temperatureMax=");
        sb.append(this.temperatureMax);
        sb.append(", temperatureMaxTime=");
        sb.append(this.temperatureMaxTime);
        sb.append(", apparentTemperature=");
        sb.append(this.apparentTemperature);
        sb.append(", apparentTemperatureMin=");
        sb.append(this.apparentTemperatureMin);
        sb.append(", apparentTemperatureMinTime=");
        sb.append(this.apparentTemperatureMinTime);
        sb.append(", apparentTemperatureMax=");
        sb.append(this.apparentTemperatureMax);
        sb.append(", apparentTemperatureMaxTime=");
        sb.append(this.apparentTemperatureMaxTime);
        sb.append(", hourlyShowDate=");
        sb.append(this.hourlyShowDate);
        sb.append(", hourlyLikelyRain=");
        // The last value and the closing ")" go to StringUtils.appendTwo, and its result is
        // returned as the finished string.
        return StringUtils.appendTwo(sb, this.hourlyLikelyRain, ")");
    }
}
