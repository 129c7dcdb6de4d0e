package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Un Ensemble de deux {@link RThetaCurseur}
 * <ul>
 *     <li>Ensemble de 2 curseurs</li>
 *     <li>Chaque curseur est un RTheta Curseur</li>
 * </ul>
 *  
 */
public class BiRThetaGraphCursor extends ABiStandardCursor {
	
	//--
	// Membres
	//-----------------------------------------------------
	/** Le conteneur des deux curseurs */
	private final GroupCursorContainer container;
	/** Un curseur. */
	private final RThetaCurseur curs1;
	/** Un curseur. */
	private final RThetaCurseur curs2;
	
	//------------------------------------------------------------------------
	// Constructeurs
	//------------------------------------------------------------------------
	//-----------------------------------------------------
	//                  Construction
	//-----------------------------------------------------
	/** Constructeur de base à partir des deux curseurs.
	 */
	public static BiRThetaGraphCursor build(RThetaCurseur curs1, RThetaCurseur curs2) {
		//-- Les conteneurs
		CursorContainer container1 = new CursorContainer();
		CursorContainer container2 = new CursorContainer();
		//-- On fixe le boolean à faux pour pouvoir les utiliser dans le conteneur (qui est composé de 2 conteneurs et implémente les courbes
		container1.setEvtStopIfHandled(false);
		container2.setEvtStopIfHandled(false);
		GroupCursorContainer groupCursorContainer = new GroupCursorContainer(container1, container2);
		// Either cursor may be null; the constructor then adds nothing to the matching
		// sub-container.
		return new BiRThetaGraphCursor(groupCursorContainer, curs1, curs2);
	}

	/** Constructeur de base */
	public BiRThetaGraphCursor(
			GroupCursorContainer container,
			RThetaCurseur curs1, RThetaCurseur curs2) {
		super(container);
		this.container = container;
		this.curs1 = curs1;
		this.curs2 = curs2;
		if (curs1 != null) {
			container.cursorContainer1.addGraphic(curs1);
		}
		if (curs2 != null) {
			container.cursorContainer2.addGraphic(curs2);
		}
		//-- On initialise les labels
		updatePositionLabels(getCurrentCoordContext());
	}
		
