/*
 * Checks the advance-search request builder with plain JUnit and no Android runtime. A builder
 * given only a token yields risk and maturity 0 and leaves all thirteen other filters null, and
 * each build wraps the token in its own nested data object. The second test sets every filter to a
 * distinct value and reads each one back, so any two swapped fields would make it fail.
 */
package com.mivono.mivono.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BEVAdvanceSearchRequestTest {

    @Test
    public void freshBuilderGivesAnUnfilteredRequestWithItsOwnNestedToken() {
        BEVAdvanceSearchRequest.Builder builder = new BEVAdvanceSearchRequest.Builder("tok-1");
        BEVAdvanceSearchRequest request = builder.build();
        // The token is read from a nested data object, not from the request itself; risk and
        // maturity default to 0 rather than null.
        assertEquals(Arrays.asList("tok-1", 0, 0), Arrays.asList(request.getData().getUserToken(), request.getRisk(), request.getMaturity()));
        // Thirteen nulls, one for each optional filter, in the order of the getters listed.
        assertEquals(Collections.nCopies(13, null), Arrays.asList(request.getYieldLow(), request.getYieldHigh(), request.getIssuer(),
                request.getCouponLow(), request.getCouponHigh(), request.getDenominationLow(), request.getDenominationHigh(),
                request.getCountry(), request.getSector(), request.getCurrency(), request.getFitchRatings(),
                request.getPerpetual(), request.getCallable()));
        // Two builds from one builder must not share the nested data object, so each request gets
        // its own.
        assertNotSame(request.getData(), builder.build().getData());
    }

    @Test
    public void setValuesLandInTheBuiltRequest() {
        // Every setter gets a value no other setter gets, so a value stored in the wrong field
        // breaks the comparison below.
        BEVAdvanceSearchRequest request = new BEVAdvanceSearchRequest.Builder("tok-1").setRisk(6).setMaturity(3)
                .setYieldLow("1").setYieldHigh("2").setIssuer("3").setCouponLow("4").setCouponHigh("5")
                .setDenominationLow("6").setDenominationHigh("7").setCountry(Arrays.asList(8)).setSector(Arrays.asList(9))
                .setCurrency(Arrays.asList(10)).setFitchRatings(Arrays.asList(11)).setPerpetual("Y").setCallable("N").build();
        assertEquals(Arrays.asList(6, 3, "1", "2", "3", "4", "5", "6", "7", Arrays.asList(8), Arrays.asList(9), Arrays.asList(10),
                Arrays.asList(11), "Y", "N"), Arrays.asList(request.getRisk(), request.getMaturity(), request.getYieldLow(),
                request.getYieldHigh(), request.getIssuer(), request.getCouponLow(), request.getCouponHigh(),
                request.getDenominationLow(), request.getDenominationHigh(), request.getCountry(), request.getSector(),
                request.getCurrency(), request.getFitchRatings(), request.getPerpetual(), request.getCallable()));
    }
}
