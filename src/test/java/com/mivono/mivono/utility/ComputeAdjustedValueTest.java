package com.mivono.mivono.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComputeAdjustedValueTest {

    /**
     * 10 x 1000 x 98.5 / 100 = 9850; adding 12.5 and 20 gives 9882.5. The 1e-9 delta only allows
     * for floating-point rounding.
     */
    @Test
    public void aZeroRedemptionValueLeavesTheNominalUnscaled() {
        // 10 x 1000 x 98.5 / 100 + 12.5 + 20 fees bought; the scaled and sell paths run through PortfolioAdapterTest.
        assertEquals(9882.5, CommonUtility.computeAdjustedValue(98.5, 12.5, 10.0, 1000.0, 0.0, 20.0, "b"), 1e-9);
    }
}
