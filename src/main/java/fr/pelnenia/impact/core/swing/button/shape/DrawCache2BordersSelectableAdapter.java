/*
 * Gives DrawCache2BordersSelectable a concrete subclass in which every overridden creation hook
 * returns null. That covers the clip, both borders, their paints, the selected variants, both
 * foreground colours and the next-button clip paint. Subclasses such as
 * LeftRoundedImpactButtonShape can then override only the hooks they need.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Area;

import javax.swing.JComponent;

public class DrawCache2BordersSelectableAdapter extends DrawCache2BordersSelectable {

	/**
	 * Only forwards the component to the base class; this class keeps no state of its own.
	 */
	public DrawCache2BordersSelectableAdapter(JComponent component) {
		super(component);
	}

	@Override
	public Area createClipArea() {
		return null;
	}

	@Override
	public Area createBorderArea1() {
		return null;
	}

	@Override
	public Area createBorderArea2() {
		return null;
	}

	@Override
	public Paint createClipColor() {
		return null;
	}

	@Override
	public Paint createBorderColor1() {
		return null;
	}

	@Override
	public Paint createBorderColor2() {
		return null;
	}

	@Override
	public Area createBorderArea1Selected() {
		return null;
	}

	@Override
	public Area createBorderArea2Selected() {
		return null;
	}

	@Override
	public Paint createClipColorSelected() {
		return null;
	}

	@Override
	public Paint createBorderColor1Selected() {
		return null;
	}

	@Override
	public Paint createBorderColor2Selected() {
		return null;
	}

    @Override
    public Color createForegroundColor() {
        return null;
    }

    @Override
    public Color createForegroundColorSelected() {
        return null;
    }

    /**
     * Unlike the other hooks this one is protected, so only subclasses and classes in this package
     * can call it.
     */
    @Override
    protected Paint createClipColorBtnNext() {
        return null;
    }

}
