// Stand-in for BooheeRuler's callback: told the scale under the cursor while the ruler moves.
package yanzhikai.ruler;

public interface RulerCallback {

	void onScaleChanging(float scale);
}
