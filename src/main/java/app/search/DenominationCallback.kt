/*
 * Receives parsed denominations, possibly null, once the background request finishes.
 */
package app.search

import app.denomination.model.DenominationResponse

interface DenominationCallback {
    fun onDenominationLoaded(denomination: DenominationResponse.Denomination?)
}
