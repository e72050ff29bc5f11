/*
 * Defines an advanced search request and a Builder that gathers its filters one at a time. Callers
 * create a Builder with the user token, chain any setters (each returns the same Builder through
 * apply) and call build, which wraps the token in BEVRequestData and copies every filter into the
 * request. Filters left unset stay null, or 0 for risk and maturity.
 */
package com.mivono.mivono.pojos

import androidx.annotation.Keep

@Keep
data class BEVAdvanceSearchRequest(
    val data: BEVRequestData,
    val risk: Int,
    val yieldLow: String?,
    val yieldHigh: String?,
    val issuer: String?,
    val couponLow: String?,
    val couponHigh: String?,
    var denominationLow: String?,
    var denominationHigh: String?,
    val maturity: Int,
    val country: List<Int>?,
    val sector: List<Int>?,
    val currency: List<Int>?,
    val fitchRatings: List<Int>?,
    val perpetual: String?,
    val callable: String?
) {
    /**
     * The token is fixed at construction, while each filter can be set any number of times and the
     * last call wins.
     */
    class Builder(userToken: String) {
        /**
         * Int filters default to 0, so a request can't tell an unset risk or maturity from an
         * explicit 0.
         */
        private var risk: Int = 0
        private var yieldLow: String? = null
        private var yieldHigh: String? = null
        private var issuer: String? = null
        private val userToken: String = userToken
        private var couponLow: String? = null
        private var couponHigh: String? = null
        private var maturity: Int = 0
        private var country: List<Int>? = null
        private var sector: List<Int>? = null
        private var currency: List<Int>? = null
        private var fitchRatings: List<Int>? = null
        private var perpetual: String? = null
        private var callable: String? = null
        private var denominationLow: String? = null
        private var denominationHigh: String? = null

        fun setRisk(risk: Int) = apply { this.risk = risk }
        fun setYieldLow(yieldLow: String?) = apply { this.yieldLow = yieldLow }
        fun setYieldHigh(yieldHigh: String?) = apply { this.yieldHigh = yieldHigh }
        fun setIssuer(issuer: String?) = apply { this.issuer = issuer }
        fun setCouponLow(couponLow: String?) = apply { this.couponLow = couponLow }
        fun setCouponHigh(couponHigh: String?) = apply { this.couponHigh = couponHigh }
        fun setMaturity(maturity: Int) = apply { this.maturity = maturity }
        fun setCountry(country: List<Int>?) = apply { this.country = country }
        fun setSector(sector: List<Int>?) = apply { this.sector = sector }
        fun setCurrency(currency: List<Int>?) = apply { this.currency = currency }
        fun setFitchRatings(fitchRatings: List<Int>?) = apply { this.fitchRatings = fitchRatings }
        fun setPerpetual(perpetual: String?) = apply { this.perpetual = perpetual }
        fun setCallable(callable: String?) = apply { this.callable = callable }
        fun setDenominationLow(denominationLow: String?) = apply { this.denominationLow = denominationLow }
        fun setDenominationHigh(denominationHigh: String?) = apply { this.denominationHigh = denominationHigh }

        /**
         * Each call builds a new request from the current values, and the list filters are passed
         * by reference rather than copied.
         */
        fun build() = BEVAdvanceSearchRequest(
        data =  BEVRequestData(
                userToken
            ),
            risk = risk,
            yieldLow = yieldLow,
            yieldHigh = yieldHigh,
            issuer = issuer,
            couponLow = couponLow,
            couponHigh = couponHigh,
            maturity = maturity,
            country = country,
            sector = sector,
            currency = currency,
            fitchRatings = fitchRatings,
            perpetual = perpetual,
            callable = callable,
            denominationLow = denominationLow,
            denominationHigh = denominationHigh
        )
    }
}
