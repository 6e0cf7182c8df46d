package edu.iastate.metnet;

class MathHelper {
	
	/**
	 * Expression fingerprint summing the ratios ns[i] / ns[j] over all
	 * pairs i &lt; j, divided by the number of values.
	 * 
	 * In this variant, only positive values are considered.
	 * 
	 * @param ns
	 * @return the fingerprint
	 */
	public static float Fingerprint_old(int[] ns) {
		double tot = 0.0;
		for (int i = 0; i < ns.length - 1; i++) {
			if (ns[i] > 0) {
				for (int j = i + 1; j < ns.length; j++) {
					if (ns[j] > 0) {
						tot = tot + (ns[i] * 1.0) / ns[j];
					}
				}
			}
		}
		return (float)(tot / ns.length);
	}
	
	/**
	 * Expression fingerprint summing, over all pairs i &lt; j, the mean of
	 * ns[i] / ns[j] and ns[j] / ns[i], divided by the number of values.
	 * 
	 * As in the variant above, only pairs of positive values are considered.
	 * 
	 * @param ns
	 * @return the fingerprint
	 */
	public static float Fingerprint(int[] ns) {
		double tot = 0.0;
		for (int i = 0; i < ns.length - 1; i++) {
			for (int j = i + 1; j < ns.length; j++) {
				if (ns[i] > 0 && ns[j] > 0)
					tot += (ns[i] * 1.0 / ns[j] + ns[j] * 1.0 / ns[i]) / 2.0;
			}
		}
		return (float)(tot / ns.length);
	}
}
