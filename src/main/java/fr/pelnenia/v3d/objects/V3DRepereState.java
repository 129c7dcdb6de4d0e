/*
 * Immutable description of a drawn coordinate frame. It holds the frame, the base axis length and
 * the label mode, plus three per-axis arrays indexed 0, 1 and 2. Only the public constructor fills
 * the arrays, with defaults; the arrays are read element by element and never handed out. The
 * equalsAxeVisible, equalsHighlightAxe and equalsAxeSizeFactor helpers each compare one array with
 * another state's, so one aspect can be checked on its own. equals combines them with the scalar
 * fields.
 */
package fr.pelnenia.v3d.objects;

import java.util.Arrays;
import java.util.Objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.data.CoordDisplay;

/**
 * Immutable state of a drawn coordinate frame: its position, the length of its axes, and for each
 * of the three axes whether it is shown, highlighted, and its length factor.
 */
public final class V3DRepereState implements IV3DState
{
	private final Repere3D repere;
	private final double size;
	private final CoordDisplay coordDisplay;
	/**
	 * All three arrays have length 3, one entry per axis.
	 */
	private final boolean[] axeVisible;
	private final boolean[] highlightAxe;
	private final double[] axeSizeFactor;

	/**
	 * All three axes shown, none highlighted, all of the given size, labelled X, Y, Z.
	 */
	public V3DRepereState(Repere3D repere, double size)
	{
		// new boolean[3] is all false, so no axis starts highlighted.
		this(repere, size, CoordDisplay.XYZ, new boolean[] { true, true, true }, new boolean[3], new double[] { 1., 1., 1. });
	}

	private V3DRepereState(Repere3D repere, double size, CoordDisplay coordDisplay, boolean[] axeVisible,
			boolean[] highlightAxe, double[] axeSizeFactor)
	{
		this.repere = repere;
		this.size = size;
		this.coordDisplay = coordDisplay;
		this.axeVisible = axeVisible;
		this.highlightAxe = highlightAxe;
		this.axeSizeFactor = axeSizeFactor;
	}

	public Repere3D getRepere()
	{
		return repere;
	}

	public double getSize()
	{
		return size;
	}

	public CoordDisplay getCoordDisplay()
	{
		return coordDisplay;
	}

	/**
	 * axe must be 0, 1 or 2, otherwise an ArrayIndexOutOfBoundsException is thrown.
	 */
	public boolean isAxeVisible(int axe)
	{
		return axeVisible[axe];
	}

	public boolean isHighlightAxe(int axe)
	{
		return highlightAxe[axe];
	}

	public double getAxeSizeFactor(int axe)
	{
		return axeSizeFactor[axe];
	}

	public boolean equalsAxeVisible(V3DRepereState other)
	{
		return Arrays.equals(axeVisible, other.axeVisible);
	}

	public boolean equalsHighlightAxe(V3DRepereState other)
	{
		return Arrays.equals(highlightAxe, other.highlightAxe);
	}

	public boolean equalsAxeSizeFactor(V3DRepereState other)
	{
		return Arrays.equals(axeSizeFactor, other.axeSizeFactor);
	}

	@Override
	public int hashCode()
	{
		// The hash covers only some of the fields that equals compares; axeVisible and
		// highlightAxe are left out. Equal states still get equal hashes, but states that differ
		// only in those arrays collide.
		return Objects.hash(repere, size, coordDisplay) * 31 + Arrays.hashCode(axeSizeFactor);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		V3DRepereState other = (V3DRepereState) obj;
		// Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
		// matches the boxed hashing of size.
		return Objects.equals(repere, other.repere) && Double.compare(size, other.size) == 0
				&& coordDisplay == other.coordDisplay && equalsAxeVisible(other) && equalsHighlightAxe(other)
				&& equalsAxeSizeFactor(other);
	}
}
