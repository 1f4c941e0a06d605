/*
 * Holds three values read from JSON under the keys "sources", "nearest-station" and "units"
 * through Gson's @SerializedName, and passes them between Android components as a Parcelable.
 * writeToParcel and SourceFlagsCreator.createFromParcel must handle the list, the double and the
 * string in one shared order. equals, hashCode and toString all work on the same three fields.
 */
package app.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.StringUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SourceFlags implements Parcelable {

    /**
     * Android's Parcelable mechanism finds this static field by the name CREATOR when it rebuilds
     * instances, so the name must stay.
     */
    public static final Parcelable.Creator CREATOR = new SourceFlagsCreator();

    @SerializedName("sources")
    public final List<String> sources;
    @SerializedName("nearest-station")
    public final double nearestStation;
    @SerializedName("units")
    public final String units;

    public SourceFlags(List<String> sources, double nearestStation, String units) {
        this.sources = sources;
        this.nearestStation = nearestStation;
        this.units = units;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // These three writes set the parcel layout; changing their order without changing
        // createFromParcel misreads every later value.
        parcel.writeStringList(this.sources);
        parcel.writeDouble(this.nearestStation);
        parcel.writeString(this.units);
    }

    public static final class SourceFlagsCreator implements Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so the three reads take the
            // list, the double and the string in the order writeToParcel wrote them.
            return new SourceFlags(in.createStringArrayList(), in.readDouble(), in.readString());
        }
        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new SourceFlags[size];
        }
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SourceFlags) {
                SourceFlags sourceFlags = (SourceFlags) other;
                // Double.compare treats every NaN as equal to itself and 0.0 as different from
                // -0.0, which matches hashCode's use of Double.doubleToLongBits;
                // Intrinsics.areEqual compares references that may be null.
                return Intrinsics.areEqual(this.sources, sourceFlags.sources) && Double.compare(this.nearestStation, sourceFlags.nearestStation) == 0 && Intrinsics.areEqual(this.units, sourceFlags.units);
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = (this.sources != null ? this.sources.hashCode() : 0) * 31;
        long bits = Double.doubleToLongBits(this.nearestStation);
        // The double is folded to an int by XORing its high and low halves: for nearestStation =
        // 1.0 the bits are 0x3FF0000000000000 and the folded value is 0x3FF00000; null fields add
        // 0.
        return (hash + (int) (bits ^ (bits >>> 32))) * 31 + (this.units != null ? this.units.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = StringUtils.newBuilderOf("Flags(sources=");
        sb.append(this.sources);
        sb.append(", nearest_station=");
        sb.append(this.nearestStation);
        sb.append(", units=");
        return StringUtils.appendTwo(sb, this.units, ")");
    }
}
