/*
 * Holds two strings and writes them as safe-parcel fields one and two, which the shared CREATOR
 * reads back. The constructor is package-private, so only this package creates instances, and it
 * does not check for null, so either getter may return null.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Credential of an identity provider, held as two strings.
 */
public class IdpCredential extends AbstractSafeParcelable {
   private final String firstField;
   private final String secondField;
   @RecentlyNonNull
   public static final Parcelable.Creator<IdpCredential> CREATOR = new IdpCredentialCreator();

   IdpCredential(String firstField, String secondField) {
      this.firstField = firstField;
      this.secondField = secondField;
   }

   @Override
   public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
      // flags is reused to hold the start position that finishObjectHeader needs to close the
      // object. The incoming flags value is never used.
      flags = SafeParcelWriter.beginObjectHeader(parcel);
      // Field numbers one and two must match IdpCredentialCreator.
      SafeParcelWriter.writeString(parcel, 1, this.firstField, false);
      // With false, a null string is left out of the parcel instead of being written as a null
      // field.
      SafeParcelWriter.writeString(parcel, 2, this.secondField, false);
      SafeParcelWriter.finishObjectHeader(parcel, flags);
   }

   @RecentlyNullable
   public final String getFirstField() {
      return this.firstField;
   }

   @RecentlyNullable
   public final String getSecondField() {
      return this.secondField;
   }
}
