/*
 * Holds the current weather conditions as a mutable record whose fields Gson fills from the JSON
 * keys named in SerializedName, and that Android components pass to each other as a Parcelable.
 * Three constructors chain together: the no-argument one hands a mask with every bit set to the
 * masked constructor, which replaces each masked argument by its default and then calls the full
 * constructor, where the three strings are checked for null. writeToParcel and
 * CurrentlyCreator.createFromParcel must handle the 21 fields in one shared order. equals and
 * hashCode both treat floats by their bit patterns, so they stay consistent with each other.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class Currently implements Parcelable
{

  /**
   * Gson matches JSON keys by these SerializedName values rather than the field names, so a field
   * can be renamed but its key cannot change without breaking parsing.
   */
  @SerializedName("time")
  public long time;
  @SerializedName("summary")
  public String summary;
  @SerializedName("icon")
  public String icon;
  @SerializedName("nearestStormDistance")
  public float nearestStormDistance;
  @SerializedName("nearestStormBearing")
  public float nearestStormBearing;
  @SerializedName("precipIntensity")
  public float precipIntensity;
  @SerializedName("precipIntensityError")
  public float precipIntensityError;
  @SerializedName("precipProbability")
  public float precipProbability;
  @SerializedName("precipType")
  public String precipType;
  @SerializedName("temperature")
  public float temperature;
  @SerializedName("apparentTemperature")
  public float apparentTemperature;
  @SerializedName("dewPoint")
  public float dewPoint;
  @SerializedName("humidity")
  public float humidity;
  @SerializedName("pressure")
  public float pressure;
  @SerializedName("windSpeed")
  public float windSpeed;
  @SerializedName("windGust")
  public float windGust;
  @SerializedName("windBearing")
  public float windBearing;
  @SerializedName("cloudCover")
  public float cloudCover;
  @SerializedName("uvIndex")
  public float uvIndex;
  @SerializedName("visibility")
  public float visibility;
  @SerializedName("ozone")
  public float ozone;
  /**
   * Android finds this public static CREATOR field by name when unparcelling, so its name and
   * modifiers must stay as they are.
   */
  public static final Parcelable.Creator CREATOR = new CurrentlyCreator();

  /**
   * Only some fields have getters; every field is also public and non-final, so code can read or
   * assign it directly without passing through the setters' null checks.
   */
  public long getTime() {
    return this.time;
  }
  public float getWindSpeed() {
    return this.windSpeed;
  }
  public float getUvIndex() {
    return this.uvIndex;
  }
  public float getPrecipIntensity() {
    return this.precipIntensity;
  }
  public float getPrecipProbability() {
    return this.precipProbability;
  }
  public float getHumidity() {
    return this.humidity;
  }
  public float getNearestStormDistance() {
    return this.nearestStormDistance;
  }
  public float getNearestStormBearing() {
    return this.nearestStormBearing;
  }
  public float getWindBearing() {
    return this.windBearing;
  }
  public float getWindGust() {
    return this.windGust;
  }
  public String getIcon() {
    return this.icon;
  }
  public String getPrecipType() {
    return this.precipType;
  }

  /**
   * Each setter throws on null before assigning, so the previous value stays in place and icon,
   * precipType and summary cannot be cleared through these methods.
   */
  public void setIcon(String icon) {
    if (icon == null) {
      Intrinsics.checkNotNullParameter(icon, "<set-?>");
      throw null;
    }
    this.icon = icon;
  }
  public void setPrecipType(String precipType) {
    if (precipType == null) {
      Intrinsics.checkNotNullParameter(precipType, "<set-?>");
      throw null;
    }
    this.precipType = precipType;
  }
  public void setSummary(String summary) {
    if (summary == null) {
      Intrinsics.checkNotNullParameter(summary, "<set-?>");
      throw null;
    }
    this.summary = summary;
  }



  /**
   * Assigns every argument unchanged; it is the constructor the other two end in and the one
   * createFromParcel calls.
   */
  public Currently(long mTime, String summary, String mIcon,
                   float pNearestStormDistance, float pNearestStormBearing,
                   float pPrecipIntensity, float pPrecipIntensityError,
                   float pPrecipProbability, String precipType, float pTemperature,
                   float pApparentTemperature, float pDewPoint, float pHumidity, float pPressure,
                   float pWindSpeed, float pWindGust, float pWindBearing,
                   float pCloudCover, float pUvIndex, float pVisibility, float pOzone)
  {

    // Only the three string parameters are checked, and a null among them throws before any field
    // is set; the no-argument constructor passes null placeholders and relies on the mask to swap
    // them for "" before they reach this point.
    if (summary == null) {
      Intrinsics.checkNotNullParameter(summary, "summary");
      throw null;
    }
    if (mIcon == null) {
      Intrinsics.checkNotNullParameter(mIcon, "icon");
      throw null;
    }
    if (precipType == null) {
      Intrinsics.checkNotNullParameter(precipType, "precipType");
      throw null;
    }

    this.time = mTime;
    this.summary = summary;
    this.icon = mIcon;
    this.nearestStormDistance = pNearestStormDistance;
    this.nearestStormBearing = pNearestStormBearing;
    this.precipIntensity = pPrecipIntensity;
    this.precipIntensityError = pPrecipIntensityError;
    this.precipProbability = pPrecipProbability;
    this.precipType = precipType;
    this.temperature = pTemperature;
    this.apparentTemperature = pApparentTemperature;
    this.dewPoint = pDewPoint;
    this.humidity = pHumidity;
    this.pressure = pPressure;
    this.windSpeed = pWindSpeed;
    this.windGust = pWindGust;
    this.windBearing = pWindBearing;
    this.cloudCover = pCloudCover;
    this.uvIndex = pUvIndex;
    this.visibility = pVisibility;
    this.ozone = pOzone;
  }

  /**
   * The mask 2097151 is 0x1FFFFF, bits 0 through 20, one bit for each of the 21 fields, so every
   * placeholder argument here is discarded: the result has time 999, empty summary, icon and
   * precipType, and 999.0 in every float field. A field added without its own mask bit would keep
   * its placeholder, which for a string is null and fails the null check.
   */
  public Currently()
  {
    this(0L, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
         0.0F, 0.0F, 0.0F, 2097151);
  }

  // Each set bit in the mask replaces the matching argument by its default value.
  public Currently(long mTime, String summary, String mIcon,
                   float pNearestStormDistance, float pNearestStormBearing,
                   float pPrecipIntensity, float pPrecipIntensityError,
                   float pPrecipProbability, String precipType, float pTemperature,
                   float pApparentTemperature, float pDewPoint, float pHumidity, float pPressure,
                   float pWindSpeed, float pWindGust, float pWindBearing,
                   float pCloudCover, float pUvIndex, float pVisibility, float pOzone, int mask)
  {
    // Bit n guards the nth argument in declaration order, from 0x1 for time through 0x2 summary
    // and 0x4 icon up to 0x100000 for ozone. precipType's test is written the other way round,
    // with == 0 keeping the argument, but the effect is the same. Example: mask 0x6 keeps mTime,
    // precipType and every float but sets summary and icon to "".
    this((mask & 1) != 0 ? 999L : mTime,
         (mask & 2) != 0 ? "" : summary,
         (mask & 4) != 0 ? "" : mIcon,
         (mask & 0x8) != 0 ? 999.0F : pNearestStormDistance,
         (mask & 0x10) != 0 ? 999.0F : pNearestStormBearing,
         (mask & 0x20) != 0 ? 999.0F : pPrecipIntensity,
         (mask & 0x40) != 0 ? 999.0F : pPrecipIntensityError,
         (mask & 0x80) != 0 ? 999.0F : pPrecipProbability,
         (mask & 0x100) == 0 ? precipType : "",
         (mask & 0x200) != 0 ? 999.0F : pTemperature,
         (mask & 0x400) != 0 ? 999.0F : pApparentTemperature,
         (mask & 0x800) != 0 ? 999.0F : pDewPoint,
         (mask & 0x1000) != 0 ? 999.0F : pHumidity,
         (mask & 0x2000) != 0 ? 999.0F : pPressure,
         (mask & 0x4000) != 0 ? 999.0F : pWindSpeed,
         (mask & 0x8000) != 0 ? 999.0F : pWindGust,
         (mask & 0x10000) != 0 ? 999.0F : pWindBearing,
         (mask & 0x20000) != 0 ? 999.0F : pCloudCover,
         (mask & 0x40000) != 0 ? 999.0F : pUvIndex,
         (mask & 0x80000) != 0 ? 999.0F : pVisibility,
         (mask & 0x100000) != 0 ? 999.0F : pOzone);
  }

  /**
   * The 21 writes run in declaration order, and CurrentlyCreator reads them back in the same
   * order; a parcel carries no field names, so swapping two float writes would silently exchange
   * their values instead of failing.
   */
  @Override
  public void writeToParcel(Parcel parcel, int n) {
    if (parcel == null) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      throw null;
    }
    parcel.writeLong(this.time);
    parcel.writeString(this.summary);
    parcel.writeString(this.icon);
    parcel.writeFloat(this.nearestStormDistance);
    parcel.writeFloat(this.nearestStormBearing);
    parcel.writeFloat(this.precipIntensity);
    parcel.writeFloat(this.precipIntensityError);
    parcel.writeFloat(this.precipProbability);
    parcel.writeString(this.precipType);
    parcel.writeFloat(this.temperature);
    parcel.writeFloat(this.apparentTemperature);
    parcel.writeFloat(this.dewPoint);
    parcel.writeFloat(this.humidity);
    parcel.writeFloat(this.pressure);
    parcel.writeFloat(this.windSpeed);
    parcel.writeFloat(this.windGust);
    parcel.writeFloat(this.windBearing);
    parcel.writeFloat(this.cloudCover);
    parcel.writeFloat(this.uvIndex);
    parcel.writeFloat(this.visibility);
    parcel.writeFloat(this.ozone);
  }

  @Override
  public int describeContents()
  {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public boolean equals(Object obj)
  {
    // Identical references return true at once; otherwise the other object must be a Currently and
    // all 21 fields must agree.
    if (this != obj)
    {
      Currently instance = null;
      if (!(obj instanceof Currently))
      {
        return false;
      }
      instance  = (Currently) obj;
        // Float.compare decides the float fields instead of ==, so NaN equals NaN and 0.0 differs
        // from -0.0 here; this matches floatToIntBits in hashCode, so objects that compare equal
        // also hash alike.
        if (!(this.time == instance .time) ||
                !Intrinsics.areEqual(this.summary, instance .summary) ||
                !Intrinsics.areEqual(this.icon, instance .icon) ||
                Float.compare(this.nearestStormDistance, instance .nearestStormDistance) != 0 ||
                Float.compare(this.nearestStormBearing, instance .nearestStormBearing) != 0 ||
                Float.compare(this.precipIntensity, instance .precipIntensity) != 0 ||
                Float.compare(this.precipIntensityError, instance .precipIntensityError) != 0 ||
                Float.compare(this.precipProbability, instance .precipProbability) != 0 ||
                !Intrinsics.areEqual(this.precipType, instance .precipType) ||
                Float.compare(this.temperature, instance .temperature) != 0 ||
                Float.compare(this.apparentTemperature, instance .apparentTemperature) != 0 ||
                Float.compare(this.dewPoint, instance .dewPoint) != 0 ||
                Float.compare(this.humidity, instance .humidity) != 0 ||
                Float.compare(this.pressure, instance .pressure) != 0 ||
                Float.compare(this.windSpeed, instance .windSpeed) != 0 ||
                Float.compare(this.windGust, instance .windGust) != 0 ||
                Float.compare(this.windBearing, instance.windBearing) != 0 ||
                Float.compare(this.cloudCover, instance.cloudCover) != 0 ||
                Float.compare(this.uvIndex, instance.uvIndex) != 0 ||
                Float.compare(this.visibility, instance.visibility) != 0 ||
                Float.compare(this.ozone, instance.ozone) != 0)
        {
          return false;
        }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from time folded to an int (its high 32 bits XORed into the low 32), then for each
    // later field multiplies by 31 and adds that field's hash, with null strings adding 0.
    // Example: time 5 gives n = 5, and an empty summary, whose hash is 0, then makes n = 155.
    int n = (int) (this.time ^ this.time >>> 32);
    String summary = this.summary;
    n = n * 31 + ((summary != null) ? summary.hashCode() : 0);
    String icon = this.icon;
    n = n * 31 + ((icon != null) ? icon.hashCode() : 0);
    // floatToIntBits yields the raw bit pattern, so 1.0F adds 0x3F800000 and each NaN value adds
    // the same canonical pattern.
    n = n * 31 + Float.floatToIntBits(this.nearestStormDistance);
    n = n * 31 + Float.floatToIntBits(this.nearestStormBearing);
    n = n * 31 + Float.floatToIntBits(this.precipIntensity);
    n = n * 31 + Float.floatToIntBits(this.precipIntensityError);
    n = n * 31 + Float.floatToIntBits(this.precipProbability);
    String precipType = this.precipType;
    n = n * 31 + ((precipType != null) ? precipType.hashCode() : 0);
    n = n * 31 + Float.floatToIntBits(this.temperature);
    n = n * 31 + Float.floatToIntBits(this.apparentTemperature);
    n = n * 31 + Float.floatToIntBits(this.dewPoint);
    n = n * 31 + Float.floatToIntBits(this.humidity);
    n = n * 31 + Float.floatToIntBits(this.pressure);
    n = n * 31 + Float.floatToIntBits(this.windSpeed);
    n = n * 31 + Float.floatToIntBits(this.windGust);
    n = n * 31 + Float.floatToIntBits(this.windBearing);
    n = n * 31 + Float.floatToIntBits(this.cloudCover);
    n = n * 31 + Float.floatToIntBits(this.uvIndex);
    n = n * 31 + Float.floatToIntBits(this.visibility);
    return n * 31 + Float.floatToIntBits(this.ozone);
  }

  @Override
  public String toString()
  {
    // Prints every field in declaration order; a null string field appears as the text null
    // through StringBuilder.append.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Currently(time=");
    stringBuilder.append(time);
    stringBuilder.append(", summary=");
    stringBuilder.append(summary);
    stringBuilder.append(", icon=");
    stringBuilder.append(icon);
    stringBuilder.append(", nearestStormDistance=");
    stringBuilder.append(nearestStormDistance);
    stringBuilder.append(", nearestStormBearing=");
    stringBuilder.append(nearestStormBearing);
    stringBuilder.append(", precipIntensity=");
    stringBuilder.append(precipIntensity);
    stringBuilder.append(", precipIntensityError=");
    stringBuilder.append(precipIntensityError);
    stringBuilder.append(", precipProbability=");
    stringBuilder.append(precipProbability);
    stringBuilder.append(", precipType=");
    stringBuilder.append(precipType);
    stringBuilder.append(", temperature=");
    stringBuilder.append(temperature);
    stringBuilder.append(", apparentTemperature=");
    stringBuilder.append(apparentTemperature);
    stringBuilder.append(", dewPoint=");
    stringBuilder.append(dewPoint);
    stringBuilder.append(", humidity=");
    stringBuilder.append(humidity);
    stringBuilder.append(", pressure=");
    stringBuilder.append(pressure);
    stringBuilder.append(", windSpeed=");
    stringBuilder.append(windSpeed);
    stringBuilder.append(", windGust=");
    stringBuilder.append(windGust);
    stringBuilder.append(", windBearing=");
    stringBuilder.append(windBearing);
    stringBuilder.append(", cloudCover=");
    stringBuilder.append(cloudCover);
    stringBuilder.append(", uvIndex=");
    stringBuilder.append(uvIndex);
    stringBuilder.append(", visibility=");
    stringBuilder.append(visibility);
    stringBuilder.append(", ozone=");
    stringBuilder.append(ozone);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }
  public static final class CurrentlyCreator implements Parcelable.Creator
  {

    @Override
    public Object[] newArray(int size) {
      // Returns an array of the requested size with every slot null.
      return new Currently[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
      if (parcel == null) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        throw null;
      }
      // The reads mirror writeToParcel one for one and go straight to the full constructor, so no
      // mask defaults apply here, and a null read for summary, icon or precipType throws.
      return new Currently(
          parcel.readLong(),
          parcel.readString(),
          parcel.readString(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readString(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat(),
          parcel.readFloat()
      );
    }
  }


}
