/*
 * Represents a parcelable value that has no fields. It is made only through createEmpty, since the
 * constructor is package-private. When written, it is an object header with nothing inside, and
 * CREATOR names the class that reads it back.
 */
package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class EmptyAuthParcel extends AbstractSafeParcelable {
   @RecentlyNonNull
   public static final Parcelable.Creator<EmptyAuthParcel> CREATOR = new EmptyAuthParcelCreator();

   EmptyAuthParcel() {
   }

   @RecentlyNonNull
   public static EmptyAuthParcel createEmpty() {
      return new EmptyAuthParcel();
   }

   @Override
   public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
      // The header is still opened and closed so that a safe-parcel reader finds a valid object
      // that has zero fields.
      SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
   }
}
