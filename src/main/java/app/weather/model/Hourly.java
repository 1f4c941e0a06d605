/*
 * Holds the hourly section of a forecast, a summary, an icon and a list of WeatherData entries,
 * bound to JSON keys for Gson and parcelable for Android. Unlike Forecast's alerts, the entries
 * are written without class names by calling each element's writeToParcel directly. The Creator
 * reads them back through WeatherData.CREATOR. Both sides therefore rely on that exact element
 * type and on the count-then-elements order.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Hourly implements Parcelable
{
	@SerializedName("summary")
	public final String summary;

	@SerializedName("icon")
	public final String icon;

	@SerializedName("data")
	public final List<WeatherData> data;

	public final List<WeatherData> getData()
	{
		return this.data;
	}

	public Hourly(String summary, String icon, List<WeatherData> data)
	{
		Intrinsics.checkParameterIsNotNull(summary, "summary");

		Intrinsics.checkParameterIsNotNull(icon, "icon");

		Intrinsics.checkParameterIsNotNull(data, "data");

		this.summary = summary;
		this.icon = icon;
		this.data = data;
	}

	public void writeToParcel(Parcel parcel, int i)
	{
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");

		parcel.writeString(this.summary);
		parcel.writeString(this.icon);
		List list = this.data;
		// An empty list writes only 0 and reads back as an empty list.
		parcel.writeInt(list.size());

		for(Object item : list)
			((WeatherData) item).writeToParcel(parcel, 0);
	}

	public int describeContents()
	{
		return 0;
	}

	public boolean equals(Object that)
	{
		if(this != that)
		{
			if(that instanceof Hourly)
			{
				Hourly bullet = (Hourly) that;
				// List equality needs the same size and equal elements in the same order.
				if(Intrinsics.areEqual(this.summary, bullet.summary) && Intrinsics.areEqual(this.icon, bullet.icon) && Intrinsics.areEqual(this.data, bullet.data))
				{
					return true;
				}
			}

			return false;
		}

		else return true;
	}

	public int hashCode()
	{
		String summary = this.summary;
		// For summary hash a, icon hash b and list hash c this yields (a*31 + b)*31 + c; with a=1,
		// b=2, c=3 that is 33*31 + 3 = 1026.
		int bullet = (summary != null ? summary.hashCode() : 0) * 31;

		String icon = this.icon;
		bullet = (bullet + (icon != null ? icon.hashCode() : 0)) * 31;

		List data = this.data;
		return bullet + (data != null ? data.hashCode() : 0);
	}

	public String toString()
	{
		return "Hourly(summary=" + this.summary + ", icon=" + this.icon + ", data=" + this.data + ")";
	}

	public static final Parcelable.Creator CREATOR = new Creator();

	public static final class Creator implements Parcelable.Creator<Hourly>
	{
		public Hourly createFromParcel(Parcel parcel)
		{
			Intrinsics.checkParameterIsNotNull(parcel, "in");

			String summary = parcel.readString();
			String icon = parcel.readString();

			int count = parcel.readInt();
			List weatherData = new ArrayList(count);

			for(int i = 0; i < count; i++)
				weatherData.add((WeatherData) WeatherData.CREATOR.createFromParcel(parcel));

			return new Hourly(summary, icon, weatherData);
		}

		public Hourly[] newArray(int i)
		{
			return new Hourly[i];
		}
	}
}
