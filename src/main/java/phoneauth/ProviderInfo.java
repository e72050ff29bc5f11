package phoneauth;

import androidx.annotation.RecentlyNullable;

import org.json.JSONObject;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A parcelable provider entry that can also render itself as JSON, or as null.
 */
public abstract class ProviderInfo extends AbstractSafeParcelable {

   public abstract @RecentlyNullable JSONObject toJson();

}
