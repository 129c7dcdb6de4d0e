package fr.pelnenia.civavisu.us.ibst.data.acc;

import fr.pelnenia.ceaaccess.us.ADomainDefinition;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

/**
 * Instance node that rebuilds an IDomainDefinition from the source data and the cursor positions.
 * It is invalidated when the grid or any fixed status changes.
 */
public final class QtyDomainDefInstanceNode extends AInstanceNode<IDomainDefinition> {
	/** for dependency on the source data instance. */
	private final IInstanceNode<IIBSTSrc> srcNode;

	/** for sequence Id. */
	private final IROValueNode<Double> seqCurseur;

	/** for Tir Id. */
	private final IROValueNode<Double> tirCurseur;

	/** for IncMec position Id. */
	private final IROValueNode<Double> incMecCurseur;

	/** for BalMec position Id. */
	private final IROValueNode<Double> balMecCurseur;
	
	/** for Channel position Id. */
	private final IROValueNode<Double> channelCursorNode;

	/** for FixedCursorID state of IncMec dimension. */
	private final IROValueNode<EFixedCursorID> incMecFixed;

	/** for FixedCursorID state of BalMec dimension. */
	private final IROValueNode<EFixedCursorID> balMecFixed;

	/** for FixedCursorID state of BalElec dimension. */
	private final IROValueNode<EFixedCursorID> balElecFixed;

	/** for FixedCursorID state of Tir dimension. */
	private final IROValueNode<EFixedCursorID> tirFixed;
	
	/** for FixedCursorID state of Channel dimension. */
	private final IROValueNode<EFixedCursorID> channelFixedNode;

	/****
	 * Constructor.
	 * 
	 * @param seqCurseur
	 *            position node for sequence dimension
	 * @param tirCurseur
	 *            position node for tir dimension
	 * @param incMecCurseur
	 *            position node for incMec dimension
	 * @param balMecCurseur
	 *            position node for balMec dimension
	 * @param channelCursorNode
	 * 				position node for channel dimension          
	 * @param srcNode
	 *            Data model coming from file
	 * @param incmecFixed
	 *            fixed status node for incMec dimension
	 * @param balmecFixed
	 *            fixed status node for balMec dimension
	 * @param balelecFixed
	 *            fixed status node for balElec dimension
	 * @param tirFixed
	 *            fixed status node for tir dimension
	 * @param channelFixedNode
	 * 			  fixed status node for channel dimension
	 * 
	 */
	public QtyDomainDefInstanceNode(
	final IROValueNode<Double> seqCurseur,
	final IROValueNode<Double> tirCurseur,
	final IROValueNode<Double> incMecCurseur,
	final IROValueNode<Double> balMecCurseur,
	final IROValueNode<Double> channelCursorNode,
	final IInstanceNode<IIBSTSrc> srcNode,
	final IROValueNode<EFixedCursorID> incmecFixed,
	final IROValueNode<EFixedCursorID> balmecFixed,
	final IROValueNode<EFixedCursorID> balelecFixed,
	final IROValueNode<EFixedCursorID> tirFixed,
	final IROValueNode<EFixedCursorID> channelFixedNode
	) {
		this.seqCurseur= seqCurseur;
		this.tirCurseur= tirCurseur;
		this.incMecCurseur= incMecCurseur;
		this.balMecCurseur= balMecCurseur;
		this.channelCursorNode = channelCursorNode;
		this.srcNode= srcNode;
		this.incMecFixed= incmecFixed;
		this.balMecFixed= balmecFixed;
		this.balElecFixed= balelecFixed;
		this.tirFixed= tirFixed;
		this.channelFixedNode = channelFixedNode;
		
		// Dependency on the source data instance.
		this.listenTo(srcNode);
		
		// Dependency on status of each cursor.
		this.listenTo(incmecFixed);
		this.listenTo(balmecFixed);
		this.listenTo(balelecFixed);
		this.listenTo(tirFixed);
		// The channel status node is optional; the other four status nodes must not be null.
		if (this.channelFixedNode != null){
			this.listenTo(this.channelFixedNode);
		}

		// Dependency on value of each cursor.
		if (balelecFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
			this.listenTo(seqCurseur);
		}
		if (tirFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
			this.listenTo(tirCurseur);
		}
		if (incmecFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
			this.listenTo(incMecCurseur);
		}
		if (balmecFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
			this.listenTo(balMecCurseur);
		}
		// The channel cursor is watched only when both channel nodes exist and the status is
		// CURRENT_VALUE.
		if ((channelFixedNode != null) && (channelCursorNode != null) && (channelFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)){
			this.listenTo(this.channelCursorNode);
		}
	}

