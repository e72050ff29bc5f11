/*
 * Rebuilds an EmptyAuthParcel by reading its whole object body. A parcel written with extra fields
 * still reads, and the read position ends after the object.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an EmptyAuthParcel: it has no fields, so every field found is skipped.
 */
public final class EmptyAuthParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);

      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         SafeParcelReader.skipUnknownField(parcel, header);
      }

      // Throws when the position is not exactly at the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new EmptyAuthParcel();
   }

   @Override
   public final Object[] newArray(int size) {
      return new EmptyAuthParcel[size];
   }
}
