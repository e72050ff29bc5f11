/*
 * Rebuilds an IdpCredential from a safe parcel. It walks each field header up to the object's end
 * position and keeps ids 1 and 2 as strings. It then checks that reading stopped exactly at that
 * end. A field that is absent leaves its string null, which is passed on to the constructor
 * unchanged.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdpCredentialCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String firstField = null;
      String secondField = null;

      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         // Any id other than 1 or 2 is skipped by its length, so a parcel with extra fields still
         // reads. If an id repeats, the later value wins.
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.skipUnknownField(parcel, header);
            } else {
               secondField = SafeParcelReader.createString(parcel, header);
            }
         } else {
            firstField = SafeParcelReader.createString(parcel, header);
         }
      }

      // Throws if the reads overran or stopped short of the end position taken from the header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new IdpCredential(firstField, secondField);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IdpCredential[size];
   }
}
