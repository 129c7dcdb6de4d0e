/*
 * Holds the frame and the three dimensions of a single-rectangle cutting, and hands out a geometry
 * built from those dimensions by the translator factory on the first request and cached after
 * that. Equality and hash cover the frame and the three dimensions but not the cached geometry, so
 * two equal states may each build their own geometry.
 */
package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.v3d.FactoryV3DTraducteur;
import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DGeometryState;

/**
 * Immutable rectangular cutting in its frame. The geometry is built lazily from the length, the
 * width and the height; the frame is not passed to the factory.
 */
public final class V3DDecoupageMonoRectangleState implements IV3DGeometryState
{
	static final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
	private final Repere3D repere; //repere du decoupage

	private final double length; // longueur du rectangle
	private final double width; // largeur du rectangle

	private final double heigth; // hauteur
	/**
	 * Cached result of getGeometry, null until the first call; volatile so that a thread reading
	 * it as non-null also sees the fully built object, which the double-checked locking in
	 * getGeometry depends on.
	 */
	private volatile IV3DGeometry geometry;

	/**
	 * Création d'un découpage mono-rectangle
	 */
	public V3DDecoupageMonoRectangleState(Repere3D repere, double length, double width, double heigth)
	{

		this.repere = repere;
		this.length = length;
		this.width = width;
		this.heigth = heigth;

	}

	@Override
	public Repere3D getRepere() { return repere; }

	public double getLength() { return length; }

	public double getWidth() { return width; }

	public double getHeigth() { return heigth; }
	/**
	 * Fournir une réprésentation géométrique du découpage rectangulaire
	 */
	@Override
	public IV3DGeometry getGeometry()
	{
		// The first check runs without the lock so that later calls skip synchronization; the
		// second check inside the lock stops two threads arriving together from both calling the
		// factory.
		if (geometry == null)
		{
			synchronized (this)
			{
				if (geometry == null)
				{
					geometry = FactoryV3DTraducteur.buildDecoupageMonoRectangleCAO(length, width, heigth);
				}
			}
		}
		return geometry;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		// Each double is folded to an int by XORing the high and low halves of its bit pattern, as
		// Double.hashCode does; fields are mixed in the order height, length, width, frame with
		// multiplier 31, so states that equals accepts get the same hash.
		temp = Double.doubleToLongBits(heigth);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(length);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(width);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DDecoupageMonoRectangleState other = (V3DDecoupageMonoRectangleState) obj;
		// Comparing bit patterns instead of using == makes NaN equal to NaN and 0.0 differ from
		// -0.0, which matches the bit-based hashCode.
		if (Double.doubleToLongBits(heigth) != Double.doubleToLongBits(other.heigth))
			return false;
		if (Double.doubleToLongBits(length) != Double.doubleToLongBits(other.length))
			return false;
		if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width))
			return false;
		if (repere == null)
		{
			if (other.repere != null)
				return false;
		}
		else if (!repere.equals(other.repere))
			return false;
		return true;
	}
}
