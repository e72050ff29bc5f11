package phoneauth;

import safeparcel.SafeParcelBase;

/**
 * Common parcelable base for auth parcels; adds nothing of its own.
 */
public abstract class AbstractAuthParcel extends SafeParcelBase {
}
