/*
 * Writes gain into each slot of the caller's array whose sample position t0 + i*dt lies in [min,
 * max), writes zero elsewhere, and returns that array.
 */
package fr.pelnenia.ifunction;

public class RectFunction implements IFunction {

	private double min;
	private double max;
	private double gain;

	public RectFunction(double min, double max, double gain) {
		if (min > max || gain < 0.0)
			throw new IllegalArgumentException();
		else {
			this.min = min;
			this.max = max;
			this.gain = gain;
		}
	}

	@Override
	public double[] getValues(double t0, double dt, double[] tab) {
		if (dt < 0.0 || tab == null || tab.length == 0)
			throw new IllegalArgumentException();
		else {
			// With dt=0, pos never advances, so every slot takes the same value.
			int i=0; double pos=t0;
			while ((i<tab.length) & (pos<min)){
				tab[i]=0.0;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<max)){
				tab[i]=gain;
				i++; pos+=dt;
			}
			while (i<tab.length){
				tab[i]=0.0;
				i++; pos+=dt;
			}
			return tab;
		}
	}
}
