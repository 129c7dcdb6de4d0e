/*
 * Fills the caller's array in place with a window sampled at t0 + i*dt, then returns it. Values
 * are zero outside [min, max), gain on the flat middle, and cosine edges on each side.
 */
package fr.pelnenia.ifunction;

public class HanningFunction implements IFunction {

	private double min;
	private double max;
	private double gain;
	private double flat;

	public HanningFunction(double min, double max, double gain, double flat) {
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
			double dflat = (1.0 - flat) * (max - min) * 0.5;
			double minflat = min + dflat;
			double maxflat = max - dflat;
			int i=0; double pos = t0;
			
			while ((i<tab.length) & (pos<min)){
				tab[i]=0.0;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<minflat)){
				// With dflat=2 and minflat=2, pos=0 gives cos(π)=-1 and a value of 0, and pos=1
				// gives gain/2, so the edge rises from zero to gain.
				tab[i]= gain*0.5*(1.0+Math.cos(Math.PI*(minflat-pos)/dflat));
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<maxflat)){
				tab[i]=gain;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<max)){
				tab[i]= gain*0.5*(1.0+Math.cos(Math.PI*(pos-maxflat)/dflat));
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
