/*
 * Holds the display state of a V3d object: visibility, opacity, highlight, interactivity and
 * representation. It reports each change through a weak property-change support. The constructors
 * chain down to the full one, so the defaults are visible, opacity 1, not highlighted, not
 * interactive and SURFACE. Each setter compares the old and new values and fires a
 * "V3d_..._changed" event only when they differ. Subclasses send their own events, such as
 * selection or colour, through firePropertyChange.
 */
package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.xtools.util.WeakPropertyChangeSupport;

import java.beans.PropertyChangeListener;

/**
 * Abstraction des propriétés de base des objets manipulés par V3d
 */
public class AV3DProperties implements IV3DProperties
{
//-- Attributs

	private boolean visible;
	private double opacity;
	private boolean highlighted;
	private boolean interactive;
	private Representation representation;
	/**
	 * Created in the constructor with this object as the event source; it holds the listeners
	 * weakly.
	 */
	private final WeakPropertyChangeSupport pcs;

//-- Constructeurs

	/**
	 * Constructeur (visible = true, opacity = 1)
	 */
	protected AV3DProperties()
	{
		// The chain runs () to (true) to (true, 1.0) to the full constructor with false, false and
		// SURFACE.
		this(true);
	}
	
	/**
	 * Constructeur (opacity = 1)
	 * @param visible La visibilité
	 */
	protected AV3DProperties(boolean visible)
	{
		this(visible, 1.0);
	}

	/**
	 * Constructeur (visible = true)
	 * @param opacity Niveau opacité
	 */
	protected AV3DProperties(double opacity)
	{
		this(true, opacity);
	}

	/**
	 * Constructeur (highlighted = false, interactive = false, representation = SURFACE)
	 * @param visible La visibilité
	 * @param opacity L'opacité
	 */
	protected AV3DProperties(boolean visible, double opacity)
	{
		this(visible, opacity, false, false, Representation.SURFACE);
	}

	/**
	 * Constructeur
	 * @param opacity L'opacité
	 * @param visible La visibilité
	 * @param highlighted Etat highlight
	 * @param interactive Les interactions
	 * @param representation La représentation
	 */
	protected AV3DProperties(boolean visible, double opacity, boolean highlighted, boolean interactive, Representation representation)
	{
		this.visible = visible;
		this.opacity = opacity;
		this.highlighted = highlighted;
		this.interactive = interactive;
		this.representation = representation;
		this.pcs = new WeakPropertyChangeSupport(this);
	}

//-- Implémentation de IV3DProperties

	@Override
	public final void addWeakPropertyChangeListener(PropertyChangeListener listener)
	{
		pcs.addPropertyChangeListener(listener);
	}

	@Override
	public final void removeWeakPropertyChangeListener(PropertyChangeListener listener)
	{
		pcs.removePropertyChangeListener(listener);
	}

	/**
	 * Protected so that subclass setters notify the same listener list.
	 */
	protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		pcs.firePropertyChange(propertyName, oldValue, newValue);
	}

	@Override
	public final boolean isVisible()
	{
		return visible;
	}

	@Override
	public final void setVisible(boolean visible)
	{
		final boolean old = this.visible;
		if (old != visible)
		{
			this.visible = visible;
			// Listeners tell changes apart by these exact event-name strings.
			firePropertyChange("V3d_visible_changed", old, visible);
		}
	}

	@Override
	public final double getOpacity()
	{
		return opacity;
	}

	@Override
	public final void setOpacity(double opacity)
	{
		final double old = this.opacity;
		// Setting the same value fires nothing. A NaN opacity never equals itself, though, so
		// setting NaN again fires every time.
		if (old != opacity)
		{
			this.opacity = opacity;
			firePropertyChange("V3d_opacity_changed", old, opacity);
		}
	}

	@Override
	public final boolean isHighlighted()
	{
		return highlighted;
	}

	@Override
	public final void setHighlighted(boolean highlighted)
	{
		final boolean old = this.highlighted;
		if (old != highlighted)
		{
			this.highlighted = highlighted;
			firePropertyChange("V3d_highlighted_changed", old, highlighted);
		}
	}

	@Override
	public final boolean isInteractive()
	{
		return interactive;
	}

	@Override
	public final void setInteractive(boolean interactive)
	{
		final boolean old = this.interactive;
		if (old != interactive)
		{
			this.interactive = interactive;
			firePropertyChange("V3d_interactive_changed", old, interactive);
		}
	}

	@Override
	public final Representation getRepresentation()
	{
		return representation;
	}

	@Override
	public final void setRepresentation(Representation representation)
	{
		final Representation old = this.representation;
		// Compared by reference, which is exact for enum constants.
		if (old != representation)
		{
			this.representation = representation;
			firePropertyChange("V3d_representation_changed", old, representation);
		}
	}
}
