package phoneauth;

/**
 * Anything that can report a provider ID string.
 */
public interface ProviderSupplier {

    String getProviderId();

}
