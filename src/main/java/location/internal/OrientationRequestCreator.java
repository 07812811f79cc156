/*
 * Reads an OrientationRequestInternal from a safe parcel, where field 1 is the nested request,
 * field 2 the client identity list and field 3 the tag.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class OrientationRequestCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields fall back to the shared empty request and empty client list, while the tag
        // stays null; for example, a parcel with only field 3 gives the empty request, no clients
        // and that tag.
        locationapi.OrientationRequest request = OrientationRequestInternal.EMPTY_REQUEST;
        List<com.google.android.gms.common.internal.ClientIdentity> clients = OrientationRequestInternal.EMPTY_CLIENTS;
        String tag = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    request = SafeParcelReader.createParcelable(parcel, header, locationapi.OrientationRequest.CREATOR);
                    break;
                case 2:
                    clients = SafeParcelReader.createTypedList(parcel, header, com.google.android.gms.common.internal.ClientIdentity.CREATOR);
                    break;
                case 3:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new OrientationRequestInternal(request, clients, tag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new OrientationRequestInternal[i];
    }
}
