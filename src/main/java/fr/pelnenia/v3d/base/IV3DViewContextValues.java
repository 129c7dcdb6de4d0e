/*
 * Declares read-only getters for a view's current settings: mostly one plain value per node
 * exposed by IV3DViewContext (cutting frame, renderer model, secondary frames, ruler, coordinate
 * display, update rate, view type, mouse position, reference frame), plus boolean flags for
 * cutting, interactivity and whether the view type can be set.
 */
package fr.pelnenia.v3d.base;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.data.CoordDisplay;
import fr.pelnenia.v3d.data.MousePositionModel;
import fr.pelnenia.v3d.data.RenderingUpdateRate;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.v3d.data.grid.RulerModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;

public interface IV3DViewContextValues
{
	
	boolean isCutting();
	
	Repere3D getCuttingFrame();
	
	RendererModel getRendererModel();
	
	FramesModel getSecondaryFrames();
	
	boolean isContextCurrentlyInteractive();
	
	boolean isUsingRuler();
	
	RulerModel getRulerModel();
	
	CoordDisplay getCoordDisplay();
	
	boolean isEnvMapTextureAllowed();
	
	RenderingUpdateRate getRenderingUpdateRate();
	
	boolean isViewTypeNodeSettable();
	
	ViewType getViewType();
	
	MousePositionModel getMousePositionModel();
	
	Repere3D getReferenceFrame();
	
}
