package fr.pelnenia.visudck.core.ui.ctbl;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.curseur.VGraphCursor;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.visudck.core.graph.ctbl.GrHColTbl;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Dimension;

/**
 * Vue de la table de couleur.
 */
public class HColTblView extends CvView
{


	/**
	 * UID.
	 */
	private static final long	serialVersionUID	= -5353116298671508674L;

	/**
	 * Hauteur de la vue.
	 */
	private static final int	HEIGHT				= 40;

	/**
	 * Noeud de la definition de la table des couleurs.
	 */
	private final IRampColorMapNode _colTblDefNode;

	/**
	 * Cursors on the ramp's max and min nodes, created in the constructor after the color table
	 * graphic so they are added as service graphics above it.
	 */
	private final VGraphCursor vGraphCursorMin;
	private final VGraphCursor vGraphCursorMax;

	/**
	 * Le listener des demandes de redessin de la table des couleurs.
	 */
	private final DynNodeListener lst = new DynNodeListener();

	/**
	 * Constructeur.
	 * @param colTblNode Le noeud de la definition de la table des couleurs
	 */
	public HColTblView(final IRampColorMapNode colTblNode)
	{
		super(colTblNode);
		this._colTblDefNode = colTblNode;
		// On ecoute les changements du noeud
		this.lst.listenTo(this._colTblDefNode);

		// Width 100 is only a floor; the height stays fixed at HEIGHT for both the minimum and the
		// preferred size.
		this.setMinimumSize(new Dimension(100, HEIGHT));
		this.setPreferredSize(new Dimension(100, HEIGHT));

		// On reinitialise les bornes de la table des couleurs
		try
		{
			// Sets the user X range from the color map domain before any graphic is added; an
			// unavailable instance or an interrupt leaves the default coordinates until the
			// listener's next transaction.
			this.resetColorTableBounds();
		}
		catch (final UnavailableInstanceException e)
		{
			/* Ne rien faire */
		}
		catch (final InterruptedException e)
		{
			/* Ne rien faire */
		}

		// Dessin de la table des couleurs
		final GrHColTbl graphic = new GrHColTbl(colTblNode);
		this.addGraphic(graphic);

		// Curseur max
		this.vGraphCursorMax = new VGraphCursor(colTblNode.getRampNode().getMaxNode());
		this.addServiceGraphic(this.vGraphCursorMax);

		// Curseur min
		this.vGraphCursorMin = new VGraphCursor(colTblNode.getRampNode().getMinNode());
		this.addServiceGraphic(this.vGraphCursorMin);
	}

	/**
	 * Shows or hides the value labels of both cursors together; the constructor must have run,
	 * since both cursor fields are set there.
	 */
	public void setLabelVisible(final boolean isLabelVisible)
	{
		this.vGraphCursorMin.setLabelVisible(isLabelVisible);
		this.vGraphCursorMax.setLabelVisible(isLabelVisible);
	}

	/**
	 * Le listener pour le neud de la table des couleurs de fond.
	 */
	private class DynNodeListener
		extends ADataNodeListener
	{

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.xtools.dn.ADataNodeListener#postProcessTransaction()
		 */
		@Override
        protected void postProcessTransaction()
            throws UnavailableInstanceException, InterruptedException
		{
			// On reinitialise les bornes de la table des couleurs.
			HColTblView.this.resetColorTableBounds();
		}

	}

	/**
	 * Reinitialisation des bornes de la table des couleurs.
	 */
	private void resetColorTableBounds()
        throws UnavailableInstanceException, InterruptedException
	{
		// Recupere le domaine de la donnee
		final IRampColorMap instance = this._colTblDefNode.getValue();
		// A null color map value leaves the current bounds untouched instead of failing.
		if (instance != null)
		{
			// The domain fills the X axis from min to max, while Y is fixed at 0 to 1; for a
			// domain of 10 to 50, X goes from 10 to 50.
			final Interval domain = instance.getDomain();
			// On reinitialise les bornes
			this.setUserCoord(domain.getMin(), domain.getMax(), 0, 1);
		}
			
	}

}