	/**
	 * Handles the property change event.
	 * 
	 * @param evt
	 *            the property change event
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		final Object src = evt.getSource();
		// Only the "GridChange" event from the source invalidates the instance here; other source
		// events go to the superclass.
		if (src == srcNode && evt.getPropertyName().equals("GridChange")) {
			this.cancelInstance();
		} else if (src == incMecFixed) {
			// If incMecFixed change, listen or not incMecCurseur and then
			// cancelInstance ()
			if (incMecFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
				this.listenTo(incMecCurseur);
			} else {
				this.stopListening(incMecCurseur);
			}
			this.cancelInstance();
		} else if (src == balMecFixed) {
			// If balMecFixed change, listen or not balMecCurseur and then
			// cancelInstance ()
			if (balMecFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
				this.listenTo(balMecCurseur);
			} else {
				this.stopListening(balMecCurseur);
			}
			this.cancelInstance();
		} else if (src == balElecFixed) {
			// If balElecFixed change, listen or not seqCurseur and then
			// cancelInstance ()
			if (balElecFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
				this.listenTo(seqCurseur);
			} else { 
				this.stopListening(seqCurseur);
			}
			this.cancelInstance();
		} else if (src == tirFixed) {
			// If tirFixed change, listen or not tirCurseur and then
			// cancelInstance ()
			if (tirFixed.getValue() == EFixedCursorID.CURRENT_VALUE) {
				this.listenTo(tirCurseur);
			} else {
				this.stopListening(tirCurseur);
			}
			this.cancelInstance();
		} else if (src == channelFixedNode) {
			if (channelFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE) {
				this.listenTo(channelCursorNode);
			} else {
				this.stopListening(channelCursorNode);
			}
			this.cancelInstance();
		} else
			super.handlePropertyChangeEvent(evt);
	}

	/**
	 * Builds domain definition instance, with the source data and fixed cursors.
	 * 
	 * @throws UnavailableInstanceException
	 *             exception
	 */
	@Override
	protected IDomainDefinition newInstance() throws UnavailableInstanceException {
		// Null cursor values become NaN. A null channel node gives NaN and a null channel status,
		// which the channel getters turn into a single channel starting at 0.
		return new QtyDomainDefinition(//
				srcNode.getInstance(), //
				incMecCurseur.getValue() != null ? incMecCurseur.getValue() : Double.NaN, //
				balMecCurseur.getValue() != null ? balMecCurseur.getValue() : Double.NaN, //
				seqCurseur.getValue() != null ? seqCurseur.getValue() : Double.NaN, //
				tirCurseur.getValue() != null ? tirCurseur.getValue() : Double.NaN, //
				(channelCursorNode != null && channelCursorNode.getValue() != null) ? channelCursorNode.getValue() : Double.NaN, //
				incMecFixed.getValue(), //
				balMecFixed.getValue(), //
				balElecFixed.getValue(), //
				tirFixed.getValue(), //
				(channelFixedNode != null) ? channelFixedNode.getValue() : null //
		);
	}

	/**
	 * Class used to instantiate domain definition from ibstsrc and cursors
	 * ids.
	 */
	private static class QtyDomainDefinition extends ADomainDefinition {
		private final IIBSTSrc src;

		private final double seqCurseur;

		private final double tirCurseur;

		private final double incMecCurseur;

		private final double balMecCurseur;
		
		private final double channelCursor;

		private final EFixedCursorID incMecFixed;

