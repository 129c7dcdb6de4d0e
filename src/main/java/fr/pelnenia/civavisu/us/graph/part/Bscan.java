/*
 * Builds a 2D image from a series of traces, with shots as columns and samples as rows, using
 * either the raw signal or its envelope. Bscan hands a BscanAccessorNode to its base class and
 * takes its drawing part from getNewGrPart. The node listens to the source node and to the two
 * optional axis-transform nodes. It calls cancelInstance when the source reports a grid or
 * signal-data change, or when the preprocessing mode changes, and newInstance then builds a fresh
 * Accessor from the current instances. The Accessor turns column and row indices into shot and
 * sample numbers and keeps the last trace it read, so reading one column row by row loads that
 * signal once.
 */
package fr.pelnenia.civavisu.us.graph.part;

import fr.pelnenia.civavisu.core.graph.ctbl.IColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.part.ABkgGrObj;
import fr.pelnenia.civavisu.core.graph.part.ABkgGraphicPart;
import fr.pelnenia.civavisu.core.graph.part.image.IXiYiImageAccessor;
import fr.pelnenia.civavisu.core.graph.part.image.XiYiDblImagePart;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

/**
 * Image 2D d'une serie de traces (tirs en abscisse, echantillons en ordonnee), signal brut ou enveloppe.
 */
public final class Bscan extends ABkgGrObj<IXiYiImageAccessor, IRampColorMap> {

	/** Raw signal / enveloppe signal processings */
	public static enum SigPreproc {RAW, ENVELOPPE};

	/**
	 * @param srcNode Generic series of traces (raw or enveloppped).  
	 * @param colTblNode Color table used for representation.
	 */
	public Bscan(
			IInstanceNode<IPseudoSequence> srcNode, 
			IValueNode<IRampColorMap> colTblNode) {
		// Both axis transforms are null here, so getX and getY return plain shot and sample
		// numbers.
		this(srcNode, null, null, colTblNode);
	}

	/**
	 * @param srcNode Generic series of traces (raw or enveloppped).
	 * @param hAxisTrNode Axis transformation to the x axis.
	 * @param vAxisTrNode Axis transformation to the y axis.
	 * @param colTblNode Color table used for representation.
	 */
	public Bscan(
			IInstanceNode<IPseudoSequence> srcNode, 
			IInstanceNode<IAxisTransform> hAxisTrNode,
			IInstanceNode<IAxisTransform> vAxisTrNode,
			IValueNode<IRampColorMap> colTblNode) {
		// getBscanAccessorNode later casts getAccessorNode back to this node type, so the base
		// class must be given a BscanAccessorNode here.
		super(new BscanAccessorNode(srcNode, hAxisTrNode, vAxisTrNode), colTblNode);
	}


	/**
	 * @return new {@link XiYiDblImagePart}
	 */
	public static ABkgGraphicPart<? super IXiYiImageAccessor, ? super IColorMap> getNewGrPart() {
		// Static so a matching image part can be made without a Bscan instance; createGrPart
		// delegates here.
		return new XiYiDblImagePart();
	}
	
	/** Signal preprocessing */
	public void setSignalPreprocessing(SigPreproc sigPreProc) {
		getBscanAccessorNode().setSignalPreprocessing(sigPreProc);
	}


	//------------------------------------------------------------------------------------------------------------------
	// Overrides
	//------------------------------------------------------------------------------------------------------------------

	@Override
	protected ABkgGraphicPart<? super IXiYiImageAccessor, ? super IColorMap> createGrPart() {
		return getNewGrPart();
	}

