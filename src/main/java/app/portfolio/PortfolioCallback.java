/*
 * A one-method hook through which the adapter sends request maps back.
 */
package app.portfolio;

import java.util.Map;

public interface PortfolioCallback {
    void onResult(Map<String, Object> res);
}
