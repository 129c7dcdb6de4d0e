/*
 * Holds the colour, stroke, label and thickness settings shared by cursors, and calls the subclass
 * redraw whenever a public setter changes one.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.curseur.serv.IStandardCursor;

import java.awt.Color;
import java.awt.Stroke;

public abstract class AStandardCursor extends GrObj implements IStandardCursor {
	
	private Color color = null;
	private Stroke stroke = null;
	private boolean isLabelVisible = false;
	private boolean isThicknessVisible = false;

	/**
	 * Alpha, out of 255, used for the translucent thickness band.
	 */
	protected final static int ALPHA_THICKNESS = 40;

	protected AStandardCursor(final boolean isLabelVisible) {
		this.isLabelVisible = isLabelVisible;
	}

	protected abstract void redraw();


	protected final Stroke getStroke() {
		return this.stroke;
	}

	protected final Color getColor() {
		return this.color;
	}
	
	/**
	 * Sets the colour without redrawing, so subclass constructors can call it before redraw is
	 * safe to run.
	 */
	@InvokableFromConstructor
	protected final void internalSetColor(final Color color) {
		this.color = color;
	}

	
	@Override
	public final void setColor(final Color color) {
		// Redraws even when the colour is unchanged, unlike the label and thickness setters, which
		// compare first.
		this.color = color;
		this.redraw();
	}

	@Override
	public final void setStroke(final Stroke pen) {
		this.stroke = pen;
		this.redraw();
	}

	@Override
	public final void setLabelVisible(final boolean visible) {
		if (this.isLabelVisible != visible) {
			this.isLabelVisible = visible;
			this.redraw();
		}
	}

	@Override
	public final boolean isLabelVisible() {
		return this.isLabelVisible;
	}

	/**
	 * Overridable so subclasses can react to the flag after calling this to store it and redraw.
	 */
	@Override
	public void setThicknessVisible(final boolean visible) {
		if (this.isThicknessVisible != visible) {
			this.isThicknessVisible = visible;
			this.redraw();
		}
	}
	
	protected final boolean isThicknessVisible() {
		return this.isThicknessVisible;
	}
}
