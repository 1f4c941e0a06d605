/*
 * Static string-building helpers, plus a few separate utilities for logging remote errors, reading
 * a binder from a parcel, null-checked map insertion and float hashing. Each method stands alone
 * and keeps no state. WeatherStorage uses concatStringInt to build its preference keys.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Logs under the tag Ads and returns a fresh RemoteException without throwing it, so the
     * caller decides whether to throw. The logged cause is not attached to the returned exception.
     */
    public static RemoteException logRemoteException(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
        return new RemoteException();
    }

    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled after the read, so the caller must not touch it again.
        parcel.recycle();
        return result;
    }

    public static String concatIntWithCapacity(int capacity, String prefix, int value) {
        // The capacity only sizes the builder's initial buffer, and longer results still grow past
        // it.
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatStringsWithCapacity(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatThreeWithCapacity(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // exceptionLabel() is package-private in RecyclerView; the same label from its public getters.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    /**
     * Writes the simple name on both sides of middle. For example, class String with middle " to "
     * and suffix "." appends String to String.
     */
    public static String appendSimpleNames(Class cls, StringBuilder sb, String middle, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(middle);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * String.valueOf turns null into the text null, so a null str counts as 4: (null, 3) gives 7,
     * while ("abc", 2) gives 5.
     */
    public static int sumStringLength(String str, int extra) {
        return String.valueOf(str).length() + extra;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The builder is changed in place, and the returned string holds its whole contents, not just
     * the two added pieces.
     */
    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String suffix) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newChainedBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static void putValidated(String value, String name, Object item, String itemName, LinkedHashMap map, String key, Object entry) {
        Objects.requireNonNull(value, name);
        Objects.requireNonNull(item, itemName);
        // The map changes only after both null checks return. An existing key has its value
        // replaced.
        map.put(key, entry);
    }

    public static int combineFloatHash(float value, int base, int multiplier) {
        // Adds the float's raw bit pattern to base, then multiplies, with int overflow wrapping
        // silently. For 0.0f, whose bits are 0, base 5 and multiplier 31 give 155.
        return (base + Float.floatToIntBits(value)) * multiplier;
    }

    public static StringBuilder newBuilderOf(String str) {
        return new StringBuilder().append(str);
    }

    public static String concatStringInt(String str, int value) {
        return str + value;
    }
}
