package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Holds phone sign-in proof in one of four accepted shapes, which the constructor enforces. The
 * two factories, clone and the parcel creator all go through that constructor, so no instance
 * skips the check. writeToParcel numbers the seven fields 1 to 7, which PhoneAuthCredentialCreator
 * reads back by the same ids, so the two must change together.
 */
public class PhoneAuthCredential extends AuthCredential implements Cloneable {
   private String verificationId;
   private String smsCode;
   private boolean isSessionBased;
   private String sessionInfo;
   private boolean instantVerification;
   private String temporaryProof;
   private String enrollmentId;
   @RecentlyNonNull
   public static final Parcelable.Creator<PhoneAuthCredential> CREATOR = new PhoneAuthCredentialCreator();

   PhoneAuthCredential(String verificationId, String smsCode, boolean isSessionBased, String sessionInfo, boolean instantVerification, String temporaryProof, String enrollmentId) {
      // Four cases are accepted: session-based with session info and no enrollment id;
      // session-based with an enrollment id and no session info; a verification id with an SMS
      // code; or session info with a temporary proof. For example, session-based with both session
      // info "s" and enrollment id "e" fails the first two cases, and it fails overall unless an
      // id and code, or a temporary proof, are also set. A failure throws
      // IllegalArgumentException.
      Preconditions.checkArgument(isSessionBased && !TextUtils.isEmpty(sessionInfo) && TextUtils.isEmpty(enrollmentId)
            || isSessionBased && TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(enrollmentId)
            || !TextUtils.isEmpty(verificationId) && !TextUtils.isEmpty(smsCode)
            || !TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(temporaryProof),
            "Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, temporary proof, or enrollment ID.");
      this.verificationId = verificationId;
      this.smsCode = smsCode;
      this.isSessionBased = isSessionBased;
      this.sessionInfo = sessionInfo;
      this.instantVerification = instantVerification;
      this.temporaryProof = temporaryProof;
      this.enrollmentId = enrollmentId;
   }

   @RecentlyNonNull
   public static PhoneAuthCredential credentialFromVerificationId(@RecentlyNonNull String verificationId, @RecentlyNonNull String smsCode) {
      // This matches only the id-and-code case, so an empty id or code throws. Instant
      // verification starts as true and can be switched off later.
      return new PhoneAuthCredential(verificationId, smsCode, false, null, true, null, null);
   }

   @RecentlyNonNull
   public static PhoneAuthCredential credentialFromSessionInfo(@RecentlyNonNull String sessionInfo, @RecentlyNonNull String temporaryProof) {
      // This matches only the session-info-and-temporary-proof case, so an empty value for either
      // throws.
      return new PhoneAuthCredential(null, null, false, sessionInfo, true, temporaryProof, null);
   }

   @Override
   @RecentlyNonNull
   public final AuthCredential copy() {
      return this.clone();
   }

   @Override
   @RecentlyNonNull
   public final PhoneAuthCredential clone() {
      // The clone is rebuilt through the constructor, so it is checked again. The SMS code is read
      // through getSmsCode, which is not final and may be overridden.
      return new PhoneAuthCredential(this.verificationId, this.getSmsCode(), this.isSessionBased, this.sessionInfo, this.instantVerification, this.temporaryProof, this.enrollmentId);
   }
   @Override
   public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
      // The flags argument is not used. The variable is reused to hold the header position that
      // finishObjectHeader needs to close the object.
      flags = SafeParcelWriter.beginObjectHeader(parcel);
      // Because the last argument is false, a null string is left out of the parcel, and the
      // reader then keeps its null default.
      SafeParcelWriter.writeString(parcel, 1, this.verificationId, false);
      SafeParcelWriter.writeString(parcel, 2, this.getSmsCode(), false);
      SafeParcelWriter.writeBoolean(parcel, 3, this.isSessionBased);
      SafeParcelWriter.writeString(parcel, 4, this.sessionInfo, false);
      SafeParcelWriter.writeBoolean(parcel, 5, this.instantVerification);
      SafeParcelWriter.writeString(parcel, 6, this.temporaryProof, false);
      SafeParcelWriter.writeString(parcel, 7, this.enrollmentId, false);
      SafeParcelWriter.finishObjectHeader(parcel, flags);
   }
   // Overridden class methods

   @Override
   public String getProvider() {
      return "phone";
   }

   @RecentlyNullable
   public String getSmsCode() {
      return this.smsCode;
   }

   @RecentlyNullable
   public final String getVerificationId() {
      return this.verificationId;
   }

   @RecentlyNullable
   public final String getSessionInfo() {
      return this.sessionInfo;
   }

   // The argument is ignored; instant verification is always switched off.
   @RecentlyNonNull
   public final PhoneAuthCredential withoutInstantVerification(boolean enabled) {
      enabled = false;
      this.instantVerification = enabled;
      // The change is made on this same instance and returned, not on a copy, so every holder of
      // the reference sees it.
      return this;
   }

   public final boolean isInstantVerification() {
      return this.instantVerification;
   }

   @RecentlyNullable
   public final String getTemporaryProof() {
      return this.temporaryProof;
   }
}
