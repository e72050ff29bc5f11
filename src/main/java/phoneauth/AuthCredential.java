package phoneauth;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base of every credential: a parcelable that names its provider and can copy itself.
 */
public abstract class AuthCredential extends AbstractSafeParcelable {

   /**
    * Names the provider this credential belongs to; never null per its annotation.
    */
   @RecentlyNonNull
   public abstract String getProvider();

   @RecentlyNonNull
   public abstract AuthCredential copy();
}
