/*
 * Supplies specimen profile lines for a transducer frame given as an array, plus copies reflected
 * per skip; the one-argument reflected call uses the application's maximum skip count.
 */
package fr.pelnenia.impact.access.specimen;

import fr.pelnenia.impact.application.GekkoUtil;

import java.awt.geom.AffineTransform;

public interface IProfilProvider
{

	public double[][] getProfilPiece(double[] repere);

	public default double[][] getReflectedProfilPiece(double[] repere)
	{
		return getReflectedProfilPiece(repere, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
	}

	public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips);

	public AffineTransform getReflectionTransform(int skipIndex);

}
