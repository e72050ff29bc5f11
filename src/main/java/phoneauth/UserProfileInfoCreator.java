/*
 * Reads a UserProfileInfo by walking the parcel's fields up to the object's end and keeping the
 * four it knows. A field missing from the parcel keeps its default: null for the strings and false
 * for the flags.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a UserProfileInfo; field numbers two to five mirror its writeToParcel.
 */
public final class UserProfileInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String displayName = null;
      String photoUrlString = null;
      boolean newUser = false;
      boolean verified = false;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         // There is no case for field one, so it is skipped like any unknown field. When an id
         // repeats, the last value wins.
         switch(SafeParcelReader.getFieldId(header)) {
         case 2:
            displayName = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            photoUrlString = SafeParcelReader.createString(parcel, header);
            break;
         case 4:
            newUser = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 5:
            verified = SafeParcelReader.readBoolean(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws when the loop ended anywhere but exactly at the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The photo URI is rebuilt from the URL string by the constructor.
      return new UserProfileInfo(displayName, photoUrlString, newUser, verified);
   }

   @Override
   public final Object[] newArray(int size) {
      return new UserProfileInfo[size];
   }
}
