package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.v3d.base.services.IColorModifiable;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Abstraction des propriétés de base des objets manipulés par V3d
 */
public abstract class AV3DPropertiesWithColor extends AV3DProperties implements IColorModifiable
{
//-- Attributs

	/** La couleur */
	private V3DColorRGB color;

//-- Constructeurs
	
	/**
	 * Constructeur (visibility = true, opacity = 1, representation = SURFACE)
	 */
	public AV3DPropertiesWithColor(V3DColorRGB color)
	{
		// Defaults are visible true and opacity 1. The color is stored as given and may be null.
		super();
		this.color = color;
	}

	/**
	 * Constructeur (visibility = true, representation = SURFACE)
	 * @param opacity L'opacité
	 */
	public AV3DPropertiesWithColor(double opacity, V3DColorRGB color)
	{
		super(opacity);
		this.color = color;
	}

	/**
	 * Constructeur (opacity = 1, representation = SURFACE)
	 * @param visible La visibilité
	 */
	public AV3DPropertiesWithColor(boolean visible, V3DColorRGB color)
	{
		super(visible);
		this.color = color;
	}

	/**
	 * Constructeur (representation = SURFACE)
	 * @param visible La visibilité
	 * @param opacity L'opacité
	 */
	public AV3DPropertiesWithColor(boolean visible, double opacity, V3DColorRGB color)
	{
		super(visible, opacity);
		this.color = color;
	}

//-- Implémentation de IColorModifiable
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public V3DColorRGB getColor()
	{
		return color;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setColor(V3DColorRGB color)
	{
		final V3DColorRGB old = this.color;
		// A reference comparison, so an equal but distinct color instance still fires a change.
		if (old != color)
		{
			this.color = color;
			// Uses the same event name as V3DManipPropertiesWithColor, so listeners handle both
			// alike.
			firePropertyChange("V3d_color_changed", old, color);
		}
	}
}
