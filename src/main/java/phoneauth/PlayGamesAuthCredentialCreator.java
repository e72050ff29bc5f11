package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a PlayGamesAuthCredential; field one is the access token, as its writeToParcel writes.
 */
public final class PlayGamesAuthCredentialCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Stays null unless field one appears.
      String accessToken = null;

      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         // Field one is the only field read; every other number is skipped.
         if (SafeParcelReader.getFieldId(header) != 1) {
            // Unknown field numbers are skipped so parcels with extra fields still read.
            SafeParcelReader.skipUnknownField(parcel, header);
         } else {
            // If field one appears twice, the later value wins.
            accessToken = SafeParcelReader.createString(parcel, header);
         }
      }

      // Throws if reading ran past the declared end of the object.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The constructor check still applies, so a parcel without a token throws here.
      return new PlayGamesAuthCredential(accessToken);
   }

   @Override
   public final Object[] newArray(int size) {
      // Gives a typed array so Parcel can fill PlayGamesAuthCredential[] directly.
      return new PlayGamesAuthCredential[size];
   }
}
