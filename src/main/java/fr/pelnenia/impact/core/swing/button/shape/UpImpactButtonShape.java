/*
 * Builds the outlines of a button that points upward. Each of the three area methods makes a
 * five-point polygon: an apex at half the width, two shoulder points on the sides and the two
 * bottom corners. The three polygons differ only in how far their points are pulled in from the
 * edges.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Polygon;
import java.awt.geom.Area;

import javax.swing.JComponent;

public class UpImpactButtonShape extends ImpactButtonShape
{

	public UpImpactButtonShape(JComponent component)
	{
		super(component);
	}

	@Override
	public Area createClipArea()
	{
		Polygon p = new Polygon();
		// The shoulder height is (half-width minus inset) × cos45, plus the inset. For width 40
		// and clipInset 4 that is (int)(16 × 0.7071) + 4 = 15, with the apex at (20, 4).
		p.addPoint(clipInset, (int) ((getWidth() / 2. - clipInset) * cos45) + clipInset);
		p.addPoint(getWidth() / 2, clipInset);
		p.addPoint(getWidth() - clipInset, (int) ((getWidth() / 2. - clipInset) * cos45) + clipInset);
		p.addPoint(getWidth() - clipInset, getHeight() - clipInset);
		p.addPoint(clipInset, getHeight() - clipInset);
		return new Area(p);
	}

	@Override
	public Area createBorderArea1()
	{
		Polygon p = new Polygon();
		p.addPoint(borderInset, (int) ((getWidth() / 2. - borderInset) * cos45) + borderInset);
		p.addPoint(getWidth() / 2, borderInset);
		p.addPoint(getWidth() - borderInset, (int) ((getWidth() / 2. - borderInset) * cos45) + borderInset);
		p.addPoint(getWidth() - borderInset, getHeight() - borderInset);
		p.addPoint(borderInset, getHeight() - borderInset);
		return new Area(p);
	}

	@Override
	public Area createBorderArea2()
	{
		Polygon p = new Polygon();
		p.addPoint(0, (int) (getWidth() / 2. * cos45));
		p.addPoint(getWidth() / 2, 0);
		p.addPoint(getWidth(), (int) (getWidth() / 2. * cos45));
		p.addPoint(getWidth(), getHeight());
		p.addPoint(0, getHeight());
		return new Area(p);
	}

	protected final int baseOffset = 2;
	protected int borderInset = 2;
	/**
	 * Initializers run in textual order, so clipInset reads borderInset as 2 and becomes 4.
	 * Assigning borderInset later leaves clipInset unchanged.
	 */
	protected final int clipInset = baseOffset + borderInset;
	private final double cos45 = Math.sqrt(2) / 2;
}
