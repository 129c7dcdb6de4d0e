/*
 * Display properties of a transducer: the base class holds visibility, opacity and color, and this
 * class adds a flag for whether delay laws are shown. The flag's setter fires a property change
 * event only when the value really changes, so listeners see each transition once.
 */
package fr.pelnenia.v3d.scene.traducteur.properties;

import fr.pelnenia.v3d.base.properties.AV3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;

public final class V3DTraducteurProperties extends AV3DPropertiesWithColor
{
	private boolean delayLawsVisible;

	public V3DTraducteurProperties(V3DColorRGB color, boolean delayLawsVisible)
	{
		// Defaults to visible and fully opaque, with opacity 1.0.
		this(true, 1.0, color, delayLawsVisible);
	}
	/**
	 * Création des propriétés, visibles par défaut
	 */
	public V3DTraducteurProperties(double opacity, V3DColorRGB color, boolean delayLawsVisible)
	{
		this(true, opacity, color, delayLawsVisible);
	}

	public V3DTraducteurProperties(boolean visible, double opacity, V3DColorRGB color, boolean delayLawsVisible)
	{
		super(visible, opacity, color);
		this.delayLawsVisible = delayLawsVisible;
	}

	public boolean isDelayLawsVisible() { return delayLawsVisible; }

	public void setDelayLawsVisible(boolean delayLawsVisible)
	{
		boolean old = this.delayLawsVisible;
		if (old != delayLawsVisible)
		{
			this.delayLawsVisible = delayLawsVisible;
			firePropertyChange("V3d_delay_laws_visible_changed", old, delayLawsVisible);
		}
	}
}
