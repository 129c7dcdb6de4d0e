/*
 * Pairs a V3DDecoupageMonoRectangleState node with color properties on the VTK 3D geometry base,
 * and both constructors end in the base constructor.
 */
package fr.pelnenia.v3d.scenevtk.traducteur;

import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.vtk.AV3DGeometryVTK3D;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMonoRectangleState;
import fr.pelnenia.v3d.util.V3DColorRGB;

public final class V3DDecoupageMonoRectangleVTK 
	extends AV3DGeometryVTK3D<V3DDecoupageMonoRectangleState, V3DPropertiesWithColor> 
{
	// Couleur de la géométrie
	private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);
	
	/**
	 * Constructeur avec la couleur par défaut
	 * @param state
	 */
	public V3DDecoupageMonoRectangleVTK(IV3DStateNode<V3DDecoupageMonoRectangleState> state)
	{
		// Each instance gets its own properties object built from the shared default color, RGB
		// 0.7, 0.7, 0.0.
		this(state, new V3DPropertiesWithColor(defaultColor));
	}
		
	/**
	 * 
	 * @param state 
	 * @param properties -
	 */
	public V3DDecoupageMonoRectangleVTK(IV3DStateNode<V3DDecoupageMonoRectangleState> state,
			V3DPropertiesWithColor properties) 
	{
		// State and properties go to the base class unchanged.
		super(state, properties);
	}

}
