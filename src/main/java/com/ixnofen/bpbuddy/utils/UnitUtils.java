/*
 * Converts pressures between mmHg and kPa and weights between kilograms and pounds; each pair
 * multiplies and divides by one shared factor.
 */
package com.ixnofen.bpbuddy.utils;

/**
 * Unit conversions: 1 kPa = 7.5 mmHg, 1 kg = 2.2046226 pounds.
 */
public class UnitUtils {

	private static final double MMHG_PER_KPA = 7.5;
	private static final double POUND_PER_KG = 2.2046226;

	public static double getUnitkPaFrommmHg(double mmHg) {
		// 120 mmHg / 7.5 gives 16 kPa.
		return mmHg / MMHG_PER_KPA;
	}

	public static double getUnitmmHgFromkPa(double kPa) {
		return kPa * MMHG_PER_KPA;
	}

	public static Double getUnitPoundFromKg(double kg) {
		return kg * POUND_PER_KG;
	}

	public static Double getUnitKgFromPound(Double pound) {
		// A null pound throws NullPointerException when it is unboxed.
		return pound / POUND_PER_KG;
	}
}
