package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.v3d.FactoryV3DTraducteur;
import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DGeometryState;

/**
 * Immutable description of a plane wedge; the same seven values always yield the same geometry, so
 * two states with equal fields are interchangeable.
 */
public final class V3DPlaneWedgeState implements IV3DGeometryState
{
	
      /** Accès à l'API CivaUT */
      static final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
      
	/** Position du plan */
	private final Repere3D position;
	
	/** Taille selon le front */
	private final double frontLength;
	
	/** Taille selon le back */
	private final double backLength;
	
	/** Taille selon la largeur */
	private final double width;
	
	/** Angle de la cale */
	private final double cornerAngle;
	
	/** Distance de la cale */
	private final double cornerDistance;
	
	/** Longueur du second cote */
	private final double cornerLength;

	/** La géométrie associée, construite à la demande */
	private volatile IV3DGeometry geometry;
	
	/**
	 * Constructeur
	 * @param position
	 * @param frontLength
	 * @param backLength
	 * @param width
	 * @param cornerAngle
	 * @param cornerDistance
	 * @param cornerLength
	 */
	public V3DPlaneWedgeState(Repere3D position, double frontLength, double backLength, double width,
			double cornerAngle, double cornerDistance, double cornerLength) 
	{
		super();
		this.position = position;
		this.frontLength = frontLength;
		this.backLength = backLength;
		this.width = width;
		this.cornerAngle = cornerAngle;
		this.cornerDistance = cornerDistance;
		this.cornerLength = cornerLength;
	}

	/**
	 * @return the position
	 */
	@Override
	public Repere3D getRepere() 
	{
		return position;
	}

	@Override
	public IV3DGeometry getGeometry() 
	{
		// Construction de la géométrie
		if (geometry == null)
		{
			// Double-checked creation so concurrent callers build the CAO geometry at most once;
			// the field is volatile so a published geometry is seen fully built, and the second
			// check under the lock guarantees a single build.
			synchronized(this)
			{
				if (geometry == null)
				{
					// The position is not passed in: the geometry is built in local coordinates
					// and placed by the frame returned by getRepere.
					geometry = FactoryV3DTraducteur.buildPlaneWedgeCAO(frontLength, backLength, width, 
							cornerAngle, cornerDistance, cornerLength);					
				}
			}
		}
		
		// Lazily built geometry is left out of hashCode and equals, so a built and an unbuilt
		// state stay equal.
		return geometry;
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		long temp;
		// Bit patterns are hashed rather than values so the hash agrees with equals, where NaN
		// equals NaN and 0.0 differs from -0.0.
		temp = Double.doubleToLongBits(backLength);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cornerAngle);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cornerDistance);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cornerLength);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(frontLength);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// A null position contributes 0, matching equals where two null positions are equal.
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		temp = Double.doubleToLongBits(width);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass())
			return false;
		V3DPlaneWedgeState other = (V3DPlaneWedgeState) obj;
		// Comparing raw bits makes NaN fields equal to themselves but 0.0 unequal to -0.0.
		if (Double.doubleToLongBits(backLength) != Double
				.doubleToLongBits(other.backLength))
			return false;
		if (Double.doubleToLongBits(cornerAngle) != Double
				.doubleToLongBits(other.cornerAngle))
			return false;
		if (Double.doubleToLongBits(cornerDistance) != Double
				.doubleToLongBits(other.cornerDistance))
			return false;
		if (Double.doubleToLongBits(cornerLength) != Double
				.doubleToLongBits(other.cornerLength))
			return false;
		if (Double.doubleToLongBits(frontLength) != Double
				.doubleToLongBits(other.frontLength))
			return false;
		if (position == null) 
		{
			if (other.position != null) return false;
		} 
		else if (!position.equals(other.position)) return false;
		if (Double.doubleToLongBits(width) != Double
				.doubleToLongBits(other.width))
			return false;
		return true;
	}

}
