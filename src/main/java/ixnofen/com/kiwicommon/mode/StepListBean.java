package ixnofen.com.kiwicommon.mode;

/**
 * One step of a guide scene.
 */
public class StepListBean {

	private String id;
	private String stepCode;

	public String getId() {
		return id;
	}

	public String getStepCode() {
		return stepCode;
	}
}
