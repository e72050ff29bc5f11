package phoneauth;

import safeparcel.SafeParcelBase;

/**
 * Common parcelable base for auth info objects; adds nothing of its own.
 */
public abstract class AbstractAuthInfo extends SafeParcelBase {
}
