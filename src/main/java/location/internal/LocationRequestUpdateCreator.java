package location.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestUpdateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder listenerBinder = null;
        // Loops until the parcel position reaches the returned bound. Absent fields keep the
        // defaults set here.
        int end = SafeParcelReader.z(parcel);
        IBinder callbackBinder = null;
        OrientationRequestInternal orientationRequestInternal = null;
        // Defaults to 1 when field 1 is absent.
        int versionCode = 1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.j(header)) {
                case 1:
                    versionCode = SafeParcelReader.t(parcel, header);
                    break;
                case 2:
                    orientationRequestInternal = SafeParcelReader.d(parcel, header, OrientationRequestInternal.CREATOR);
                    break;
                case 3:
                    listenerBinder = SafeParcelReader.s(parcel, header);
                    break;
                case 4:
                    callbackBinder = SafeParcelReader.s(parcel, header);
                    break;
                default:
                    SafeParcelReader.y(parcel, header);
                    break;
            }
        }
        SafeParcelReader.i(parcel, end);
        // The request may still be null here. Null binders are accepted and leave the listener and
        // callback null.
        return new LocationRequestUpdate(versionCode, orientationRequestInternal, listenerBinder, callbackBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestUpdate[i];
    }

}
