/*
 * Holds a summary, an icon and a list of WeatherData entries that Gson fills from JSON, and that
 * Android components pass to each other as a Parcelable. writeToParcel writes the two strings,
 * then the list size, then each entry through its own writeToParcel. DailyCreator reads them back
 * in that same order, using the size to know how many entries to pull through WeatherData.CREATOR.
 * The constructor rejects null for each of the three fields.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Daily implements Parcelable
{
  @SerializedName("summary")
  public final String summary;
  @SerializedName("icon")
  public final String icon;
  @SerializedName("data")
  public final List<WeatherData> data;
  /**
   * Android finds this public static CREATOR field by name when unparcelling, so its name and
   * modifiers must stay as they are.
   */
  public static final Parcelable.Creator CREATOR = new DailyCreator();

  public Daily(String summary, String icon, List<WeatherData> data)
  {
    if (summary == null)
    {
      Intrinsics.checkNotNullParameter(summary, "summary");
      throw null;
    }
    if (icon == null)
    {
      Intrinsics.checkNotNullParameter(icon, "icon");
      throw null;
    }
    if (data == null)
    {
      Intrinsics.checkNotNullParameter(data, "data");
      throw null;
    }
    this.summary = summary;
    this.icon = icon;
    this.data = data;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    if (parcel == null)
    {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      throw null;
    }
    parcel.writeString(this.summary);
    parcel.writeString(this.icon);
    List list = this.data;
    // The count goes first because the flat parcel has no other marker for where the list ends,
    // and the reader needs it before it reads any entry.
    parcel.writeInt(list.size());
    Iterator iter = list.iterator();
    while (iter.hasNext())
    {
      WeatherData weatherData = (WeatherData)iter.next();
      // Each entry writes its own fields in place, so entries sit back to back after the count
      // with no separators.
      weatherData.writeToParcel(parcel, 0);
    }
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  @SuppressWarnings("PointlessBooleanExpression")
  public boolean equals(Object obj)
  {
    if (this != obj)
    {
      if (obj instanceof Daily)
      {
        Daily daily = (Daily)obj;
        if (!(Intrinsics.areEqual(this.summary, daily.summary)) ||
            !(Intrinsics.areEqual(this.icon, daily.icon)) ||
            !(Intrinsics.areEqual(this.data, daily.data)))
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
    String summary = this.summary;
    int i2 = 0;
    int i = summary != null ? summary.hashCode() : 0;
    String icon = this.icon;
    int i3 = icon != null ? icon.hashCode() : 0;
    List<WeatherData> data = this.data;
    if (data != null)
    {
      i2 = data.hashCode();
    }
    // Folds the three hashes as (summary * 31 + icon) * 31 + data; the list's hash in turn depends
    // on each entry's hashCode.
    return (((i * 31) + i3) * 31) + i2;
  }

  @Override
  public String toString()
  {
    return "Daily(summary=" + this.summary + ", icon=" + this.icon + ", data=" + this.data + ")";
  }


  public static final class DailyCreator implements Parcelable.Creator
  {

    @Override
    public Object[] newArray(int size)
    {
      return new Daily[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {

      if (parcel == null)
      {
        Intrinsics.checkNotNullParameter(parcel, "in");
        throw null;
      }
      String readString = parcel.readString();
      String readString2 = parcel.readString();
      // A count of zero yields an empty list, while a negative count makes the ArrayList
      // constructor throw before any entry is read.
      int i = parcel.readInt();
      ArrayList<WeatherData> arrayList = new ArrayList<>(i);
      while (i != 0)
      {
        // Each iteration consumes exactly one entry's bytes, so the loop must run as many times as
        // writeToParcel wrote entries, or the strings and counts after them would be misread.
        arrayList.add((WeatherData)WeatherData.CREATOR.createFromParcel(parcel));
        i--;
      }
      return new Daily(readString, readString2, arrayList);
    }
  }

}
