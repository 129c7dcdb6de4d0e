package fr.pelnenia.civavisu.core.graph.shape;

import fr.pelnenia.civavisu.core.graph.AbstractGrGraphic;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.shape.shapegen.IShapeGen;

import java.awt.Graphics2D;

/**
 * Objet graphique constitué de primitives géométriques
 *
 */
public abstract class AbstractGrShape extends AbstractGrGraphic {
	private IShapeData current;
	private IShapeGen[] shapes;
	
	
	/**
	 * Constructeur par défaut
	 */
	public AbstractGrShape() {
		super();
	}

	/**
	 * Constructeur
	 * @param active true si l'objet graphique doit être calculée à chaque rafraichissement du data node, false sinon
	 * @param visible true si l'objet graphique doit être visible, false sinon
	 */
	public AbstractGrShape(boolean active, boolean visible) {
		super(active, visible);
	}
	
	/**
	 * Draws nothing while hidden or before the first setData. The shape array is fetched on the
	 * first draw after setData and then reused. ShapeData hands out a copy, so a later setShapes
	 * on the same object is not seen until setData is called again.
	 */
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		if (!isVisible()) return;

		if (current != null) {
			if (shapes == null) shapes = current.getShapes();
			if (shapes != null && shapes.length > 0) {
				for (int i = 0; i < shapes.length; ++i)
					shapes[i].paint(g_ro, ctx_ro); 				
			}
		}

	}
	

	public void setData(IGraphicData data) {
		// -- On sauve la référence sur l'objet de la classe parent;
		//    Aucun traitement n'est fait ici, il sera réalisé dans cette classe lors de draw().
		this.current = (IShapeData) data;
		// Drop the cached array so the next draw reads the shapes of the new data.
		this.shapes = null;
		
		this.notifyUpdate();
	}

}