		private final EFixedCursorID balMecFixed;

		private final EFixedCursorID balElecFixed;

		private final EFixedCursorID tirFixed;

		private final EFixedCursorID channelFixed;


		public QtyDomainDefinition(//
		final IIBSTSrc src, //
		final double incMecCurseur,//
		final double balMecCurseur,//
		final double seqCurseur,//
		final double tirCurseur,//
		final double channelCursor,//
		final EFixedCursorID incMecFixed,//
		final EFixedCursorID balMecFixed,//
		final EFixedCursorID balElecFixed,//
		final EFixedCursorID tirFixed,//
		final EFixedCursorID channelFixed) {
			this.src= src;
			this.incMecCurseur= incMecCurseur;
			this.balMecCurseur= balMecCurseur;
			this.seqCurseur= seqCurseur;
			this.tirCurseur= tirCurseur;
			this.channelCursor = channelCursor;
			
			this.incMecFixed= incMecFixed;
			this.balMecFixed= balMecFixed;
			this.balElecFixed= balElecFixed;
			this.tirFixed= tirFixed;
			this.channelFixed = channelFixed;
			
		}

		@Override
		public int getStartIncMec() throws InterruptedException {
			// The incMec cursor holds a coordinate, which the source maps to a line number.
			return (incMecFixed == EFixedCursorID.CURRENT_VALUE) ? src.getNumLigne(incMecCurseur) : src.getFirstLigneNum();
		}

		@Override
		public int getNbIncMec() throws InterruptedException {
			return (incMecFixed == EFixedCursorID.CURRENT_VALUE)  ? 1 : src.getNbLigne();
		}

		@Override
		public int getStartBalMec(final int incMec) throws InterruptedException {
			if (balMecFixed == EFixedCursorID.CURRENT_VALUE) {
				// The balMec range depends on the incMec line passed in, because burst numbering
				// is per line.
				return src.getNumRafale(incMec, balMecCurseur);
			}
			return src.getFirstRafaleNum(incMec);
		}

		@Override
		public int getNbBalMec(final int incMec) throws InterruptedException {
			return (balMecFixed == EFixedCursorID.CURRENT_VALUE) ? 1 : src.getNbRafale(incMec);
		}

		@Override
		public int getStartBalElec() throws InterruptedException {
			// The sequence cursor is rounded half-up to an index, for example 2.5 gives 3 and 2.4
			// gives 2. This holds only for non-negative values, since the int cast truncates
			// toward zero.
			return (balElecFixed == EFixedCursorID.CURRENT_VALUE) ? (int) (seqCurseur + 0.5) : src.getFirstSequenceNum();
		}

		@Override
		public int getNbBalElec() throws InterruptedException {
			return (balElecFixed == EFixedCursorID.CURRENT_VALUE) ? 1 : src.getNbSequence();
		}

		@Override
		public int getStartTir() throws InterruptedException {
			return (tirFixed == EFixedCursorID.CURRENT_VALUE) ? (int) (tirCurseur + 0.5) : src.getFirstTirNum();
		}

		@Override
		public int getNbTir() throws InterruptedException {
			return (tirFixed == EFixedCursorID.CURRENT_VALUE) ? 1 : src.getNbTir();
		}
		
		@Override
		public int getNbChannels() throws InterruptedException {
			// With no channel status or no channel cursor, the domain is a single channel.
			if ((this.channelFixed==null) || (Double.isNaN(this.channelCursor)) ){
				return 1;
			}
			return (channelFixed == EFixedCursorID.CURRENT_VALUE) ? 1 : src.getNbVoiesMax();
		}

		@Override
		public int getStartChannel() throws InterruptedException {
			if ((this.channelFixed==null) || (Double.isNaN(this.channelCursor)) ){
				return 0;
			}
			// In whole-domain mode, channels start at 0 and the count is the source's maximum
			// channel count.
			return (channelFixed == EFixedCursorID.CURRENT_VALUE) ? (int) (channelCursor + 0.5) : 0;
		}
		
	};

}
