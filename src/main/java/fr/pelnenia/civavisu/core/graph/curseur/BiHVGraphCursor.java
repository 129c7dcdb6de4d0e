package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

/**
 * Un Ensemble de deux {@link VGraphCursor} et {@link HGraphCursor}
 * <ul>
 *     <li>Ensemble de 2 curseurs</li>
 *     <li>Chaque curseur est un HV Curseur</li>
 * </ul>
 *  
 */
public class BiHVGraphCursor extends ABiStandardCursor {
	
	//--
	// Membres
	//-----------------------------------------------------
	/** Le curseur ou {@code null} */
	private final VGraphCursor xGraphCursor;
	/** Le curseur ou {@code null} */
	private final HGraphCursor yGraphCursor;
	/** Le second curseur ou {@code null} */
	private final VGraphCursor xGraphCursor2;
	/** Le second curseur ou {@code null} */
	private final HGraphCursor yGraphCursor2;
	
	//--
	// Construction
	//-----------------------------------------------------
	/**
	 * Factory method
	 * <ul>
	 *     <li>Les valeurs nulles sont autorisées.</li>
	 * </ul>
	 * @param xCursor la valeur du curseur
	 * @param xCursor2 la valeur du second curseur
	 * @param xUnitNode le noeud des unités 
	 * @param yCursor la valeur du curseur
	 * @param yCursor2 la valeur du second curseur
	 * @param yUnitNode le noeud des unités
	 * @param isLabelVisible visibilité du label
	 * @return le BiHVGraphCursor
	 */
	public static BiHVGraphCursor build(IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IUnitNode xUnitNode,
			IValueNode<Double> yCursor, IValueNode<Double> yCursor2, IUnitNode yUnitNode, boolean isLabelVisible){
		//-- Les conteneurs
		CursorContainer container1 = new CursorContainer();
		// Both sub-containers are built here, before the cursor, because the constructor adds
		// graphics to them directly through the group.
		CursorContainer container2 = new CursorContainer();
		//-- On fixe le boolean à faux pour pouvoir les utiliser dans le conteneur (qui est composé de 2 conteneurs et implémente les courbes
		container1.setEvtStopIfHandled(false);
		container2.setEvtStopIfHandled(false); 
		// Each cursor pair gets its own sub-container: cursorContainer1 holds the first X/Y
		// cursors and cursorContainer2 the second ones, and setColor1/setColor2 and
		// setStroke1/setStroke2 style them separately.
		GroupCursorContainer groupCursorContainer = new GroupCursorContainer(container1, container2);
		return new BiHVGraphCursor(groupCursorContainer, xCursor, xCursor2, xUnitNode, yCursor, yCursor2, yUnitNode, isLabelVisible);
	}
	
	/**
	 * Factory method.
	 * @param xCursor
	 * @param xCursor2
	 * @param yCursor
	 * @param yCursor2
	 * @param isLabelVisible
	 */
	public static BiHVGraphCursor build(IValueNode<Double> xCursor, IValueNode<Double> xCursor2,
			IValueNode<Double> yCursor, IValueNode<Double> yCursor2, boolean isLabelVisible) {
		// Neither axis gets a unit node; the cursors are built with a null unit node.
		return build(xCursor, xCursor2, null, yCursor, yCursor2, null, isLabelVisible);
	}
	
