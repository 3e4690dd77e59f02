// Stand-in for BooheeRuler's text helper: the value a scale stands for, written out.
package yanzhikai.ruler.Utils;

public class RulerStringUtil {

	/** scale x factor: whole when the factor is 1 or more, else with the decimals the factor gives. */
	public static String resultValueOf(float scale, float factor) {
		if (factor >= 1) {
			return String.valueOf((int) (scale * factor));
		}
		// Dividing by the inverse keeps 72.0 from coming out as 72.00005.
		return String.valueOf(scale / (1 / factor));
	}
}
