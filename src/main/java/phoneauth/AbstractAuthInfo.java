/*
 * Declares an abstract safe-parcelable base type that adds no members of its own.
 */
package phoneauth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AbstractAuthInfo extends AbstractSafeParcelable {
}