	//------------------------------------------------------------------------
	// Constructeurs
	//------------------------------------------------------------------------
	/** Constructeur de base */
	protected BiHVGraphCursor(GroupCursorContainer container, IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IUnitNode xUnitNode,
			IValueNode<Double> yCursor, IValueNode<Double> yCursor2, IUnitNode yUnitNode, boolean isLabelVisible) {
		// The group container has to reach the superclass before any cursor is added, since event
		// handling and drawing go through it.
		super(container);
		//-- On instancie les curseurs
		if(xCursor != null) {
			// Each cursor is created only for a non-null value node; a null node leaves its field
			// null, so every use below checks for null.
			xGraphCursor = new VGraphCursor(xCursor, xUnitNode, isLabelVisible, false);
			container.cursorContainer1.addGraphic(xGraphCursor);
		} else {
			xGraphCursor = null;
		}
		if(xCursor2 != null) {
			xGraphCursor2 = new VGraphCursor(xCursor2, xUnitNode, isLabelVisible, false);
			container.cursorContainer2.addGraphic(xGraphCursor2);
		} else {
			xGraphCursor2 = null;
		}
		if(yCursor != null) {
			yGraphCursor = new HGraphCursor(yCursor, yUnitNode, isLabelVisible, false);
			container.cursorContainer1.addGraphic(yGraphCursor);
		} else {
			yGraphCursor = null;
		}
		if(yCursor2 != null) {
			yGraphCursor2 = new HGraphCursor(yCursor2, yUnitNode, isLabelVisible, false);
			container.cursorContainer2.addGraphic(yGraphCursor2);
		} else {
			yGraphCursor2 = null;
		}
		//-- On initialise les labels
		updatePositionLabels();
	}

	//-----------------------------------------------------
	//                Implementation de ACursor
	//-----------------------------------------------------
	@Override
	public final void initSectionThickness(IROValueNode<Double> xSectionNode,
			IROValueNode<Double> ySectionNode) {
		if(xGraphCursor != null) {
			xGraphCursor.initSectionNode(xSectionNode);
		}
		if(yGraphCursor != null) {
			yGraphCursor.initSectionNode(ySectionNode);
		}
	}
	//-----------------------------------------------------		
	//                      Affichage
	//-----------------------------------------------------
	/**
	 * Ne dessine rien si aucun curseur n'est visible.
	 */
	@Override
	public final void draw(Graphics2D g, CoordContext ctx) {
		if (!isVisible()) {
			return;
		}
		updatePositionLabels();
		super.draw(g, ctx);
	}

	/**
	 * {@inheritDoc}
	 * @return vrai si la courbe s'affiche c.a.d si l'état du curseur n'est pas à NONE
	 */
	@Override
	public final boolean isVisible() {
		return CursorState.NONE != getCursorState();
	}
	
	/** {@inheritDoc} */
	@Override
	public final CursorState getCursorState() {
		CursorState cursorState = CursorState.NONE;
		// ONE needs both first cursors present and visible; a single visible X or Y cursor still
		// counts as NONE.
		if(null != xGraphCursor && xGraphCursor.isVisible()
				&& null != yGraphCursor && yGraphCursor.isVisible()) {
			cursorState = CursorState.ONE;
		}
		// TWO is reached only from ONE, so a visible second pair with a hidden first pair yields
		// NONE.
		if(CursorState.ONE == cursorState && null != xGraphCursor2 && xGraphCursor2.isVisible()
				&& null != yGraphCursor2 && yGraphCursor2.isVisible()) {
			cursorState = CursorState.TWO;
		}
		return cursorState;
	}

