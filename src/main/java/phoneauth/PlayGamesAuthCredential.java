/*
 * Wraps a single access token for the provider id playgames.google.com. The token is checked once
 * in the constructor and kept final. copy builds a new instance with the same token, and
 * writeToParcel stores the token as field 1. createFirebaseCredential reads the private token
 * directly when building an xn value.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.firebase_auth_api.xn;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class PlayGamesAuthCredential extends AuthCredential {
   private final String accessToken;
   @RecentlyNonNull
   public static final Parcelable.Creator<PlayGamesAuthCredential> CREATOR = new PlayGamesAuthCredentialCreator();

   PlayGamesAuthCredential(String accessToken) {
      // checkNotEmpty throws on a null or empty token, so every instance, including copies, holds
      // a non-empty one.
      this.accessToken = Preconditions.checkNotEmpty(accessToken);
   }

   public static xn createFirebaseCredential(PlayGamesAuthCredential credential, String requestParam) {
      Preconditions.checkNotNull(credential);
      // The provider id fills the third constructor slot, the token the sixth and requestParam the
      // seventh. Every other slot is null.
      return new xn(null, null, credential.getProvider(), null, null, credential.accessToken, requestParam, null, null);
   }

   @Override
   @RecentlyNonNull
   public final AuthCredential copy() {
      return new PlayGamesAuthCredential(this.accessToken);
   }

   @Override
   public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
      // The unused flags variable is reused to hold the header position needed to close the
      // object.
      flags = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeString(parcel, 1, this.accessToken, false);
      SafeParcelWriter.finishObjectHeader(parcel, flags);
   }
   // OVERRIDDEN CLASS METHODS

   @Override
   public String getProvider() {
      return "playgames.google.com";
   }
}
