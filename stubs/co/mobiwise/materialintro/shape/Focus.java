// Stand-in for MaterialIntroView: how much of the target the focus covers.
package co.mobiwise.materialintro.shape;

public enum Focus {
	ALL, MINIMUM, NORMAL
}