	//------------------------------------------------------------------------------------------------------------------
	// Internals
	//------------------------------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	private BscanAccessorNode getBscanAccessorNode() {
		// The cast holds only as long as getAccessorNode returns the node passed to super by the
		// constructor.
		return (BscanAccessorNode) getAccessorNode();
	}

	//------------------------------------------------------------------------------------------------------------------
	// BscanAccessorNode
	//------------------------------------------------------------------------------------------------------------------

	/** Class for {@link Bscan} 2d series {@link Accessor} */
	private static class BscanAccessorNode extends AInstanceNode<IXiYiImageAccessor> {

		private final IInstanceNode<IPseudoSequence> ctrNode;
		private final IInstanceNode<IAxisTransform> hAxisTrNode;
		private final IInstanceNode<IAxisTransform> vAxisTrNode;
		/**
		 * Starts in RAW mode until setSignalPreprocessing is called.
		 */
		private SigPreproc sigPreProc = SigPreproc.RAW;

		public BscanAccessorNode(
				IInstanceNode<IPseudoSequence> ctrNode,
				IInstanceNode<IAxisTransform> hAxisTrNode,
				IInstanceNode<IAxisTransform> vAxisTrNode) {
			this.ctrNode = ctrNode;
			this.hAxisTrNode = hAxisTrNode;
			this.vAxisTrNode = vAxisTrNode;
			listenTo(ctrNode);
			listenTo(hAxisTrNode);
			listenTo(vAxisTrNode);
		}

		/** Signal preprocessings: RAW or ENVELOPPE */
		public void setSignalPreprocessing(SigPreproc sigPreProc) {
			// Setting the current mode again does nothing. Only a real change calls
			// cancelInstance, because the Accessor's mode is final and a new Accessor is needed to
			// apply it.
			if (sigPreProc != this.sigPreProc) {
				this.sigPreProc = sigPreProc;
				cancelInstance();
			}
		}

		@Override
		protected Accessor newInstance() throws UnavailableInstanceException {
			// A null node gives a null transform, and the Accessor then uses the untransformed
			// index. An UnavailableInstanceException from any getInstance call leaves newInstance.
			IAxisTransform hAxisTr = (hAxisTrNode == null ? null : hAxisTrNode.getInstance());
			IAxisTransform vAxisTr = (vAxisTrNode == null ? null : vAxisTrNode.getInstance());
			return new Accessor(
					ctrNode.getInstance(), 
					hAxisTr, 
					vAxisTr,
					this.sigPreProc);
		}

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			if (evt != null) {
				Object srcNode = evt.getSource();
				String prop = evt.getPropertyName();
				if (srcNode == ctrNode) {
					// Only these two properties from the source node cancel the instance. Events
					// from the axis nodes and other properties go to super alone.
					if (prop == "GridChange") {
						cancelInstance();
					} else if (prop == "SignalDataChange") {
						cancelInstance();
					}
				}
			}
			// Runs for every event, including a null one, after the local handling.
			super.handlePropertyChangeEvent(evt);
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	// Accessor
	//------------------------------------------------------------------------------------------------------------------

	/** Accessor on an image coded by extern signal source */
	public static class Accessor implements IXiYiImageAccessor {

		private final IPseudoSequence ctr;
		private IAxisTransform hAxisTr = null;
		private IAxisTransform vAxisTr = null;
		private final SigPreproc sigPreProc;

		// remarque: on memorise la derniere acquisition pour ne pas la recharger a chaque acces
		private double[] lastValue;
		/**
		 * -1 never equals a column index of 0 or more, so the first getValue call always loads a
		 * trace.
		 */
		private int lastNum = -1;

		public Accessor(
				IPseudoSequence ctr, 
				IAxisTransform hAxisTr,
				IAxisTransform vAxisTr,
				SigPreproc sigPreproc) throws UnavailableInstanceException {
			this.ctr = ctr;
			this.hAxisTr = hAxisTr;
			this.vAxisTr = vAxisTr;
			this.sigPreProc = sigPreproc;
		}

		@Override
		public int getNbX() throws InterruptedException {
			return ctr.getNbTir();
		}

		@Override
		public int getNbY() throws InterruptedException {
			return ctr.getNbEch();
		}

		@Override
		public double getValue(int numLigne, int numCol) throws InterruptedException {

			// Cache hit: the same column as the last call returns straight from the stored trace
			// without reloading.
			synchronized(this) {
				// colonne deja chargee: on reutilise la derniere trace lue
				if (numCol == lastNum) {
					if (lastValue != null) {
						return lastValue[numLigne];
					}
				}
			}

			// The trace is loaded outside the lock, so other threads are not blocked during the
			// read. Column 0 maps to the first shot: with getFirstTirNum 10, column 3 reads shot
			// 13.
			double[] newValue = ctr.getSignal(numCol+ctr.getFirstTirNum()).getRe();

			switch (sigPreProc) {
			case ENVELOPPE:
				// The return value is not used and newValue is read afterwards, so the envelope
				// has to be written into that same array.
				TdsTools.enveloppe(newValue);
				break;
			default:
				break;
			}
			synchronized(this) {
				// Another thread may have loaded this column while the lock was released. Its
				// array is kept and the one just read is dropped.
				if (numCol == lastNum) {
					if (lastValue != null) {
						return lastValue[numLigne];
					}
				}
				// Only one trace is cached. Alternating reads of columns 2 and 5 reload a trace on
				// every call.
				lastNum = numCol;
				lastValue = newValue;

				// numLigne indexes the trace array directly, with no bounds check.
				return lastValue[numLigne];
			}

		}

		@Override
		public double getX(int numCol) throws InterruptedException {
			// With getFirstTirNum 10, column 3 gives x = 13 before the optional horizontal
			// transform.
			double x = numCol + ctr.getFirstTirNum();
			if (hAxisTr != null) {
				x = hAxisTr.directTransform(x);
			}
			return x;
		}

		@Override
		public double getY(int numLigne) throws InterruptedException {
			// Rows are offset by getFirstEchNum the same way that columns are offset by the first
			// shot number.
			double y = numLigne + ctr.getFirstEchNum();
			if (vAxisTr != null) {
				y = vAxisTr.directTransform(y);
			}
			return y;
		}

		/**
		 * The bounds come from the source, not from the stored values, so in ENVELOPPE mode they
		 * are not recomputed for the enveloped trace.
		 */
		public double getMaxVal() throws InterruptedException {
			return ctr.getMaxSigValue();
		}

		public double getMinVal() throws InterruptedException {
			return ctr.getMinSigValue();
		}
	}
}
