/*
 * Static parcel helpers shared by the binder calls, keeping each writer's layout in step with its
 * reader's.
 */
package location.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel codec of the binder calls here: a Parcelable travels as a 0 (null) or 1 flag followed by
 * its fields, a boolean as an int, an interface as its binder.
 */
public final class SheetInstance {

    private SheetInstance() {
    }

    /**
     * Reads the flag int first; on 0 it returns null without touching the creator, otherwise the
     * creator reads the fields that follow in writeToParcel's order.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
