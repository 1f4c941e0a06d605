/*
 * Holds one forecast response as an immutable value, with Gson filling each field from the JSON
 * key named in its annotation and Android's Parcel carrying it between components. writeToParcel
 * and the nested Creator must stay in lockstep: both walk the fields in declaration order, send
 * alerts as a count followed by its elements, and put offset last. The constructor rejects null
 * for every reference argument except minutely, so minutely is the one section that may be absent,
 * and the parcel, equality and hash code all tolerate a null there.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Forecast implements Parcelable
{
	@SerializedName("latitude")
	public final double latitude;

	@SerializedName("longitude")
	public final double longitude;

	@SerializedName("timezone")
	public final String timezone;

	@SerializedName("currently")
	public final Currently currently;

	/**
	 * May be null: the constructor does not check it, and writeParcelable/readParcelable carry a
	 * null through as a null marker.
	 */
	@SerializedName("minutely")
	public final Minutely minutely;

	@SerializedName("hourly")
	public final Hourly hourly;

	@SerializedName("daily")
	public final Daily daily;

	@SerializedName("flags")
	public final SourceFlags flags;

	@SerializedName("alerts")
	public final List<Alerts> alerts;

	@SerializedName("offset")
	public final float offset;

	public final Currently getCurrently()
	{
		return this.currently;
	}

	public final Hourly getHourly()
	{
		return this.hourly;
	}

	public final Minutely getMinutely()
	{
		return this.minutely;
	}

	/**
	 * Each Intrinsics check throws before any field is assigned, so a constructed Forecast never
	 * holds a null timezone, currently, hourly, daily, flags or alerts.
	 */
	public Forecast(double latitude, double longitude, String timezone, Currently currently, Minutely minutely, Hourly hourly, Daily daily, SourceFlags flags, List<Alerts> alerts, float offset)
	{
		Intrinsics.checkParameterIsNotNull(timezone, "timezone");

		Intrinsics.checkParameterIsNotNull(currently, "currently");

		Intrinsics.checkParameterIsNotNull(hourly, "hourly");

		Intrinsics.checkParameterIsNotNull(daily, "daily");

		Intrinsics.checkParameterIsNotNull(flags, "flags");

		Intrinsics.checkParameterIsNotNull(alerts, "alerts");

		this.latitude = latitude;
		this.longitude = longitude;
		this.timezone = timezone;
		this.currently = currently;
		this.minutely = minutely;
		this.hourly = hourly;
		this.daily = daily;
		this.flags = flags;
		this.alerts = alerts;
		this.offset = offset;
	}

	public void writeToParcel(Parcel parcel, int i)
	{
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");

		parcel.writeDouble(this.latitude);
		parcel.writeDouble(this.longitude);
		parcel.writeString(this.timezone);
		// Each section is written with its class name, which lets readParcelable in the Creator
		// rebuild the right type.
		parcel.writeParcelable(this.currently, i);
		parcel.writeParcelable(this.minutely, i);
		parcel.writeParcelable(this.hourly, i);
		parcel.writeParcelable(this.daily, i);
		parcel.writeParcelable(this.flags, i);
		List list = this.alerts;
		// The count goes first so the Creator knows how many elements to read back; an empty list
		// writes just 0.
		parcel.writeInt(list.size());

		List items = list;
		for(Object o : items)
			parcel.writeParcelable((Parcelable) o, i);

		// Written after the alerts, so the Creator must read it only after consuming every alert.
		parcel.writeFloat(this.offset);
	}

	public int describeContents()
	{
		return 0;
	}

	public boolean equals(Object that)
	{
		if(this != that)
		{
			if(that instanceof Forecast)
			{
				Forecast bullet = (Forecast) that;
				// Double.compare and Float.compare, unlike ==, treat NaN as equal to NaN and 0.0
				// as different from -0.0, which keeps equals consistent with the bit-based
				// hashCode.
				if(Double.compare(this.latitude, bullet.latitude) == 0 && Double.compare(this.longitude, bullet.longitude) == 0 && Intrinsics.areEqual(this.timezone, bullet.timezone) && Intrinsics.areEqual(this.currently, bullet.currently) && Intrinsics.areEqual(this.minutely, bullet.minutely) && Intrinsics.areEqual(this.hourly, bullet.hourly) && Intrinsics.areEqual(this.daily, bullet.daily) && Intrinsics.areEqual(this.flags, bullet.flags) && Intrinsics.areEqual(this.alerts, bullet.alerts) && Float.compare(this.offset, bullet.offset) == 0)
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
		long l = Double.doubleToLongBits(this.latitude);
		// Folds the 64-bit pattern into an int by XORing its high half into its low half; for
		// latitude 1.0 the bits are 0x3FF0000000000000, giving 0x3FF00000 (1072693248) before the
		// multiply by 31.
		int bullet = (int) (l ^ l >>> 32) * 31;

		l = Double.doubleToLongBits(this.longitude);
		bullet = (bullet + (int) (l ^ l >>> 32)) * 31;

		String s = this.timezone;
		// Each step adds one field's hash and multiplies by 31, so reordering fields changes the
		// result; a null field counts as 0.
		bullet = (bullet + (s != null ? s.hashCode() : 0)) * 31;

		Currently currently = this.currently;
		bullet = (bullet + (currently != null ? currently.hashCode() : 0)) * 31;

		Minutely minutely = this.minutely;
		bullet = (bullet + (minutely != null ? minutely.hashCode() : 0)) * 31;

		Hourly hourly = this.hourly;
		bullet = (bullet + (hourly != null ? hourly.hashCode() : 0)) * 31;

		Daily daily = this.daily;
		bullet = (bullet + (daily != null ? daily.hashCode() : 0)) * 31;

		SourceFlags flags = this.flags;
		bullet = (bullet + (flags != null ? flags.hashCode() : 0)) * 31;

		List alerts = this.alerts;
		bullet = (bullet + (alerts != null ? alerts.hashCode() : 0)) * 31;

		return bullet + Float.floatToIntBits(this.offset);
	}

	public String toString()
	{
		return "Forecast(latitude=" + this.latitude + ", longitude=" + this.longitude + ", timezone=" + this.timezone + ", currently=" + this.currently + ", minutely=" + this.minutely + ", hourly=" + this.hourly + ", daily=" + this.daily + ", flags=" + this.flags + ", alerts=" + this.alerts + ", offset=" + this.offset + ")";
	}

	/**
	 * Android finds this static field by name when rebuilding a Forecast from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Creator();

	public static final class Creator implements Parcelable.Creator<Forecast>
	{
		public Forecast createFromParcel(Parcel dig)
		{
			Intrinsics.checkParameterIsNotNull(dig, "in");

			double latitude = dig.readDouble();
			double longitude = dig.readDouble();
			String timezone = dig.readString();

			// Each read resolves the class name stored by writeParcelable through this class's
			// loader; the five reads must follow the write order exactly.
			Currently currently = dig.readParcelable(Forecast.class.getClassLoader());
			Minutely minutely = dig.readParcelable(Forecast.class.getClassLoader());
			Hourly hourly = dig.readParcelable(Forecast.class.getClassLoader());
			Daily daily = dig.readParcelable(Forecast.class.getClassLoader());
			SourceFlags flags = dig.readParcelable(Forecast.class.getClassLoader());

			int size = dig.readInt();
			// Presized to the written count; the loop consumes exactly that many entries so the
			// next readFloat lands on offset.
			List parcelables = new ArrayList(size);

			for(int i = 0; i < size; i++)
				parcelables.add(dig.readParcelable(Forecast.class.getClassLoader()));

			float offset = dig.readFloat();

			return new Forecast(latitude, longitude, timezone, currently, minutely, hourly, daily, flags, parcelables, offset);
		}

		public Forecast[] newArray(int i)
		{
			return new Forecast[i];
		}
	}
}
