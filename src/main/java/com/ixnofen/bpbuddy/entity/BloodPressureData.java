package com.ixnofen.bpbuddy.entity;

import java.util.List;

/**
 * A page of readings in a bp/list reply.
 */
public class BloodPressureData {

	private List<BloodPressure> list;

	public List<BloodPressure> getList() {
		return list;
	}

	public void setList(List<BloodPressure> list) {
		this.list = list;
	}
}
