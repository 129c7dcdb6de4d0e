/*
 * A grid of nbElemU by nbElemV rectangular elements held in final fields: element size, gaps,
 * height, and optional per-element delay heights and element states. Each direction needs at least
 * one element, and the overall extents are derived from count, size and gap. Delay data counts as
 * defined only when both arrays hold one entry per element. getStateWithNewDelay rebuilds the
 * state with the same layout and new delay data. Besides the full equals, equalsTopology,
 * equalsPoints and equalsStates compare subsets, so a caller can compare counts, layout or element
 * states separately.
 */
package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;

import java.util.Arrays;

public final class V3DDecoupageMultiRectangleState implements IV3DLinearObjet3DState
{
	/**
	 * The role of one element; each entry of lsStates takes one of these values.
	 */
	public static enum EElemState
	{
		Disable,
		Transmission,
		Reception
	}

	////////////////////////////////////////////
	// position et orientation 
	private final Repere3D repere;

	//paramètre des éléments (nb, dimension, espacement, hauteur)

	//dimension en U
	private final int nbElemU;   // nombre d'éléments en U
	private final double dimElemU;  //dimension d'un élément (en U)
	private final double gapU;      //espacement entre deux éléments successifs en U

	//dimension en V
	private final int nbElemV;  // nombre d'éléments en V
	private final double dimElemV; //dimension d'un élément (en V)

	private final double gapV; //espacement entre deux éléments successifs en V 

	private final double height;

	//paramètres relatifs aux lois de retard et états d'éléments

	//Les hauteurs de retard
	private final double[] lsDelayHeights;
	private final EElemState[] lsStates; // Transmission/reception/Désactivé

	
	
	/** @return La position du découpage multi-rectangle. */
	@Override
	public Repere3D getRepere() { return repere; }

	/**
	 * Création d'un découpage multi-rectangle
	 */
	public V3DDecoupageMultiRectangleState(Repere3D repere, int nbElemU, int nbElemV, double dimElemU,
			double dimElemV, double gapU, double gapV, double height,
			double[] lsDelayHeights, EElemState[] lsStates)
	{
		// Rejects a zero or negative count in either direction, so getLengthU and getLengthV never
		// use a negative gap count; dimensions, gaps and arrays are not checked here, and the
		// arrays may be null.
		if ((nbElemU < 1) || (nbElemV < 1))
			throw new IllegalArgumentException();

		this.repere = repere;
		this.nbElemU = nbElemU;
		this.nbElemV = nbElemV;
		this.dimElemU = dimElemU;
		this.dimElemV = dimElemV;
		this.gapU = gapU;
		this.gapV = gapV;
		this.height = height;
		this.lsDelayHeights = lsDelayHeights;
		this.lsStates = lsStates;
	}

	public int getNbElemU() { return nbElemU; }

	public int getNbElemV() { return nbElemV; }

	public double getDimElemU() { return dimElemU; }

	public double getDimElemV() { return dimElemV; }

	public double getGapU() { return gapU; }

	public double getGapV() { return gapV; }

	public double getHeight() { return height; }

	/**
	 * Adds the element widths to the gaps between them, which number one fewer than the elements:
	 * 4 elements of 0.5 with a gap of 0.1 give 4*0.5 + 3*0.1 = 2.3.
	 */
	public double getLengthU() { return nbElemU * dimElemU + (nbElemU - 1) * gapU; }

	public double getLengthV() { return nbElemV * dimElemV + (nbElemV - 1) * gapV; }

	public double[] getDelayHeights() { return lsDelayHeights; }

	public EElemState[] getStates() { return lsStates; }

	public boolean isDelayDefined()
	{
		// Both arrays must be non-null and hold exactly nbElemU*nbElemV entries, one per element:
		// a 3 by 2 grid needs 6 entries in each, and any other length means no delay is defined.
		return lsDelayHeights != null && lsStates != null && lsDelayHeights.length == nbElemU * nbElemV && lsStates.length == nbElemU * nbElemV;
	}

	public V3DDecoupageMultiRectangleState getStateWithNewDelay(double[] lsDelayHeights, EElemState[] lsStates)
	{
		// Keeps the frame and every grid parameter, so the result passes equalsTopology and
		// equalsPoints with false against this state; the constructor's count check cannot fail
		// here because the counts already passed it.
		return new V3DDecoupageMultiRectangleState(repere, nbElemU, nbElemV, dimElemU, dimElemV, gapU, gapV, height, lsDelayHeights, lsStates);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(dimElemU);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(dimElemV);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(gapU);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(gapV);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(height);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// Hashes array contents rather than identity, matching the Arrays.equals tests in equals;
		// a null array hashes to 0.
		result = prime * result + Arrays.hashCode(lsDelayHeights);
		result = prime * result + Arrays.hashCode(lsStates);
		result = prime * result + nbElemU;
		result = prime * result + nbElemV;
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
		V3DDecoupageMultiRectangleState other = (V3DDecoupageMultiRectangleState) obj;
		if (Double.doubleToLongBits(dimElemU) != Double.doubleToLongBits(other.dimElemU))
			return false;
		if (Double.doubleToLongBits(dimElemV) != Double.doubleToLongBits(other.dimElemV))
			return false;
		if (Double.doubleToLongBits(gapU) != Double.doubleToLongBits(other.gapU))
			return false;
		if (Double.doubleToLongBits(gapV) != Double.doubleToLongBits(other.gapV))
			return false;
		if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height))
			return false;
		if (!Arrays.equals(lsDelayHeights, other.lsDelayHeights))
			return false;
		if (!Arrays.equals(lsStates, other.lsStates))
			return false;
		if (nbElemU != other.nbElemU)
			return false;
		if (nbElemV != other.nbElemV)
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

	/** @return true si le nombre d'éléments en U et en V est identique. */
	public boolean equalsTopology(V3DDecoupageMultiRectangleState other)
	{
		// Frame, dimensions and delay data are ignored, so grids with different element sizes can
		// still match.
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (nbElemU != other.nbElemU)
			return false;
		if (nbElemV != other.nbElemV)
			return false;
		return true;
	}

	/**
	 * Compares the element layout (sizes, gaps, height and counts) without the frame or element
	 * states; delay heights count only when useDelayHeights is true, so passing false checks the
	 * bare grid shape.
	 */
	public boolean equalsPoints(V3DDecoupageMultiRectangleState other, boolean useDelayHeights)
	{
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (Double.doubleToLongBits(dimElemU) != Double.doubleToLongBits(other.dimElemU))
			return false;
		if (Double.doubleToLongBits(dimElemV) != Double.doubleToLongBits(other.dimElemV))
			return false;
		if (Double.doubleToLongBits(gapU) != Double.doubleToLongBits(other.gapU))
			return false;
		if (Double.doubleToLongBits(gapV) != Double.doubleToLongBits(other.gapV))
			return false;
		if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height))
			return false;
		if (useDelayHeights && !Arrays.equals(lsDelayHeights, other.lsDelayHeights))
			return false;
		if (nbElemU != other.nbElemU)
			return false;
		if (nbElemV != other.nbElemV)
			return false;

		return true;
	}

	/** true si les états d'éléments sont identiques. */
	public boolean equalsStates(V3DDecoupageMultiRectangleState other)
	{
		// Only the state arrays are compared, element by element: two null arrays match, but a
		// null array and an empty one do not.
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!Arrays.equals(lsStates, other.lsStates))
			return false;
		return true;
	}
}
