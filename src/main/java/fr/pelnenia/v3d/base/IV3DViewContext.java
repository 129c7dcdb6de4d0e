package fr.pelnenia.v3d.base;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.data.CoordDisplay;
import fr.pelnenia.v3d.data.MousePositionModel;
import fr.pelnenia.v3d.data.RenderingUpdateRate;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.frames.FrameModel;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.v3d.data.grid.RulerModel;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.view.CursorPriority;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.awt.Cursor;

/**
 * Contexte associé à une vue V3D (en particulier la gestion du content pane de
 * la vue).
 * 
 */

public interface IV3DViewContext extends IV3DRendererContext
{

	/**
	 * Ajoute un Cursor à la vue
	 * 
	 * @param cursor
	 */
	void addCursor(Cursor cursor, CursorPriority cursorPriority);




	/**
	 * Supprime un Cursor à la vue
	 * 
	 * @param cursor
	 */
	void removeCursor(Cursor cursor);




	/**
	 * @return Noeud correspondant à l'affichage de la position de la souris
	 */
	IValueNode<MousePositionModel> getMousePositionNode();




	/**
	 * Node of the reference frame. IV3DViewContextValues exposes the matching value through
	 * getReferenceFrame.
	 */
	IValueNode<Repere3D> getReferenceFrameNode();




	/**
	 * @return Noeud correspondant au mode de vue (3D, XY...)
	 */
	IValueNode<ViewType> getViewTypeNode();




	/**
	 * @return Noeu du repère 3D de coupe
	 */
	IValueNode<Repere3D> getCuttingFrameNode();




	/**
	 * Replaces the node itself, not only its value, so listeners held on the previous node no
	 * longer see changes.
	 */
	void setCuttingFrameNode(final IValueNode<Repere3D> cuttingFrameNode);




	/**
	 * @return Noeud des repères secondaires
	 */
	IValueNode<FramesModel> getSecondaryFramesNode();




	/**
	 * Adds one frame node to the secondary frames exposed by getSecondaryFramesNode.
	 */
	void addSecondaryFrameNode(final IValueNode<FrameModel> frameNode);




	/**
	 * Reverse of addSecondaryFrameNode for the same node.
	 */
	void removeSecondaryFrameNode(final IValueNode<FrameModel> frameNode);




	/**
	 * @return Noeud de l'objet 3D courant (e.g. proposant des manipulateurs)
	 */
	IValueNode<IV3DObject<?, ?>> getCurrentInteractiveObjectNode();




	/**
	 * @return Detailed attribute controlling the size of manipulators
	 */
	IDoubleNode getManipSizeRatioNode();




	/**
	 * @return Noeud de mode d'affichage des coordonnées
	 */
	IValueNode<CoordDisplay> getCoordDisplayNode();




	/**
	 * Whether the ruler is shown. Its settings live in getRulerModelNode.
	 */
	IBooleanNode getUsingRulerNode();




	IValueNode<RulerModel> getRulerModelNode();




	/**
	 * Node of whether environment-map textures are allowed.
	 */
	IValueNode<Boolean> getEnvMapTextureAllowedNode();




	/**
	 * Node of how often the rendering is refreshed.
	 */
	IValueNode<RenderingUpdateRate> getRenderingUpdateRateNode();




	/**
	 * Récupère le contexte graphique associé au type demandé.
	 * 
	 * @param c
	 *            Type du contexte graphique demandé.
	 * @return Contexte graphique correspondant au type demandé.
	 */
	<T> T getGraphicContext(final Class<T> c);
}
