package analytics;

/**
 * Receives the analytics events a screen reports, e.g. BannerDialog's "PopUpDNS".
 */
public interface AnalyticsLogger {

    /**
     * Records one event with a single string value attached to it.
     */
    void logEvent(String event, String value);
}
