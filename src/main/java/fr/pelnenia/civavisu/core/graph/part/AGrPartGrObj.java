package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.concurrent.TimeUnit;

/**
 * Graphic object that draws its current graphic part with the value of grResNode and wakes repaint
 * waiters after each draw.
 */
public abstract class AGrPartGrObj<GR> extends GrObj implements IScheduledGrObj {
	private IGraphicPart<? super GR> graphic;
	private final IROValueNode<? extends GR> grResNode;
	private final DNListener lst = new DNListener();
	
	private class DNListener extends ADataNodeListener {
		@Override
		protected void postProcessTransaction() {
			// Any transaction on the result node triggers an update notification.
			notifyUpdate();
		}
	}
	
	private final DrawSynchro drawSynchro = new DrawSynchro();

	public AGrPartGrObj(IROValueNode<? extends GR> grResNode) {
		this.grResNode = grResNode;
		lst.listenTo(grResNode);		
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Dans le cas où l'opacité de l'objet graphique est inférieur à 100% le dessin passe par la création d'un
	 * nouveau contexte graphique (dupliqué à partir de celui fourni) sur lequel est appliqué la transparence avant
	 * de déléguer le dessin à la partie graphique.
	 */
	@Override
	public final void draw(Graphics2D g_ro, CoordContext ctx) {
		// La partie graphique peut-elle être dessinée ?
		if(graphic!=null && isVisible()) {
			float alpha = (float) getAlpha();
			// Opacity of 0.01 or less skips drawing, but waiters are still released below.
			if(alpha>0.01) {
				// Dessin normal ou en transparence ?
				if(alpha<0.99) {
					// A copy of the context keeps the composite from leaking into the caller's
					// Graphics2D; it is disposed in finally.
					Graphics2D g2d = (Graphics2D) g_ro.create();
					// On crée un contexte graphique sur lequel on applique l'opacité
					try {
						// Application de l'opacité
						g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
						graphic.draw(g2d, ctx, grResNode!=null ? grResNode.getValue() : null);
					} finally {
						// On disposera le contexte graphique créé
						g2d.dispose();
					}
					

				} else {
					// Opacité quasi totale : dessin direct sans transparence
					graphic.draw(g_ro, ctx, grResNode!=null ? grResNode.getValue() : null);
				}
			}
		}
		// Called even when nothing was drawn (hidden, null graphic, transparent), so waitRepaint
		// callers are never left blocked by those cases.
		drawSynchro.repaintDone();
	}

	@Override
	public final boolean isOver(CoordContext ctx_ro, Point p) {
		if (isVisible() && graphic != null) {
			return this.graphic.isOver(ctx_ro, p);
		} else {
			return false;
		}
	}

	/**
	 * A null graphic makes the object draw nothing and never be hit by isOver.
	 */
	protected final void setGraphic(IGraphicPart<? super GR> graphic) {
		this.graphic = graphic;
		notifyUpdate();
	}

	@Override
	public final void requestRepaint() {
		drawSynchro.requestRepaint();
	}

	@Override
	public boolean waitRepaint(long timeout, TimeUnit unit) {
		return drawSynchro.waitRepaint(timeout, unit);
	}

	@Override
	public void waitRepaint() throws InterruptedException {
		drawSynchro.waitRepaint();
	}
}
