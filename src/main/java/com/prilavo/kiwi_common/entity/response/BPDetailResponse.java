package com.prilavo.kiwi_common.entity.response;

/** A reading in full: the same reply as BloodPressureReponse. */
public class BPDetailResponse extends BloodPressureReponse {
}
