/*
 * Rebuilds a LocationRequestUpdate from a safe parcel. It reads fields by id until the object's
 * end offset, keeps defaults for fields that are absent, and passes the raw binders to the
 * constructor, which wraps them.
 */
package location.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestUpdateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder listenerBinder = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder callbackBinder = null;
        OrientationRequestInternal orientationRequestInternal = null;
        // The version defaults to 1 when field 1 is absent; the request and both binders default
        // to null.
        int versionCode = 1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    orientationRequestInternal = SafeParcelReader.createParcelable(parcel, header, OrientationRequestInternal.CREATOR);
                    break;
                case 3:
                    listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so parcels written with extra fields can still be
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestUpdate(versionCode, orientationRequestInternal, listenerBinder, callbackBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestUpdate[i];
    }

}
