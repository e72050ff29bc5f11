package phoneauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelFieldWriter;
import safeparcel.SafeParcelBase;

/**
 * Parcel with no fields; it is what onCodeSent hands to callers.
 */
public class EmptyAuthParcel extends SafeParcelBase {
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
      // Writes just an object header with zero fields so readers still see a well-formed object.
      ParcelFieldWriter.finishObjectHeader(parcel, ParcelFieldWriter.beginObjectHeader(parcel));
   }
}
