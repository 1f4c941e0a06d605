/*
 * Holds the minute-by-minute section of a forecast: a summary, an icon and a list of WeatherData
 * entries, filled by Gson from the annotated JSON keys. It shares Hourly's parcel layout, with the
 * two strings first, then the entry count, then each entry written bare through its own
 * writeToParcel. The Creator reverses that layout through WeatherData.CREATOR. Only the summary
 * has a getter.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Minutely implements Parcelable
{
	@SerializedName("summary")
	public final String summary;

	@SerializedName("icon")
	public final String icon;

	@SerializedName("data")
	public final List<WeatherData> data;

	public final String getSummary()
	{
		return this.summary;
	}

	public Minutely(String summary, String icon, List<WeatherData> data)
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
		// The count must precede the entries so the Creator can presize its list and stop after
		// exactly that many reads; zero entries write only 0.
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
			if(that instanceof Minutely)
			{
				Minutely bullet = (Minutely) that;
				// All three fields must match, and the list comparison checks the entries pairwise
				// in order.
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
		// Combines the fields as (summary*31 + icon)*31 + data; hashes 1, 2 and 3 give 1026, and a
		// null field counts as 0.
		int bullet = (summary != null ? summary.hashCode() : 0) * 31;

		String icon = this.icon;
		bullet = (bullet + (icon != null ? icon.hashCode() : 0)) * 31;

		List data = this.data;
		return bullet + (data != null ? data.hashCode() : 0);
	}

	public String toString()
	{
		return "Minutely(summary=" + this.summary + ", icon=" + this.icon + ", data=" + this.data + ")";
	}

	public static final Parcelable.Creator CREATOR = new Creator();

	public static final class Creator implements Parcelable.Creator<Minutely>
	{
		public Minutely createFromParcel(Parcel parcel)
		{
			Intrinsics.checkParameterIsNotNull(parcel, "in");

			String summary = parcel.readString();
			String icon = parcel.readString();

			int count = parcel.readInt();
			List weatherData = new ArrayList(count);

			for(int i = 0; i < count; i++)
				weatherData.add((WeatherData) WeatherData.CREATOR.createFromParcel(parcel));

			return new Minutely(summary, icon, weatherData);
		}

		public Minutely[] newArray(int i)
		{
			return new Minutely[i];
		}
	}
}
