/*
 * Computes the single-sided magnitude spectrum of a sampled signal with an in-place radix-2 FFT,
 * then derives a peak frequency and centre frequencies and bandwidths at two thresholds. Each
 * fftMag overload zero-pads the samples to a power of two, runs the butterfly stages, reorders the
 * bins by bit reversal and keeps the first half as amplitudes. clipValues then rescales those
 * amplitudes in place to [0, normalized] and returns the peak bin, which computeFcBp uses three
 * times. The two node helpers pick a compression-factor node and a sampling-frequency node from
 * the RafaleNode's value, salvo and gate.
 */
package fr.pelnenia.impact.imagerie.algo.fft;

import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.List;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public final class FFTUtil
{

	private FFTUtil()
	{

	}

	/**
	 * Returns an array of size 2 which contains min and max value of the array values.
	 * @param in the input array.
	 */
	private static double[] getMinMaxValue(final double[] in)
	{
		// Starting at the infinities lets the first element set both bounds; an empty array comes
		// back as [+infinity, -infinity].
		double max = Double.NEGATIVE_INFINITY;
		double min = Double.POSITIVE_INFINITY;

		double[] minMax = new double[2];

		final int len = in.length;
		for(int i = 0;i<len;i++)
		{
			if(in[i]>max)
			{
				max = in[i];
			}
			if(in[i]<min)
			{
				min = in[i];
			}
		}

		minMax[0] = min;
		minMax[1] = max;
		return minMax;
	}

	/**
	 * Rescales the values in place to [0, normalized] and returns the middle index of the maximum plateau.
	 */
	private static int clipValues(final double []sourceValues, final double normalized)
	{
		if(sourceValues == null)
			return -1;
		int indMax = 0;
		double max = Double.NEGATIVE_INFINITY;
		int indFirstMax = 0;
		int indLastMax = 0;

		final int sourceValuesLn = sourceValues.length;

		final double[] minMax = getMinMaxValue(sourceValues);

		// If min equals max, scaleCoef is 0, amplitude is taken as 0 and every value becomes 0.
		final double scaleCoef = (minMax[1]-minMax[0])/normalized;

		final double amplitude = scaleCoef == 0 ? 0 : 1/scaleCoef;
		double val;
		for(int i =0;i< sourceValuesLn ;i++)
		{
			val = sourceValues[i];
			if(val>max)
			{
				max = val;
				indFirstMax = i;
				indLastMax = indFirstMax;
			}
			else if(val==max)
			{
				indLastMax = i;
			}

			sourceValues[i]=(sourceValues[i]-minMax[0])*amplitude;
		}
		// The middle of a plateau of equal maxima, rounded down by integer division: maxima at
		// bins 3 to 6 give index 4.
		indMax = (indFirstMax+indLastMax)/2;

		return indMax;
	}

	/**
	 * An empty input returns this object untouched, with valid false and a zero-length fft.
	 */
	public static class FFTResult
	{
		public boolean valid = false;
		public double[] fft = new double[0];
		public final BandWidthResult bandW3dB = new BandWidthResult();
		public final BandWidthResult bandW6dB = new BandWidthResult();
		/**
		 * Centre frequency found with the threshold equal to normalized itself, so it comes from
		 * the first bins on either side of the peak that fall below the peak.
		 */
		public double fmax = 0;
	}

	public static class BandWidthResult
	{
		public double bandW = 0;
		public double fc = 0;

	}

	/**
	 * Buffer for fft computation
	 *
	 */
	public static class FFTComputerIn
	{
		/**
		 * fftMag reallocates these arrays only when their length differs from what it needs. The
		 * returned FFTResult.fft is this same mag array, so a later call with the same buffer
		 * overwrites an earlier result's spectrum.
		 */
		public double[] xre = new double[0];
		public double[] xim = new double[0];
		public double[] mag = new double[0];
	}


	/**
	 * Compute fft transform
	 * @param fFTComputerIn cached objects to improve speed computation
	 */
	public static FFTResult fftMag(final FloatList sampleList, final double normalized, final double t0, final double dt, final FFTComputerIn fFTComputerIn)
	{
		FFTResult result = new FFTResult();
		if(sampleList.isEmpty())
			return result;



		int k, l, i, nbPointAscanForFft;
		final int nbBitsNeeded;
		double s, c, arg, p, tr, ti;

		// For example 1000 samples give 1024 FFT points, 10 stages and 512 output bins.
		nbPointAscanForFft = forceNbPowerof2(sampleList.size());
		nbBitsNeeded = (int)(Math.log(nbPointAscanForFft)/Math.log(2.0));


		final int nbPointFft = nbPointAscanForFft/2;

	    if(fFTComputerIn.xre.length != nbPointAscanForFft)
		{
			fFTComputerIn.xre = new double[nbPointAscanForFft];
		}
		if(fFTComputerIn.xim.length != nbPointAscanForFft)
		{
			fFTComputerIn.xim = new double[nbPointAscanForFft];
		}
		if(fFTComputerIn.mag.length != nbPointFft)
		{
			fFTComputerIn.mag = new double[nbPointFft];
		}

		//Alimentation
		double value;
		// Positions past the last sample are zero-padded, and the imaginary part starts at zero
		// because the input is real.
		for(i = 0; i<nbPointAscanForFft; i++)
		{
			value = 0;
			if(i < sampleList.size())
			{
				value = sampleList.get(i);
			}

		    fFTComputerIn.xre[i] = value;
		    fFTComputerIn.xim[i] = 0;

		}



		// Each of the nbBitsNeeded stages pairs bin k with bin k + n2, with n2 halving each stage
		// (N/2, N/4, ... 1). The outputs come out in bit-reversed order until the swap loop below.
		k = 0;
		int n2 = nbPointFft;
		int nu1 = nbBitsNeeded-1;

		int j;
		for (l = 1; l <=nbBitsNeeded; ++l) {
			while (k < nbPointAscanForFft) {
				for (i = 1; i <= n2; ++i)
				{
					// The upper bits of k, bit-reversed, give the twiddle exponent p, so the angle
					// is 2·pi·p/N.
					j = k >> (nu1);
					p = (double)bitrev(j, nbBitsNeeded);
					arg = 2.0 * Math.PI * p / nbPointAscanForFft;
					c = Math.cos(arg);
					s = Math.sin(arg);
					// (tr, ti) is the upper element multiplied by cos(arg) - i·sin(arg), the usual
					// forward-transform twiddle.
					tr = fFTComputerIn.xre[k + n2] * c + fFTComputerIn.xim[k + n2] * s;
					ti = fFTComputerIn.xim[k + n2] * c - fFTComputerIn.xre[k + n2] * s;
					fFTComputerIn.xre[k + n2] = fFTComputerIn.xre[k] - tr;
					fFTComputerIn.xim[k + n2] = fFTComputerIn.xim[k] - ti;
					fFTComputerIn.xre[k] += tr;
					fFTComputerIn.xim[k] += ti;
					++k;
				}
				// Skips the upper half of the block just processed, which the butterflies already
				// updated.
				k += n2;
			}
			k = 0;
			--nu1;
			n2 = n2 / 2;
		}

		for (k = 0; k < nbPointAscanForFft; ++k) {
			final int r = bitrev(k, nbBitsNeeded);
			// Swapping only when r > k exchanges each pair once; swapping again at the partner
			// index would undo the first swap.
			if (r > k)
			{
				tr = fFTComputerIn.xre[k];
				ti = fFTComputerIn.xim[k];
				fFTComputerIn.xre[k] = fFTComputerIn.xre[r];
				fFTComputerIn.xim[k] = fFTComputerIn.xim[r];
				fFTComputerIn.xre[r] = tr;
				fFTComputerIn.xim[r] = ti;
			}
		}



		//Computation of amplitude of bins
		fFTComputerIn.mag[0] = Math.sqrt(fFTComputerIn.xre[0] * fFTComputerIn.xre[0]  + fFTComputerIn.xim[0] * fFTComputerIn.xim[0]) / nbPointAscanForFft;


		for(i = 1; i<nbPointFft; i++)
		{

			fFTComputerIn.mag[i] = 2*Math.sqrt(fFTComputerIn.xre[i] * fFTComputerIn.xre[i]  + fFTComputerIn.xim[i] * fFTComputerIn.xim[i]) / nbPointAscanForFft;
		}

		//Search index of max freq
		final int index = clipValues(fFTComputerIn.mag, normalized);


		result.fft = fFTComputerIn.mag;
		// normalized/sqrt(2) is about 0.707·normalized, the -3 dB amplitude level, and
		// normalized/2 is the -6 dB level.
		FFTUtil.computeFcBp(result, result.bandW3dB, index, normalized/Math.sqrt(2), t0, dt);
		FFTUtil.computeFcBp(result, result.bandW6dB, index, normalized/2, t0, dt);


		BandWidthResult widthResult = new BandWidthResult();
		FFTUtil.computeFcBp(result, widthResult, index, normalized, t0, dt);


		result.fmax = widthResult.fc;
		result.valid = true;

		return result;
	}


	/**
	 * Compute fft transform
	 */
	public static FFTResult fftMag(final List<ISampleData> sampleList, final double normalized, final double t0, final double dt)
	{
		// Unlike the buffered overload, this one allocates fresh arrays, so the returned fft is
		// never shared between calls.
		FFTResult result = new FFTResult();
		if(sampleList.isEmpty())
			return result;



		int k, l, i, nbPointAscanForFft;
		final int nbBitsNeeded;
		double s, c, arg, p, tr, ti;

		nbPointAscanForFft = forceNbPowerof2(sampleList.size());
		nbBitsNeeded = (int)(Math.log(nbPointAscanForFft)/Math.log(2.0));

		//Calcul de mag
		final int nbPointFft = nbPointAscanForFft/2;

		final double []xre = new double[nbPointAscanForFft];
		final double []xim = new double[nbPointAscanForFft];
		final double []mag = new double[nbPointFft];

		//Alimentation
		double value;
		for(i = 0; i<nbPointAscanForFft; i++)
		{
			value = 0;
			if(i < sampleList.size())
			{
				value = sampleList.get(i).getValue();
			}
			xre[i] = value;
			xim[i] = 0;


		}



	    k = 0;
	    int n2 = nbPointFft;
	    int nu1 = nbBitsNeeded-1;

	    int j;
	    int r;
	    for (l = 1; l <=nbBitsNeeded; ++l) {
	    	while (k < nbPointAscanForFft) {
          		for (i = 1; i <= n2; ++i)
          		{
            		j = k >> (nu1);
            		p = (double)bitrev(j, nbBitsNeeded);
            		arg = 2.0 * Math.PI * p / (double) nbPointAscanForFft;
					c = Math.cos(arg);
            		s = Math.sin(arg);
            		tr = xre[k + n2] * c + xim[k + n2] * s;
            		ti = xim[k + n2] * c - xre[k + n2] * s;
            		xre[k + n2] = xre[k] - tr;
            		xim[k + n2] = xim[k] - ti;
            		xre[k] += tr;
            		xim[k] += ti;
            		++k;
          		}
          		k = k + n2;
	    	}
	    	k = 0;
	    	--nu1;
	    	n2 = n2 / 2;
	   	}
	    for (k = 0; k < nbPointAscanForFft; ++k) {
          	r = bitrev(k, nbBitsNeeded);
          	if (r > k) {
            	tr = xre[k];
            	ti = xim[k];
            	xre[k] = xre[r];
            	xim[k] = xim[r];
            	xre[r] = tr;
            	xim[r] = ti;
          	}
        }



		//Computation of amplitude of bins
		mag[0] = Math.sqrt(xre[0] * xre[0]  + xim[0] * xim[0]) / nbPointAscanForFft;


		for(i = 1; i<nbPointFft; i++)
		{

			mag[i] = 2*Math.sqrt(xre[i] * xre[i]  + xim[i] * xim[i]) / nbPointAscanForFft;
		}

		//Search index of max freq
        final int index = clipValues(mag, normalized);


		result.fft = mag;
		FFTUtil.computeFcBp(result, result.bandW3dB, index, normalized/Math.sqrt(2), t0, dt);
		FFTUtil.computeFcBp(result, result.bandW6dB, index, normalized/2, t0, dt);


		BandWidthResult widthResult = new BandWidthResult();
		FFTUtil.computeFcBp(result, widthResult, index, normalized, t0, dt);


		result.fmax = widthResult.fc;
		result.valid = true;

		return result;
	}


	/**
	 * Reverses the low nbBitsNeeded bits of j. With 3 bits, j = 1 goes through k = 1, 2 and then
	 * 4, so 001 becomes 100.
	 */
	private static int bitrev(int j, int nbBitsNeeded) {
	    int j1;
	    int j2;
	    int k = 0;
	    for (int i = 1; i <= nbBitsNeeded; ++i) {
	      j1 = j / 2;
	      j2 = 2 * j1;
	      k = 2 * k + j - j2;
	      j = j1;
	    }
	      return k;
	}


	/**
	 * @param x any int
	 * @return the pow of 2 just above or equal to x (1 when x <= 1)
	 */
	public static int forceNbPowerof2(final int x) {
		int i = 0;
		while ((1 << i) < x)
			i++;
		return (int)Math.pow(2, i);
	}



	/**
	 * Scans right from the peak for the first bin below threshold and left for the first bin below
	 * it, stopping before bin 0. A bin index maps to frequency t0 + index·dt, and a side with no
	 * crossing keeps index and frequency 0. For example, peak 10 with crossings at 13 and 8, t0 =
	 * 0 and dt = 0.5 give fMax 6.5, fMin 4, fc 5.25 and bandW 2.5.
	 */
	private static void computeFcBp(final FFTResult fftResult,  final BandWidthResult bandWidth, final int indiceMax,final double threshold,final double t0,final double dt)
	{
		//cherche la fréquence associée à ce max
		int indMin  = 0, indMax = 0;
		double fMin = 0, fMax = 0;
		double seuil_cour = threshold;
		for(int i=indiceMax; i<fftResult.fft.length; i++)
		{
		  if(fftResult.fft[i]<seuil_cour)
		    {
		      indMax = i;
		      fMax = t0 + indMax*dt;
		      break;
		    }
		}
		for(int i=indiceMax; i>0; i--)
		{
		  if(fftResult.fft[i]<seuil_cour)
		    {
		      indMin = i;
		      fMin = t0 + indMin*dt;
		      break;
		    }
		}

		// Here the peak bin itself is already below threshold. The right scan stops there too, so
		// fc is the peak's frequency and bandW is 0.
		if(indiceMax == indMin)
		{
		  bandWidth.fc=fMin;
		}
		else
		{
			bandWidth.fc = (fMax+fMin)/2;
        }
		bandWidth.bandW= Math.abs(fMax-fMin);
	}

	/**
	 * Gives a node who gives the correct specimen factor compression according to context.
	 * @param rafaleNode Rafale node
	 */
	public static IRONode<Integer> computeFactorCompressionNode(final RafaleNode rafaleNode)
	{
		final IRONode<Integer> factorCompression;

		// When either isBalayage check holds, a constant node of 1 is used instead of the
		// acquisition parameter's compression factor.
		if(ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()))
		{
			factorCompression = NodeFactory.getInstance().createExternalNode(1);
		}
		else
		{
			factorCompression = rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode();
		}

		return factorCompression;
	}

	/**
	 * Gives a node who gives the correct fs acquisition according to context.
	 * fs value can be the general parameter of the salvo of at a almost gate setup level.
	 * @param rafaleNode Rafale node
	 */
	public static IRONode<Double> computeFechNode(final RafaleNode rafaleNode, final int salvoId, final int gateId)
	{
		final IRONode<Double> value;
		// The FTP case derives the frequency as 1/dt for the salvo, and the ATFM case does so only
		// for the specimen or profile gate. Every other gate and scan case falls back to the
		// transducer hardware sampling-frequency node.
		if(ImpactTools.isBalayageFTP(rafaleNode.getValue()))
		{
			value = NodeFactory.getInstance().createExternalNode(1./CaptureTFMUtil.getDt(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId));
		}
		else if(ImpactTools.isBalayageATFM(rafaleNode.getValue()))
		{
			if(gateId==ModelConstants.ATFM_SPECIMEN_GATE_ID)
			{
				value = NodeFactory.getInstance().createExternalNode(1./CaptureAtfmUtil.getSpecimenDt(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId));
			}
			else if(gateId==ModelConstants.ATFM_PROFIL_GATE_ID)
			{
				value = NodeFactory.getInstance().createExternalNode(1./CaptureAtfmUtil.getProfileDt(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId));
			}
			else
			{
				value = rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
			}
		}
		else
		{
			value = rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
		}

		return value;
	}





}
