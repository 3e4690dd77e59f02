package com.ixnofen.bpbuddy.utils;

/**
 * Blood-pressure statistics: mean arterial pressure, stages, average, standard deviation and the
 * least-squares line y = a + b x with its correlation r.
 */
public class BMPAnalysisUtils {

	/** Mean arterial pressure: the diastolic plus a third of the pulse pressure. */
	public static double getMeanBP(double systolic, double diastolic) {
		return diastolic + (systolic - diastolic) / 3.0;
	}

	/** 1 low (&lt;90), 2 a little low (&lt;100), 3 normal (&lt;120), 4 a little high (&lt;140), 5 high. */
	public static int getSystolicBPStage(double systolic) {
		return stage(systolic, 90, 100, 120, 140);
	}

	/** 1 low (&lt;60), 2 a little low (&lt;65), 3 normal (&lt;80), 4 a little high (&lt;90), 5 high. */
	public static int getDiastolicBPStage(double diastolic) {
		return stage(diastolic, 60, 65, 80, 90);
	}

	private static int stage(double value, double low, double aLittleLow, double normal, double aLittleHigh) {
		if (value < low) {
			return 1;
		} else if (value < aLittleLow) {
			return 2;
		} else if (value < normal) {
			return 3;
		} else if (value < aLittleHigh) {
			return 4;
		}
		return 5;
	}

	public static double getAVE(double[] values) {
		double sum = 0;
		for (double value : values) {
			sum += value;
		}
		return sum / values.length;
	}

	/** The sample standard deviation around the given average (n - 1: ReportActivity asks for two readings at least). */
	public static double getSD(double[] values, double ave) {
		double sum = 0;
		for (double value : values) {
			sum += (value - ave) * (value - ave);
		}
		return Math.sqrt(sum / (values.length - 1));
	}

	public static double getSumXY(double[] x, double[] y) {
		double sum = 0;
		for (int i = 0; i < x.length; i++) {
			sum += x[i] * y[i];
		}
		return sum;
	}

	public static double getSumX2(double[] x) {
		return getSumXY(x, x);
	}

	/** The slope b of the least-squares line. */
	public static double getCoefficientsB(double sxy, double sxx, double aveX, double aveY, int n) {
		return (sxy - n * aveX * aveY) / (sxx - n * aveX * aveX);
	}

	/** The intercept a of the least-squares line. */
	public static double getCoefficientsA(double aveX, double aveY, double b) {
		return aveY - b * aveX;
	}

	/** Pearson's correlation coefficient. */
	public static double getCoefficientsR(double sxy, double sxx, double syy, double aveX, double aveY, int n) {
		return (sxy - n * aveX * aveY) / Math.sqrt((sxx - n * aveX * aveX) * (syy - n * aveY * aveY));
	}
}
