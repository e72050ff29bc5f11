package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a TwitterAuthCredential; field one is the token and field two the secret, as its
 * writeToParcel writes.
 */
public final class TwitterAuthCredentialCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Both strings stay null unless their field appears.
      String token = null;
      String secret = null;

      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         // Field one holds the token and field two the secret; any other number is skipped.
         if (fieldId != 1) {
            if (fieldId != 2) {
               // Unknown field numbers are skipped so parcels with extra fields still read.
               SafeParcelReader.skipUnknownField(parcel, header);
            } else {
               // If a field appears twice, the later value wins.
               secret = SafeParcelReader.createString(parcel, header);
            }
         } else {
            token = SafeParcelReader.createString(parcel, header);
         }
      }

      // Throws if reading ran past the declared end of the object.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The constructor checks still apply, so a parcel lacking either string throws here.
      return new TwitterAuthCredential(token, secret);
   }

   @Override
   public final Object[] newArray(int size) {
      // Gives a typed array so Parcel can fill TwitterAuthCredential[] directly.
      return new TwitterAuthCredential[size];
   }
}
