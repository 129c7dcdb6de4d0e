package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Implémentation de IV3DManipPropertiesWithColor
 */
public final class V3DManipPropertiesWithColor extends AV3DManipProperties implements IV3DManipPropertiesWithColor
{

	//-- Attributs

	/** La couleur */
	private V3DColorRGB color;

	//-- Constructeurs

	/**
	 * Constructeur (visibility = true, selection = false, representation = SURFACE)
	 * @param opacity L'opacité
	 * @param color La couleur
	 */
	public V3DManipPropertiesWithColor(double opacity, V3DColorRGB color)
	{
		// Color is kept here because this class inherits from AV3DManipProperties, not
		// AV3DPropertiesWithColor.
		super(opacity);
		this.color = color;
	}

	public V3DManipPropertiesWithColor(V3DColorRGB color)
	{
		super();
		this.color = color;
	}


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
		// A reference comparison, so an equal but distinct V3DColorRGB still fires a change.
		if (old != color)
		{
			this.color = color;
			firePropertyChange("V3d_color_changed", old, color);
		}
	}
}
