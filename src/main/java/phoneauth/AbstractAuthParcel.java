/*
 * Declares an abstract safe-parcelable base type with no fields or methods of its own.
 */
package phoneauth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AbstractAuthParcel extends AbstractSafeParcelable {
}
