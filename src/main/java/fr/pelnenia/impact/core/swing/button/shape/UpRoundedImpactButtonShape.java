package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

public class UpRoundedImpactButtonShape extends DrawCache2BordersSelectableAdapter
{
	/**
	 * Reach of the top corners in pixels. The quad curves use the corner point itself as control
	 * point.
	 */
	protected static final int CORNER = 15;
	/**
	 * Inset of the inner outline from the outer one.
	 */
	protected static final int BORDER = 1;

	public UpRoundedImpactButtonShape(JComponent component)
	{
		super(component);
	}

	@Override
	public Area createClipArea()
	{
		// Only the top corners are rounded. The bottom edge is straight, so the button can sit
		// flush on what lies below.
		GeneralPath controlOutShape = new GeneralPath();

		// Recommence à dessiner le rectangle extérieur
		// 1. Commence en bas à gauche
		controlOutShape.moveTo(0, getHeight());
		// 2. Up to top-left corner
		controlOutShape.lineTo(0, CORNER);
		controlOutShape.quadTo(0, 0, CORNER, 0);
		// 3. Right to top-right corner
		controlOutShape.lineTo(getWidth() - CORNER, 0);
		controlOutShape.quadTo(getWidth(), 0, getWidth(), CORNER);
		// 4. Replonge au bas à droite
		controlOutShape.lineTo(getWidth(), getHeight());
		// 5. Ferme proprement - en reliant à gauche en bas
		controlOutShape.closePath();

		return new Area(controlOutShape);
	}

	@Override
	public Area createBorderArea1()
	{
		GeneralPath controlInShape = new GeneralPath();
		// Recommence à dessiner le rectangle intérieur
		// 1. Commence en bas à gauche
		controlInShape.moveTo(BORDER, getHeight() - BORDER);
		// 2. Up to top-left corner
		controlInShape.lineTo(BORDER, CORNER + BORDER);
		// Same corner curve as the outer path, moved in by BORDER so the band between the two
		// paths stays one pixel wide.
		controlInShape.quadTo(BORDER, BORDER, CORNER, BORDER);
		// 3. Right to top-right corner
		controlInShape.lineTo(getWidth() - CORNER, BORDER);
		controlInShape.quadTo(getWidth() - BORDER, BORDER, getWidth() - BORDER, CORNER + BORDER);
		// 4. Replonge au bas à droite
		controlInShape.lineTo(getWidth() - BORDER, getHeight() - BORDER);
		// 5. Ferme proprement - en reliant à gauche en bas
		controlInShape.closePath();

		return new Area(controlInShape);
	}

	@Override
	public Paint createBorderColor1()
	{
		return UiColorFactory.IMPACT_WHITE;
	}

	@Override
	public Area createBorderArea2()
	{
		// The second border reuses the clip outline, so both always share the same shape.
		return getClipArea();
	}

	@Override
	public Paint createClipColor()
	{
		// Vertical gradient running from GRADIENT_2 at the bottom to GRADIENT_1 at the top.
		return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2, 0, 0, UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1);
	}

	@Override
	public Paint createClipColorSelected()
	{
		return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2, 0, 0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
	}

	@Override
	public Color createForegroundColorSelected()
	{
		return UiColorFactory.General.Button.State.Selected.FOREGROUND;
	}

	@Override
	public Color createForegroundColor()
	{
		return UiColorFactory.General.Button.State.ToDo.FOREGROUND;
	}
}
