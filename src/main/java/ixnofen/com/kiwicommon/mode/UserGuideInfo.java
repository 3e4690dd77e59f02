package ixnofen.com.kiwicommon.mode;

import java.util.List;

/**
 * A guide scene the user has not finished, with its steps.
 */
public class UserGuideInfo {

	private String sceneCode;
	private List<StepListBean> stepList;

	public String getSceneCode() {
		return sceneCode;
	}

	public List<StepListBean> getStepList() {
		return stepList;
	}
}
