package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class OrientationRequestCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Loops until the parcel position reaches the returned bound. Fields may come in any
        // order.
        int end = SafeParcelReader.z(parcel);
        // If fields 1 or 2 are absent, the shared defaults are used. The clients default is
        // immutable.
        locationapi.OrientationRequest request = OrientationRequestInternal.EMPTY_REQUEST;
        List<common.ClientRecord> clients = OrientationRequestInternal.EMPTY_CLIENTS;
        // Stays null when field 3 is absent.
        String tag = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.j(header)) {
                case 1:
                    request = SafeParcelReader.d(parcel, header, locationapi.OrientationRequest.CREATOR);
                    break;
                case 2:
                    clients = SafeParcelReader.h(parcel, header, common.ClientRecord.CREATOR);
                    break;
                case 3:
                    tag = SafeParcelReader.e(parcel, header);
                    break;
                default:
                    SafeParcelReader.y(parcel, header);
                    break;
            }
        }
        SafeParcelReader.i(parcel, end);
        return new OrientationRequestInternal(request, clients, tag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new OrientationRequestInternal[i];
    }
}
