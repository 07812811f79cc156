/*
 * Reads a Realm from a safe parcel: each field header is read, its id picks which local receives
 * the value, and unknown ids are skipped. Locals start at defaults, so a parcel missing a field
 * still builds. The values are then passed to the Realm constructor in that constructor's own
 * argument order, which differs from the field id order.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OrientationCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readEnd = SafeParcelReader.validateObjectHeader(parcel);
        double latitude = 0.0D;
        double longitude = 0.0D;
        float attitude = 0.0F;
        short heading1 = 0;
        int heading2 = 0;
        int timestamp1 = 0;
        String provider = null;
        long time = 0L;
        // timestamp2 defaults to -1 rather than 0, so an absent field 9 reaches Realm as -1; the
        // other numbers default to zero and provider to null.
        int timestamp2 = -1;
        while (parcel.dataPosition() < readEnd) {
            int readInt = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readInt)) {
                case 1:
                    provider = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    time = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 3:
                    heading1 = SafeParcelReader.readShort(parcel, readInt);
                    break;
                case 4:
                    latitude = SafeParcelReader.readDouble(parcel, readInt);
                    break;
                case 5:
                    longitude = SafeParcelReader.readDouble(parcel, readInt);
                    break;
                case 6:
                    attitude = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 7:
                    timestamp1 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 8:
                    heading2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 9:
                    timestamp2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }

        }
        SafeParcelReader.ensureAtEnd(parcel, readEnd);
        // Arguments come from fields 1, 7, 3, 4, 5, 6, 2, 8, 9 in that order; for example, a
        // parcel holding only field 2 = 5000 yields Realm(null, 0, 0, 0.0, 0.0, 0.0f, 5000, 0,
        // -1).
        return new Realm(provider, timestamp1, heading1, latitude, longitude, attitude, time, heading2, timestamp2);

    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory that the parcel framework uses for typed arrays.
        return new Realm[i];
    }

}
