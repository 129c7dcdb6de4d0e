/*
 * Fills the caller's array in place with a trapezoid sampled at t0 + i*dt. Values are zero outside
 * [min, max), with linear ramps over the outer parts and gain over the middle fraction flat.
 */
package fr.pelnenia.ifunction;

public class TriangFunction implements IFunction {

	private double min;
	private double max;
	private double gain;
	private double flat;

	public TriangFunction(double min, double max, double gain, double flat) {
		if (min > max || flat < 0.0 || flat > 1.0 || gain < 0.0)
			throw new IllegalArgumentException();
		else {
			this.min = min;
			this.max = max;
			this.gain = gain;
			this.flat = flat;
		}
	}

	@Override
	public double[] getValues(double t0, double dt, double[] tab) {
		if (dt < 0.0 || tab == null || tab.length == 0)
			throw new IllegalArgumentException();
		else {
			// With flat=0 there is no plateau, giving a triangle that peaks at the midpoint; with
			// flat=1, dflat is zero, so the ramp loops never run.
			double dflat = (1.0 - flat) * (max - min) * 0.5;
			double minflat = min + dflat;
			double maxflat = max - dflat;
			int i = 0;
			double pos = t0;
			
			while ((i<tab.length) & (pos<min)){
				tab[i]=0.0;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<minflat)){
				// Linear in pos: with dflat=2 and minflat=2, pos=1 gives gain*0.5.
				tab[i]= gain*(1.0-((minflat-pos)/(dflat)));
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<maxflat)){
				tab[i]=gain;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<max)){
				tab[i]= gain*(1.0-((pos-maxflat)/dflat));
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
