package com.prilavo.kiwi_common.entity;

/** One reading in full, pressures in mmHg: the same fields as a reading of the list. */
public class BPDetail extends BloodPressure {
}
