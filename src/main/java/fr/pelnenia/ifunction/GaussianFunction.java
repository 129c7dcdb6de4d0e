/*
 * Samples a smooth window into the caller's array. Index i gets the value at t0 + i*dt: zero
 * before min, a Gaussian rise up to minflat, the constant gain up to maxflat, a mirrored fall to
 * max, then zero. The array is overwritten in place and returned.
 */
package fr.pelnenia.ifunction;

public class GaussianFunction implements IFunction {

	private double min;
	private double max;
	private double gain;
	private double flat;

	public GaussianFunction(double min, double max, double gain, double flat) {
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
			// dflat is half the non-flat width; for example, min=0, max=10 and flat=0.6 give
			// dflat=2, minflat=2 and maxflat=8.
			double dflat = (max - min) * (1.0 - flat) * 0.5;
			double minflat = min + dflat;
			double maxflat = max - dflat;
			double sigma = 0;
			int i=0; double pos = t0;
			
			while ((i<tab.length) & (pos<min)){
				tab[i]=0.0;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<minflat)){
				sigma = dflat/Math.sqrt(2.302 * Math.log(100));
				tab[i]= gain*Math.exp(-Math.pow(minflat-pos,2)/(Math.pow(sigma,2)));
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<maxflat)){
				tab[i]=gain;
				i++; pos+=dt;
			}
			while ((i<tab.length) & (pos<max)){
				sigma = dflat/Math.sqrt(2.302 * Math.log(100));
				tab[i]= gain*Math.exp(-Math.pow(pos-maxflat,2)/Math.pow(sigma,2));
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
