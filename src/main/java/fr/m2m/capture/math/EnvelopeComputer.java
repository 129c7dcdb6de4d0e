/*
 * Computes the envelope of a real signal as twice the magnitude of its analytic signal. The
 * samples are zero-padded to a power-of-two length n and transformed. The second half of the
 * spectrum is cleared and the first half scaled by 1/n, then the result is transformed again. The
 * list returned by compute is a live view on the shared cache, so the next compute call changes
 * it.
 */
package fr.m2m.capture.math;

import com.sun.media.sound.FFT;

import fr.m2m.capture.collection.list.DoubleList;

public class EnvelopeComputer {
	private final int n;
	private final int ln;
	private final double[] cache;
	private final FFT fftComputer;
	private final int sampleCount;
	
	public EnvelopeComputer(int sampleCount) {
		this.sampleCount = sampleCount;
		
		// For 1000 samples ln is 10 and n is 1024; compute needs a signal of at most n samples to
		// fit the cache.
		this.ln = (int) Math.ceil(Math.log(sampleCount)/Math.log(2));
		this.n = (int) Math.pow(2, ln);
		
		this.cache = new double[2 * n];
		
		this.fftComputer = new FFT(n, 1);
	}

	public int getSampleCount() {
		return sampleCount;
	}
	
	public DoubleList compute(final DoubleList signal) {
		// cache holds n interleaved complex values (real, imaginary)
		for(int i=0; i<signal.size(); i++) {
			cache[2*i] = signal.get(i);
			cache[2*i+1] = 0;
		}
		for(int i=signal.size(); i<n; i++) {
			cache[2*i] = 0;
			cache[2*i+1] = 0;
		}
		fftComputer.transform(cache);
		
		// Keep and scale the first half of the spectrum, drop the second half
		for(int i=0; i<n; i++) {
			cache[i] /= n;
		}
		
		for(int i=n; i<2*n; i++) {
			cache[i] = 0;
		}
		
		fftComputer.transform(cache);
		
		return new DoubleList() {
			@Override
			public int size() {
				return signal.size();
			}

			@Override
			public double get(int index) {
				int i = n - index - 1;
				return 2 * Math.hypot(cache[2*i], cache[2*i+1]);
			}
		};
	}
}
