/*
 * Carries a user's display name, photo URL string, and new-user and verified flags, and derives a
 * Uri from the URL when it is constructed. Only the four plain values are written to the parcel,
 * as ids 2 to 5. The Uri is never stored separately, so it exists only as computed from the URL
 * string in the constructor.
 */
package phoneauth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class UserProfileInfo extends AbstractSafeParcelable {
   private String displayName;
   private String photoUrlString;
   private boolean newUser;
   private boolean verified;
   private Uri photoUri;
   @RecentlyNonNull
   public static final Parcelable.Creator<UserProfileInfo> CREATOR = new UserProfileInfoCreator();

   UserProfileInfo(String displayName, String photoUrlString, boolean newUser, boolean verified) {
      this.displayName = displayName;
      this.photoUrlString = photoUrlString;
      this.newUser = newUser;
      this.verified = verified;
      // A null or empty URL gives a null photoUri rather than an empty Uri. Any other string is
      // handed to Uri.parse as it stands, with no validation here.
      if (TextUtils.isEmpty(photoUrlString)) {
         this.photoUri = null;
      } else {
         this.photoUri = Uri.parse(photoUrlString);
      }
   }

   @Override
   public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
      flags = SafeParcelWriter.beginObjectHeader(parcel);
      // Field ids start at 2 and id 1 is never written, so a reader must use ids 2 to 5. The
      // display name is read through getDisplayName, which is not final and may be overridden.
      SafeParcelWriter.writeString(parcel, 2, this.getDisplayName(), false);
      // Only the raw URL string is written. The derived photoUri has to be computed again from
      // this string.
      SafeParcelWriter.writeString(parcel, 3, this.photoUrlString, false);
      SafeParcelWriter.writeBoolean(parcel, 4, this.newUser);
      SafeParcelWriter.writeBoolean(parcel, 5, this.verified);
      SafeParcelWriter.finishObjectHeader(parcel, flags);
   }

   @RecentlyNullable
   public String getDisplayName() {
      return this.displayName;
   }

   @RecentlyNullable
   public Uri getPhotoUri() {
      return this.photoUri;
   }

   public final boolean isNewUser() {
      return this.newUser;
   }

   public final boolean isVerified() {
      return this.verified;
   }

   @RecentlyNullable
   public final String getPhotoUrlString() {
      return this.photoUrlString;
   }

}