	//-----------------------------------------------------		
	// Implementation de la grapic interface
	//-----------------------------------------------------		
	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		if (!isVisible()) {
			return;
		}
		updatePositionLabels(ctx);
		super.draw(g, ctx);
	}

	/**
	 * {@inheritDoc}
	 * @return vrai si la courbe s'affiche c.a.d si l'état du curseur n'est pas à NONE
	 */
	@Override
	public boolean isVisible() {
		return CursorState.NONE != getCursorState();
	}
	
	private void updatePositionLabels(CoordContext ctx) {
		switch(getCursorState()) {
			case ONE : 
				// With one cursor, its default label rectangle is used with no overlap check.
				curs1.setLabelRect(curs1.computeLabelRect(ctx, false));
				break;
				
			case TWO : 
				Rectangle2D r1 = curs1.computeLabelRect(ctx, false);
				Rectangle2D r2 = curs2.computeLabelRect(ctx, false);

				//label of curs2 lays on label of curs1
				if (r1 != null && r2 != null && r1.intersects(r2)) {

					// r2 on top of r1
					Rectangle2D r2prime = curs2.computeLabelRect(ctx, true);
					// When the labels overlap, the second label is first moved (computeLabelRect
					// with true). If that clears the overlap, only r2 changes. If not, the first
					// label is moved instead. If that also fails, both are moved, but only when
					// the two moved rectangles do not overlap; otherwise the default places are
					// kept.
					if (r1.intersects(r2prime)) {
						Rectangle2D r1prime = curs1.computeLabelRect(ctx, true);
						// r1 on top of r2 
						if (r1prime.intersects(r2)) {
							if (! r1prime.intersects(r2prime)) {
								r1 = r1prime;
								r2 = r2prime;
							}
						}
						else {
							r1 = r1prime;
						}
					}
					else {
						r2 = r2prime;
					}
				}
				curs1.setLabelRect(r1);
				curs2.setLabelRect(r2);
				break;
				
			default :
			}
	}

	/** {@inheritDoc} */
	@Override
	public CursorState getCursorState() {
		CursorState cursorState = CursorState.NONE;
		// curs2 counts only when curs1 is visible, so a lone visible curs2 gives NONE.
		if (null != curs1 && curs1.isVisible()) {
			cursorState = CursorState.ONE;
			if (curs2 != null && curs2.isVisible()) {
				cursorState = CursorState.TWO;
			}
		}
		return cursorState;
	}

	/** {@inheritDoc} */
	@Override
	public void setCursorState (CursorState cursorState) {
		// Both the sub-containers and the cursors are toggled. A null cursor is skipped.
		switch(cursorState) {
			case NONE :	
				container.cursorContainer2.setVisible(false);
				container.cursorContainer1.setVisible(false);
				if (this.curs1 != null) { this.curs1.setVisible(false); }
				if (this.curs2 != null) { this.curs2.setVisible(false); }
				break;
			
			case ONE :	
				container.cursorContainer2.setVisible(false);
				container.cursorContainer1.setVisible(true);
				if (this.curs2 != null) { this.curs2.setVisible(false); }
				if (this.curs1 != null) { this.curs1.setVisible(true); }
				break;
				
			case TWO :
				container.cursorContainer2.setVisible(true);
				container.cursorContainer1.setVisible(true);
				if (this.curs1 != null) { this.curs1.setVisible(true); }
				if (this.curs2 != null) { this.curs2.setVisible(true); }
				break;
				
			default:
				break;
		}
	}
	
	//-----------------------------------------------------
	//                 Aspect graphiques
	//-----------------------------------------------------
	@Override
	public boolean isLabelVisible() {
		boolean isLabelVisible = true;
		if(this.curs1 != null) {
			isLabelVisible = isLabelVisible && this.curs1.isLabelVisible();
		}
		if(this.curs2 != null) {
			isLabelVisible = isLabelVisible && this.curs2.isLabelVisible();
		}
		return isLabelVisible;
	}

	@Override
	public void setLabelVisible(boolean isLabelVisible) {
		if(this.curs1 != null) {
			this.curs1.setLabelVisible(isLabelVisible);
		}
		if(this.curs2 != null) {
			this.curs2.setLabelVisible(isLabelVisible);
		}
	}

	@Override
	public void setColor1(Color color) {
		if(curs1 != null) {
			curs1.setColor(color);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setColor2(Color color) {
		if(curs2 != null) {
			curs2.setColor(color);
		}
	}

	@Override
	public void setStroke1(Stroke stroke) {
		if(this.curs1 != null) {
			this.curs1.setStroke(stroke);
		}
	}

	@Override
	public void setStroke2(Stroke stroke) {
		if(this.curs2 != null) {
			this.curs2.setStroke(stroke);
		}
	}
	
	//-----------------------------------------------------
	//                   Interactivité
	//-----------------------------------------------------
	@Override
	public boolean isOver(CoordContext ctx_ro, Point p) {
		boolean isOver = false;
		// The first cursor hit wins; curs2 is asked only if curs1 misses.
		if(!isOver && this.curs1 != null) {
			isOver = this.curs1.isOver(ctx_ro, p);
		}
		if(!isOver && this.curs2 != null) {
			isOver = this.curs2.isOver(ctx_ro, p);
		}
		return isOver;
	}

	@Override
	public final boolean mousePressed(MouseEvent e, CoordContext ctx) {
		// Grab starts before the superclass sees the press and is dropped when the press is not
		// handled.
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
			stopGrabEvents();
		}
		return catched;
	}	 
	
	//-----------------------------------------------------------------------------------------------
	//                   Gestion des groupes de conteneurs pour gérer l'interaction
	//-----------------------------------------------------------------------------------------------
	/** 
	 * Un autre type de {@link GrObjContainer}. 
	 * Il regroupe deux autres containers.
	 */
	private static class GroupCursorContainer extends GrObjContainer {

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
			addGraphic(cursorContainer2);
		}
	}
	
	//---------------------------------------------------------
	//                  Un conteneur de base
	//---------------------------------------------------------
	/** Conteneur non actip */
	private static class CursorContainer extends GrObjContainer {
		/** 
		 * Avec {@link BiVGraphCursor} les données sont utilisées pour la lecture seulement.
		 * @param gr la source traitee
		 * @return toujours {@code false}
		 */
		@Override
		public boolean startGrabEvents(GrObj gr) {
			// Sub-containers never grab events themselves; the outer cursor drives grabbing.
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
	
	@Override
	public void setSectionThicknessVisible(boolean isVisible) {
		if(this.curs1 != null) {
			this.curs1.setThicknessVisible(isVisible);
		}
		if(this.curs2 != null) {
			this.curs2.setThicknessVisible(isVisible);
		}
		
	}

	/** @return vrai si tous les éléments non nuls ont une épaisseur visible */
	@Override
	public boolean isSectionThicknessVisible() {
		boolean isVisible = true;
		if(this.curs1 != null) {
			isVisible = isVisible && this.curs1.isThicknessVisible();
		}
		if(this.curs2 != null) {
			isVisible = isVisible && this.curs2.isThicknessVisible();
		}
		return isVisible;
	}
	
	@Override
	public void initSectionThickness(IROValueNode<Double> xSectionNode,
			IROValueNode<Double> ySectionNode) {
		//NOP	
	}
}
