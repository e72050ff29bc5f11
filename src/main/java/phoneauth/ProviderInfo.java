package phoneauth;

import androidx.annotation.RecentlyNullable;

import org.json.JSONObject;

import safeparcel.SafeParcelBase;

/**
 * A parcelable provider entry that can also render itself as JSON, or as null.
 */
public abstract class ProviderInfo extends SafeParcelBase {

   public abstract @RecentlyNullable JSONObject toJson();

}
