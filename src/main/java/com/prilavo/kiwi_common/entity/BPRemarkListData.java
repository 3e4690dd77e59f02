/*
 * Groups the two kinds of BPDataRemark, labels and assessments, with no logic of its own.
 * BloodPressure keeps lists under the same two names, so a reading's chips use the same type.
 */
package com.prilavo.kiwi_common.entity;

import java.util.List;

/** The remarks and feelings a reading can be given. */
public class BPRemarkListData {

	private List<BPDataRemark> labelList;
	private List<BPDataRemark> assessmentList;

	public List<BPDataRemark> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<BPDataRemark> labelList) {
		this.labelList = labelList;
	}

	public List<BPDataRemark> getAssessmentList() {
		return assessmentList;
	}

	public void setAssessmentList(List<BPDataRemark> assessmentList) {
		this.assessmentList = assessmentList;
	}
}
