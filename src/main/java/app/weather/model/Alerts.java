/*
 * Holds one weather alert as an immutable value that Gson fills from the JSON keys named in
 * SerializedName, and that Android components pass to each other as a Parcelable. The constructor
 * rejects null for every reference field. writeToParcel flattens the seven fields in a fixed
 * order, and AlertsCreator reads them back in that same order to rebuild an equal object. equals,
 * hashCode and toString cover all seven fields, so two alerts with the same contents compare equal
 * and hash alike.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Alerts implements Parcelable
{
  /**
   * Gson matches JSON keys by these SerializedName values, not by the Java field names, so a field
   * can be renamed freely but its key cannot.
   */
  @SerializedName("title")
  public final String title;
  @SerializedName("regions")
  public final List<String> regions;
  @SerializedName("severity")
  public final String severity;
  @SerializedName("time")
  public final long time;
  @SerializedName("expires")
  public final long expires;
  @SerializedName("description")
  public final String description;
  @SerializedName("uri")
  public final String uri;
  /**
   * Android looks up this public static CREATOR field by name to rebuild instances from a Parcel,
   * so its name and modifiers must stay as they are.
   */
  public static final Parcelable.Creator CREATOR = new AlertsCreator();

  
  public Alerts(String title, List<String> regions, String severity, long time, long expires, String description, String uri)
  {
    // Each checkNotNullParameter call throws for its null argument, so a null reference leaves the
    // constructor before any field is assigned; time and expires are primitives and need no check.
    if (title == null)
    {
      Intrinsics.checkNotNullParameter(title, "title");
      throw null;
    }
    if (regions == null)
    {
      Intrinsics.checkNotNullParameter(regions, "regions");
      throw null;
    }
    if (severity == null)
    {
      Intrinsics.checkNotNullParameter(severity, "severity");
      throw null;
    }
    if (description == null)
    {
      Intrinsics.checkNotNullParameter(description, "description");
      throw null;
    }
    if (uri == null)
    {
      Intrinsics.checkNotNullParameter(uri, "uri");
      throw null;
    }
    this.title = title;
    this.regions = regions;
    this.severity = severity;
    this.time = time;
    this.expires = expires;
    this.description = description;
    this.uri = uri;
  }

  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    if (parcel == null)
    {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      throw null;
    }
    // The write order here is the read order in AlertsCreator.createFromParcel; reordering or
    // adding a field on one side only would shift every later value into the wrong field.
    parcel.writeString(this.title);
    parcel.writeStringList(this.regions);
    parcel.writeString(this.severity);
    parcel.writeLong(this.time);
    parcel.writeLong(this.expires);
    parcel.writeString(this.description);
    parcel.writeString(this.uri);
  }

  
  @Override
  public int describeContents()
  {
    // No file descriptors are written into the parcel, so no content flags are reported.
    return 0;
  }

  
  @Override
  @SuppressWarnings("PointlessBooleanExpression")
  public boolean equals(Object obj)
  {
    // Identical references return true at once; otherwise the other object must be an Alerts and
    // every field must match.
    if (this != obj)
    {
      if (obj instanceof Alerts)
      {
        Alerts alert = (Alerts) obj;
        // Longs compare with == and the other fields with a null-tolerant equality; the first
        // mismatch ends the check with false.
        if (!(Intrinsics.areEqual(this.title, alert.title)) ||
            !(Intrinsics.areEqual(this.regions, alert.regions)) ||
            !(Intrinsics.areEqual(this.severity, alert.severity)) ||
            this.time == alert.time != true ||
            this.expires == alert.expires != true ||
            !(Intrinsics.areEqual(this.description, alert.description)) ||
            !(Intrinsics.areEqual(this.uri, alert.uri)))
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }
    return true;
  }

  
  @Override
  public int hashCode()
  {
    String title = this.title;
    int result = (title != null ? title.hashCode() : 0) * 31;
    List<String> regions = this.regions;
    result = (result + (regions != null ? regions.hashCode() : 0)) * 31;
    String severity = this.severity;
    result = (result + (severity != null ? severity.hashCode() : 0)) * 31;
    // Each long folds to an int by XORing its high half into its low half: time 0x100000002 gives
    // 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
    result = (result + (int) (this.time ^ this.time >>> 32)) * 31;
    result = (result + (int) (this.expires ^ this.expires >>> 32)) * 31;
    String description = this.description;
    result = (result + (description != null ? description.hashCode() : 0)) * 31;
    String uri = this.uri;
    return result + (uri != null ? uri.hashCode() : 0);
  }

  
  @Override
  public String toString()
  {
    return "Alerts(title=" + this.title + ", regions=" + this.regions + ", severity=" + this.severity + ", time=" + this.time + ", expires=" + this.expires + ", description=" + this.description + ", uri=" + this.uri + ")";
  }
  public static final class AlertsCreator implements Parcelable.Creator
  {

    @Override
    public Object[] newArray(int size) {
      // Returns an array of the requested size with every slot null.
      return new Alerts[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
      if (parcel == null) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        throw null;
      }
      // The reads mirror writeToParcel field by field; a null string read from the parcel makes
      // the constructor's checks throw.
      return new Alerts(
          parcel.readString(),
          parcel.createStringArrayList(),
          parcel.readString(),
          parcel.readLong(),
          parcel.readLong(),
          parcel.readString(),
          parcel.readString()
      );
    }
  }
}
