/*
 * Reads a PhoneAuthCredential back from a safe parcel. It walks the field headers until the object
 * ends and maps ids 1 to 7 onto the same fields that writeToParcel numbers. The result goes
 * through the checking constructor, so a parcel that holds no accepted combination throws instead
 * of giving a credential.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PhoneAuthCredentialCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // These defaults of null and false stand in for any field the parcel left out, as null
      // strings are not written.
      String verificationId = null;
      String enrollmentId = null;
      String temporaryProof = null;
      String sessionInfo = null;
      String smsCode = null;
      boolean isSessionBased = false;
      boolean instantVerification = false;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            verificationId = SafeParcelReader.createString(parcel, header);
            break;
         case 2:
            smsCode = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            isSessionBased = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 4:
            sessionInfo = SafeParcelReader.createString(parcel, header);
            break;
         case 5:
            instantVerification = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 6:
            temporaryProof = SafeParcelReader.createString(parcel, header);
            break;
         case 7:
            enrollmentId = SafeParcelReader.createString(parcel, header);
            break;
         default:
            // Ids outside 1 to 7 are skipped by their length, so a writer that adds fields does
            // not break this reader.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws unless the reads ended exactly at the end position from the object header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new PhoneAuthCredential(verificationId, smsCode, isSessionBased, sessionInfo, instantVerification, temporaryProof, enrollmentId);
   }

   @Override
   public final Object[] newArray(int size) {
      return new PhoneAuthCredential[size];
   }
}
