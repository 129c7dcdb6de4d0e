package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public final class PCI_Tools 
{

	/**
	 * Calcul des coefficients du filtre passe haut FIR en fonction 
	 * de la fréquence maximale de tolérance (en Hz), de la vitesse du milieu 
	 * (en m/s) et du pas d'échantillonnage (en m)
	 * @param Fu
	 * @param closatedSpeed
	 * @param stepX
	 * @return
	 */
	public static float[] computeColumnHighPassFilterCoeffs(double Fu, double closatedSpeed, double stepX)
	{
		float Fc = (float) (Fu / 2.);
		float lambda = (float) (closatedSpeed / (2.0F * Fc));
		float a = (float) (stepX / lambda);
		
		// The tap count is odd so the filter has a centre tap, and it is capped at 31. For a = 0.1
		// it is min(21, 31) = 21 taps.
		int K = Math.min(2 * Math.round(1.0F / a) + 1, 31);
		float[] coeffs = new float[K];
		
		// calculs des coeffs 
		for (int n=0, dn=-K/2 ; n<K ; n++, dn++)
		{
			// These are the off-centre taps of a windowless sinc high-pass; the centre tap, 1 -
			// 2a, is set below.
			float coeff = -2.0F * a * MathUtil.sinc(dn * 2 * a);
			if (n != K/2)
				coeffs[n] = coeff;
			else
				coeffs[n] = 1.0F - 2.0F * a;
		}

		for (int i=0; i < coeffs.length; i++)
			System.out.println(coeffs[i]);

		return coeffs;
	}
	
	/**
	 * Calcul des coefficients du filtre passe haut FIR en fonction 
	 * du pas d'échantillonnage (en m) et de la longueur d'onde de coupure (en m)
	 * @param stepX
	 * @param lambda
	 * @return
	 */
	public static float[] computeColumnHighPassFilterCoeffs(double stepX, double lambda)
	{
		float a = (float) (stepX / lambda);
		
		// This uses the same tap rule as the other overload, but with lambda given directly
		// instead of derived from frequency and speed.
		int K = Math.min(2 * Math.round(1.0F / a) + 1, 31);
		float[] coeffs = new float[K];
		
		// calculs des coeffs 
		for (int n=0, dn=-K/2 ; n<K ; n++, dn++)
		{
			float coeff = -2.0F * a * MathUtil.sinc(dn * 2 * a);
			if (n != K/2)
				coeffs[n] = coeff;
			else
				coeffs[n] = 1.0F - 2.0F * a;
		}
		return coeffs;
	}
}
