/*
 * Gson model with optional data holding a nullable list of denomination strings.
 */
package app.denomination.model

class DenominationResponse {
    var data: Denomination? = null
        private set

    class Denomination {
        var denominationList: ArrayList<String>? = null
    }
}