	/** {@inheritDoc} */
	@Override
	public void setCursorState (CursorState cursorState) {
		// Like the getters, this method skips the cursors that are null.
		// A null cursorState throws from the switch.
		switch(cursorState) {
			case NONE :	
				if(xGraphCursor != null) { xGraphCursor.setVisible(false); }
				if(xGraphCursor2 != null) { xGraphCursor2.setVisible(false); }
				if(yGraphCursor != null) { yGraphCursor.setVisible(false); }
				if(yGraphCursor2 != null) { yGraphCursor2.setVisible(false); }
				break;
			
			case ONE :	
				if(xGraphCursor != null) { xGraphCursor.setVisible(true); }
				if(xGraphCursor2 != null) { xGraphCursor2.setVisible(false); }
				if(yGraphCursor != null) { yGraphCursor.setVisible(true); }
				if(yGraphCursor2 != null) { yGraphCursor2.setVisible(false); }
				break;
				
			case TWO :
				if(xGraphCursor != null) { xGraphCursor.setVisible(true); }
				if(xGraphCursor2 != null) { xGraphCursor2.setVisible(true); }
				if(yGraphCursor != null) { yGraphCursor.setVisible(true); }
				if(yGraphCursor2 != null) { yGraphCursor2.setVisible(true); }
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public final boolean isLabelVisible() {
		// The result is an AND over the cursors that exist; with no cursor at all it stays true.
		boolean isLabelVisible = true;
		if(xGraphCursor != null) {
			isLabelVisible = isLabelVisible && xGraphCursor.isLabelVisible();
		}
		if(yGraphCursor != null) {
			isLabelVisible = isLabelVisible && yGraphCursor.isLabelVisible();
		}
		if(xGraphCursor2 != null) {
			isLabelVisible = isLabelVisible && xGraphCursor2.isLabelVisible();
		}
		if(yGraphCursor2 != null) {
			isLabelVisible = isLabelVisible && yGraphCursor2.isLabelVisible();
		}
		return isLabelVisible;
	}

	@Override
	public final void setLabelVisible(boolean isLabelVisible) {
		if(xGraphCursor != null) {
			xGraphCursor.setLabelVisible(isLabelVisible);
		}
		if(yGraphCursor != null) {
			yGraphCursor.setLabelVisible(isLabelVisible);
		}
		if(xGraphCursor2 != null) {
			xGraphCursor2.setLabelVisible(isLabelVisible);
		}
		if(yGraphCursor2 != null) {
			yGraphCursor2.setLabelVisible(isLabelVisible);
		}
	}


	/**
	 * Only the first pair (X and Y) is styled here; setColor2 styles the second pair.
	 */
	@Override
	public void setColor1(Color color) {
		if(xGraphCursor != null) {
			xGraphCursor.setColor(color);
		}
		if(yGraphCursor != null) {
			yGraphCursor.setColor(color);
		}
	}

	@Override
	public void setColor2(Color color) {
		if(xGraphCursor2 != null) {
			xGraphCursor2.setColor(color);
		}
		if(yGraphCursor2 != null) {
			yGraphCursor2.setColor(color);
		}
	}

	@Override
	public void setStroke1(Stroke stroke) {
		if(xGraphCursor != null) {
			xGraphCursor.setStroke(stroke);
		}
		if(yGraphCursor != null) {
			yGraphCursor.setStroke(stroke);
		}
	}

	@Override
	public void setStroke2(Stroke stroke) {
		if(xGraphCursor2 != null) {
			xGraphCursor2.setStroke(stroke);
		}
		if(yGraphCursor2 != null) {
			yGraphCursor2.setStroke(stroke);
		}
	}

	//-----------------------------------------------------
	// Implementation of GrObj
	//-----------------------------------------------------
	
	
	@Override
	public final boolean isOver(CoordContext ctx_ro, Point p) {
		// Short-circuits: the first cursor that reports a hit wins, and the later ones are not
		// queried.
		boolean isOver = false;
		if(xGraphCursor != null) {
			isOver = xGraphCursor.isOver(ctx_ro, p);
		}
		if(!isOver && yGraphCursor != null) {
			isOver = yGraphCursor.isOver(ctx_ro, p);
		}
		if(!isOver && xGraphCursor2 != null) {
			isOver = xGraphCursor2.isOver(ctx_ro, p);
		}
		if(!isOver && yGraphCursor2 != null) {
			isOver = yGraphCursor2.isOver(ctx_ro, p);
		}
		return isOver;
	}

	@Override
	public final boolean mousePressed(MouseEvent e, CoordContext ctx) {
		// Grabbing starts before the superclass handles the press, so a drag that starts on a
		// cursor keeps getting events; it is released at once when the press is not taken.
		startGrabEvents();
		if (super.mousePressed(e, ctx)) {
			return true;
		}
		stopGrabEvents();
		return false;
	}

	@Override
	public final boolean mouseReleased(MouseEvent e, CoordContext ctx) {
		boolean catched = super.mouseReleased(e, ctx);
		if (catched) {
			// The grab is released only when the release was handled, pairing it with a handled
			// press.
			stopGrabEvents();
		}
		return catched;
	}
	
	//---------------------------------------------------------
	//                   Curseur des la souris
	//---------------------------------------------------------
	/**
	 * @param ctx le contexte.
	 * @return le curseur de la souris
	 */
	@Override
	public final Cursor getCurrentCursor(CoordContext ctx) {
		if (!isVisible()) {
			return null;
		}
		AffineTransform u2d = null;
		Point ptSouris = null;
		if (ctx != null) {
			u2d = ctx.getUser2DrawTransform();
			if (u2d != null) {
				// The mouse position is read from the destination component, not from an event; it
				// is null when the pointer is outside it, and then no cursor is chosen.
				ptSouris = getDestinationComponent().getMousePosition();
				if (ptSouris != null) {
					boolean xIsOver = false;
					if(xGraphCursor != null) {
						xIsOver = xGraphCursor.isOver(ctx, ptSouris);
					}
					if(!xIsOver && null != xGraphCursor2 ) {
						xIsOver = xGraphCursor2.isOver(ctx, ptSouris);
					}
					//-- Est ce qu'on est proceh d'un curseur Y ?
					boolean yIsOver = false;
					if(yGraphCursor != null) {
						yIsOver = yGraphCursor.isOver(ctx, ptSouris);
					}
					if(!yIsOver && null != yGraphCursor2) {
						yIsOver = yGraphCursor2.isOver(ctx, ptSouris);
					}
					//-- S'il y a deux curseurs disponibles on traite le cas des deux curseurs dans le même endroit ->xIsOver && yIsOver
					boolean newXyIsOver = xIsOver && yIsOver;
					// Near an X cursor and a Y cursor at once, as at their crossing point, a
					// crosshair is shown.
					if(newXyIsOver) {
						return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
					}
					//-- Est ce qu'on est près du curseur X ? 
					if(!newXyIsOver) {
						//-- Près du curseur X
						if(xIsOver) {
							//-- Quelle direction?
							Vector2d v = new Vector2d(1.0, 0.0);
							// The direction of the user X axis on screen picks the arrow. For
							// example, a rotation that maps (1,0) to (0.2,0.9) gives dy > dx and a
							// vertical arrow.
							v = v.getTransformed(u2d);
							double dx = Math .abs( v.getX());
							double dy = Math .abs( v.getY());
							return dx > dy ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)//-- On fait un resize
									: Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
						}
						//-- Est ce qu'on est proceh d'un curseur Y ?
						if(yIsOver) {
							// Same test for a Y cursor, using the user Y axis (0,1).
							Vector2d v = new Vector2d(0.0, 1.0);
							v = v.getTransformed(u2d);
							double dx = Math.abs(v.getX());
							double dy = Math.abs(v.getY());
							if (dx > dy) {
								return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
							} else {
								return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
							}
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * On suppose l'état du curseur valide
	 */
	private void updatePositionLabels() {
		//-- On décale les labels selon leurs positionnements
		switch(getCursorState()) {
			// The case bodies rely on getCursorState: ONE guarantees both first cursors are
			// non-null, and TWO guarantees all four are.
			case ONE : 
				xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_RIGHT);
				yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_DOWN);
				break;
				
			case TWO : 
				EPositionLabel positionLabel1 = EPositionLabel.POSITION_LABEL_RIGHT;
				EPositionLabel positionLabel2 = EPositionLabel.POSITION_LABEL_LEFT;
				EPositionLabel positionLabel11 = EPositionLabel.POSITION_LABEL_DOWN;
				EPositionLabel positionLabel22 = EPositionLabel.POSITION_LABEL_UP;
				//-- Gestion de la détection des positions en fonction de l'ordre en X et Y 
				if( null !=  xGraphCursor.getCurseurShapeWithoutLabel() && null != xGraphCursor2.getCurseurShapeWithoutLabel()
						&&  null != yGraphCursor.getCurseurShapeWithoutLabel() && null != yGraphCursor2.getCurseurShapeWithoutLabel()) {
					// When the first X cursor lies left of the second, its label goes to the left
					// and the other label to the right, so the two labels point away from each
					// other.
					if(xGraphCursor.getCurseurShapeWithoutLabel().getBounds().x < xGraphCursor2.getCurseurShapeWithoutLabel().getBounds().x) {
						positionLabel1 = EPositionLabel.POSITION_LABEL_LEFT;
						positionLabel2 = EPositionLabel.POSITION_LABEL_RIGHT;
					}
					// The same swap is done on the vertical axis, so the upper Y cursor gets its
					// label above.
					if(yGraphCursor.getCurseurShapeWithoutLabel().getBounds().y < yGraphCursor2.getCurseurShapeWithoutLabel().getBounds().y) {
						positionLabel11 = EPositionLabel.POSITION_LABEL_UP;
						positionLabel22 = EPositionLabel.POSITION_LABEL_DOWN;
					}
				}
				// Every label is moved clear of the first pair's shapes only, yGraphCursor or
				// xGraphCursor, even for the second cursors.
				xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), positionLabel1);
				xGraphCursor2.ensureLabelVisibility(yGraphCursor.getCurseurShape(), positionLabel2);
				yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), positionLabel11);
				yGraphCursor2.ensureLabelVisibility(xGraphCursor.getCurseurShape(), positionLabel22);
				
				break;
				
			default :
		}
	}
	
	//-----------------------------------------------------------------------------------------------
	//                   Gestion des groupes de conteneurs pour gérer l'interaction
	//-----------------------------------------------------------------------------------------------
	/** 
	 * Un autre type de {@link GrObjContainer}. 
	 * Il regroupe deux autres containers.
	 */
	protected static class GroupCursorContainer extends GrObjContainer {

		//--
		// Membres
		//-----------------------------------------------------
		/** Le premier container pour le curseur de gauche */
		private final CursorContainer cursorContainer1;
		/** Le second container pour le curseur de droite */
		private final CursorContainer cursorContainer2;
		
		//--
		// Constructeurs
		//-----------------------------------------------------
		/**
		 * @param cursorContainer1 le conteneur
		 * @param cursorContainer2 le second conteneur
		 */
		public GroupCursorContainer(CursorContainer cursorContainer1,
				CursorContainer cursorContainer2) {
			this.cursorContainer1 = cursorContainer1;
			this.cursorContainer2 = cursorContainer2;
			//-- On peut mettre dans le conteneur des objets qui ne seront
			//-- pas graphiques si c'est que l'on ajoute que des conteneurs
			addGraphic(cursorContainer1);
			// The group holds only the two sub-containers; cursors are added to the
			// sub-containers, never to the group itself.
			addGraphic(cursorContainer2);
		}
	}
	
	//---------------------------------------------------------
	//                  Un conteneur de base
	//---------------------------------------------------------
	/** Conteneur non actip */
	public static class CursorContainer extends GrObjContainer {
		/** 
		 * Avec {@link BiVGraphCursor} les données sont utilisées pour la lecture seulement.
		 * @param gr la source traitee
		 * @return toujours {@code false}
		 */
		@Override
		public boolean startGrabEvents(GrObj gr) {
			// Returning false here means a sub-container never starts a grab, so grabbing is
			// driven from the outer cursor.
			return false;
		}
		
		/**
		 * Avec {@link BiVGraphCursor} les données sont utilisées pour la lecture seulement.
		 * @param gr la source traitee
		 * @return toujours {@code false}
		 */
		@Override
		public boolean stopGrabEvents(GrObj gr) {
			return false;
		}
	}
	
	//---------------------------------------------------------
	//                  Aspects graphiques
	//---------------------------------------------------------
	/**
	 * Affiche ou pas les traits d'épaisseurs des curseurs
	 * @param isVisible true : sera visible
	 */
	@Override
	public final void setSectionThicknessVisible(boolean isVisible) {
		if(xGraphCursor != null) {
			// Only the first pair gets a section thickness; initSectionThickness also feeds only
			// those two, so the getter below checks the first pair only.
			xGraphCursor.setThicknessVisible(isVisible);
		}
		if(yGraphCursor != null) {
			yGraphCursor.setThicknessVisible(isVisible);
		}
	}

	/** @return vrai si tous les éléments non nuls ont une épaisseur visible */
	@Override
	public final boolean isSectionThicknessVisible() {
		boolean isSectionThicknessVisible = true;
		if(xGraphCursor != null) {
			isSectionThicknessVisible = isSectionThicknessVisible && xGraphCursor.isThicknessVisible();
		}
		if(yGraphCursor != null) {
			isSectionThicknessVisible = isSectionThicknessVisible && yGraphCursor.isThicknessVisible();
		}
		return isSectionThicknessVisible;
	}
}
