/*
 * Checks BMPAnalysisUtils against values worked out by hand: mean arterial pressure, the stage
 * boundaries, the mean and sample standard deviation, and a least-squares line with its
 * correlation. The sum helpers return raw sums such as Σxy, and the coefficient functions centre
 * them using the averages and n.
 */
package com.ixnofen.bpbuddy;

import com.ixnofen.bpbuddy.utils.BMPAnalysisUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The statistics rules ReportActivity's charts and tables rest on. */
public class BMPAnalysisUtilsTest {

    @Test
    public void meanArterialPressureIsDiastolicPlusAThirdOfThePulsePressure() {
        // 80 + (120 − 80) / 3 = 93.33.
        assertEquals(93.33, BMPAnalysisUtils.getMeanBP(120, 80), 0.01);
        // 90 + (150 − 90) / 3 = 110 exactly.
        assertEquals(110, BMPAnalysisUtils.getMeanBP(150, 90), 1e-9);
    }

    @Test
    public void stagesRunFromLowToHighWithEachBoundaryInTheUpperStage() {
        // The values come in pairs around each boundary; for example, systolic 119.9 is stage 3
        // and 120 is stage 4. Systolic and diastolic values at the same index share a stage.
        double[] systolic = {89.9, 90, 99.9, 100, 119.9, 120, 139.9, 140};
        double[] diastolic = {59.9, 60, 64.9, 65, 79.9, 80, 89.9, 90};
        int[] stages = {1, 2, 2, 3, 3, 4, 4, 5};
        for (int i = 0; i < stages.length; i++) {
            assertEquals("systolic " + systolic[i], stages[i], BMPAnalysisUtils.getSystolicBPStage(systolic[i]));
            assertEquals("diastolic " + diastolic[i], stages[i], BMPAnalysisUtils.getDiastolicBPStage(diastolic[i]));
        }
    }

    @Test
    public void averageAndSampleStandardDeviation() {
        double[] values = {118, 126, 130, 134};
        double ave = BMPAnalysisUtils.getAVE(values);
        // (118 + 126 + 130 + 134) / 4 = 508 / 4 = 127.
        assertEquals(127, ave, 1e-9);
        // squares of the deviations: 81 + 1 + 9 + 49 = 140, over n - 1 = 3
        assertEquals(Math.sqrt(140 / 3.0), BMPAnalysisUtils.getSD(values, ave), 1e-9);
    }

    @Test
    public void leastSquaresLineAndCorrelation() {
        double[] x = {1, 2, 3, 4, 5};
        double[] y = {9, 7, 6, 4, 2};
        double aveX = BMPAnalysisUtils.getAVE(x);
        double aveY = BMPAnalysisUtils.getAVE(y);
        double sxy = BMPAnalysisUtils.getSumXY(x, y);
        double sxx = BMPAnalysisUtils.getSumX2(x);
        // Σxy = 9 + 14 + 18 + 16 + 10 = 67, and Σx² = 1 + 4 + 9 + 16 + 25 = 55.
        assertEquals(67, sxy, 1e-9);
        assertEquals(55, sxx, 1e-9);
        double b = BMPAnalysisUtils.getCoefficientsB(sxy, sxx, aveX, aveY, 5);
        // With aveX = 3 and aveY = 5.6, b = (67 − 5·3·5.6) / (55 − 5·3²) = −17 / 10.
        assertEquals(-1.7, b, 1e-9);
        // a = aveY − b·aveX = 5.6 + 1.7·3 = 10.7.
        assertEquals(10.7, BMPAnalysisUtils.getCoefficientsA(aveX, aveY, b), 1e-9);
        // Sxy = -17, Sxx = 10, Syy = 29.2
        assertEquals(-17 / Math.sqrt(10 * 29.2),
                BMPAnalysisUtils.getCoefficientsR(sxy, sxx, BMPAnalysisUtils.getSumX2(y), aveX, aveY, 5), 1e-9);
    }
}
