/*
 * Immutable value for a rectangle overlay, given by two opposite corners, a colour, a line width
 * and a stippling flag. A corner is moved by taking a new state from getStateWithNewPoint1 or
 * getStateWithNewPoint2, and the current state is left as it is. equals and hashCode cover all
 * five fields.
 */
package fr.pelnenia.v3d.objects;

import java.util.Objects;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Immutable state of a rectangle drawn over a view, between two opposite corners in display
 * coordinates; each getStateWithNew method copies the other fields unchanged.
 */
public final class V3DSquare2DState implements IV3DState
{
	private final Point2DImm point1;
	private final Point2DImm point2;
	private final V3DColorRGB color;
	private final int width;
	private final boolean stippling;

	/**
	 * No order between the corners is enforced: point1 may lie to the right of point2 or below it.
	 */
	public V3DSquare2DState(Point2DImm point1, Point2DImm point2, V3DColorRGB color, int width, boolean stippling)
	{
		this.point1 = point1;
		this.point2 = point2;
		this.color = color;
		this.width = width;
		this.stippling = stippling;
	}

	public Point2DImm getPoint1()
	{
		return point1;
	}

	public Point2DImm getPoint2()
	{
		return point2;
	}

	public V3DColorRGB getColor()
	{
		return color;
	}

	public int getWidth()
	{
		return width;
	}

	public boolean isStippling()
	{
		return stippling;
	}

	/**
	 * Any holder of this state still sees the old corner; only the returned state has the new one.
	 */
	public V3DSquare2DState getStateWithNewPoint1(Point2DImm point1)
	{
		return new V3DSquare2DState(point1, this.point2, this.color, this.width, this.stippling);
	}

	public V3DSquare2DState getStateWithNewPoint2(Point2DImm point2)
	{
		return new V3DSquare2DState(this.point1, point2, this.color, this.width, this.stippling);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(point1, point2, color, width, stippling);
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
		V3DSquare2DState other = (V3DSquare2DState) obj;
		// Corners and colour go through Objects.equals, which accepts nulls on both sides; width
		// and stippling are compared directly.
		return Objects.equals(point1, other.point1) && Objects.equals(point2, other.point2)
				&& Objects.equals(color, other.color) && width == other.width && stippling == other.stippling;
	}
}
