/*
 * Holds a token and a secret for the provider id twitter.com. Both are checked in the constructor,
 * and copy rebuilds through it, so copies are checked too. writeToParcel stores the token as field
 * 1 and the secret as field 2, and a reader must map them back by those ids.
 * createFirebaseCredential reads both private values directly.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.firebase_auth_api.xn;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TwitterAuthCredential extends AuthCredential {
   private String token;
   private String secret;
   @RecentlyNonNull
   public static final Parcelable.Creator<TwitterAuthCredential> CREATOR = new TwitterAuthCredentialCreator();

   TwitterAuthCredential(String token, String secret) {
      // Each value goes through checkNotEmpty, so a null or empty token or secret throws before
      // the object exists.
      this.token = Preconditions.checkNotEmpty(token);
      this.secret = Preconditions.checkNotEmpty(secret);
   }

   public static xn createFirebaseCredential(TwitterAuthCredential credential, String requestParam) {
      Preconditions.checkNotNull(credential);
      // The token goes in the second slot, the provider id in the third, the secret in the fifth
      // and requestParam in the seventh. All other slots are null.
      return new xn(null, credential.token, credential.getProvider(), null, credential.secret, null, requestParam, null, null);
   }

   @Override
   @RecentlyNonNull
   public final AuthCredential copy() {
      return new TwitterAuthCredential(this.token, this.secret);
   }

   @Override
   public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
      // The unused flags variable is reused to hold the header position needed to close the
      // object.
      flags = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeString(parcel, 1, this.token, false);
      SafeParcelWriter.writeString(parcel, 2, this.secret, false);
      SafeParcelWriter.finishObjectHeader(parcel, flags);
   }
   //Overridden class methods
   @Override
   public String getProvider() {
      return "twitter.com";
   }

}
