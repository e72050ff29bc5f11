package phoneauth;

import java.util.List;

/**
 * Supplies the list of provider entries held for an account; subclasses decide where the list
 * comes from.
 */
public abstract class ProviderInfoHolder {
	public abstract List<ProviderInfo> getProviderInfos();
}
