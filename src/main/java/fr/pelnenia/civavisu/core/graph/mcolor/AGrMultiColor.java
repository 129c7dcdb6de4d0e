package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.AbstractGrGraphic;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDefSetNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;

import java.awt.Graphics2D;

/**
 * Base aux {@link IGraphic} tracant des {@link IMultiColorItem} et associant un {@link IGraphDefSetNode} .
 */
public class AGrMultiColor extends AbstractGrGraphic {
	
	/**
	 * Constructeur.
	 */
	public AGrMultiColor() {
	}
	/**
	 * Constructeur.
	 * @param active Vrai si l'element doit reagir aux etats <i>selectable</i>, 
	 * <i>selected</i> et <i>observed</i>. Faux sinon. N'a pas de sens si {@link #isVisible} est faux.
	 * @param visible Vrai si l'element doit etre visible. Faux sinon.
	 */
	public AGrMultiColor(boolean active, boolean visible) {
		super(active,visible);
	}

	/**
	 * Associe un {@link IGraphDefSetNode} 
	 * aux affichages.
	 * Les modifications validees dans les <i>colorSetNode</i> declencheront un rafraichissement.
	 * @param grdefSetNode un {@link IGraphDefSetNode}
	 */
	public void setColorSetNode(IGraphDefSetNode grdefSetNode) {
		// Re-setting the same node does nothing, so no duplicate listener and no spurious refresh.
		if (grdefSetNode != this.grdefSetNode) {
			// The old node stops being listened to before it is replaced, so its later
			// transactions no longer refresh this graphic.
			if (this.grdefSetNode != null) {
				cln.stopListening(this.grdefSetNode);
				this.grdefSetNode = null;
			}
			if (grdefSetNode != null) {
				this.grdefSetNode = grdefSetNode;
				cln.listenTo(grdefSetNode);
			}
			// Fires on any change, including setting null.
			notifyUpdate();
		}
	}
	
	@Override
	public void setData(IGraphicData data) {
		// The data must be an IMultiColorItem, otherwise the cast throws ClassCastException.
		current = (IMultiColorItem)data;
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		if (!isVisible()) return;
		// Requires both setData and setColorSetNode to have been called with non-null values;
		// otherwise this throws NullPointerException when visible.
		current.draw(g_ro,ctx_ro,grdefSetNode.getGraphDefSet());
	}

	
	private class GrdefSetListener extends ADataNodeListener {

		/**
		 * Refreshes once per committed transaction of the node rather than once per value change.
		 */
		@Override
		protected void postProcessTransaction() {
			AGrMultiColor.this.notifyUpdate();
		}
		
	}
	private IMultiColorItem current;
	private IGraphDefSetNode grdefSetNode;
	private GrdefSetListener cln = new GrdefSetListener();

}
