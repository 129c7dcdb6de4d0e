package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ALazyValuedInstance;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Noeud de donnee donnant directement le CoordSystem de la ligne courante d'une ligne de tir
 */
public class LigneCoordSystemNode extends AInstanceNode<IValuedInstance<CoordSystemImm>> implements ICoordSystemNode  {

	private IIBSTSrcNode srcNode;
	private IntegerNode ligCurs;

	/**
	 * @param srcNode la source de la ligne de tir
	 * @param ligCurs le curseur de ligne (null si la le curseur ne fait pas parti de l'arbre pour savoir si il est définit ou pas)
	 */
	public LigneCoordSystemNode(IIBSTSrcNode srcNode, IntegerNode ligCurs) {
		super();
		this.srcNode = srcNode;
		this.ligCurs = ligCurs;
		listenTo(srcNode);
		listenTo(ligCurs);
	}

	public CoordSystemImm getCoordSystem() {
		try {
			return getInstance().getValue();
		} catch (InterruptedException e) {
			// getCoordSystem declares no checked exception, so an interruption is wrapped
			// unchecked.
			throw new UnsupportedOperationException(e);
		}
	}

	@Override
	protected IValuedInstance<CoordSystemImm> newInstance() throws UnavailableInstanceException {
		return new Instance();
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		if (evt != null) {
			Object evtsrc = evt.getSource();
			String evtprop = evt.getPropertyName();
			// Only a ray path change of the source drops the cached instance here; other events,
			// including line cursor changes, go to the superclass.
			if (evtsrc == srcNode && "RayPathChange".equals(evtprop)) {
				cancelInstance();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
	
	/**
	 * The instance fixes the source and line number when it is created and builds the coordinate
	 * system lazily on first read, so a different line needs a new instance.
	 */
	private class Instance extends ALazyValuedInstance<CoordSystemImm> {

		private IIBSTSrc src;
		private int numLig;

		public Instance() throws UnavailableInstanceException {
			try {
				this.src = srcNode.getInstance();
				// Without a line cursor the first line of the source is used.
				this.numLig =  (ligCurs != null) ? ligCurs.getValue() : this.src.getFirstLigneNum();
			} catch (InterruptedException e) {
				throw new UnavailableInstanceException(e);
			}
		}

		@Override
		protected CoordSystemImm buildValue() throws InterruptedException {
			return src.getLigneCoordSystem(numLig);
		}
	}
}
