package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Noeud rampe.
 * La rampe est l'intervalle arbitrairement trace par l'utilisateur
 * et positionne par rapport au domaine de validite du modele.
 * Propose un gestion eliptique des trois valeurs min, max et delta pour illustrer la "plage"
 * de couleurs.
 */
public class RampImpactNode extends AInstanceValueNode<Interval> implements IDoubleRangeNode
{

	// PROPRIETES

	private final IROValueNode<Interval> domainNode;

	private final MinRampNode minRampNode;

	private final MaxRampNode maxRampNode;

	private final DeltaRampNode deltaRampNode;

	// CONSTRUCTEURS

	/**
	 * Constructeur.
	 *
	 * @param minNode
	 *            minimum.
	 * @param maxNode
	 *            maximum.
	 * @param domainNode
	 *            domaine.
	 * @param lockedMinNode
	 *            clé de vérouillage du minimum.
	 * @param lockedMaxNode
	 *            clé de vérouillage du maximum.
	 */
	public RampImpactNode(final INode<Double> minNode, final INode<Double> maxNode,
			final IROValueNode<Interval> domainNode, final IRONode<Boolean> lockedMinNode,
			final IRONode<Boolean> lockedMaxNode) {

		this.domainNode = domainNode;

		// The stored bounds are relative (0..1) to the domain, while these nodes expose absolute
		// values.
		this.minRampNode = new MinRampNode(minNode, lockedMinNode, domainNode);
		this.maxRampNode = new MaxRampNode(maxNode, lockedMaxNode, domainNode);
		// The delta node shares the lock of the maximum.
		this.deltaRampNode = new DeltaRampNode(minNode, maxNode, lockedMaxNode, domainNode);

		// The delta node is not listened to: it only moves min and max, which already invalidate
		// this node.
		this.listenTo(this.minRampNode);
		this.listenTo(this.maxRampNode);
		this.listenTo(domainNode);

	}

	// METHODES PUBLIQUES

	@Override
	public void setMin(final double value) {

		this.minRampNode.setValue(value);

	}

	@Override
	public void setMax(final double value) {

		this.maxRampNode.setValue(value);

	}

	public void setDelta(final double value) {

		this.deltaRampNode.setValue(value);

	}

	// GETTERS

	public IDoubleNode getMinNode() {

		return this.minRampNode;

	}

	public IDoubleNode getMaxNode() {

		return this.maxRampNode;

	}

	public IDoubleNode getDeltaNode() {

		return this.deltaRampNode;

	}

	public boolean isSettable() {
		return true;
	}

	@Override
	public void setValue(final Interval value) {

		// The minimum is set before the maximum. Each is clamped to the domain on its own; order
		// between them is not enforced.
		this.minRampNode.setValue(value.getMin());
		this.maxRampNode.setValue(value.getMax());

	}

	// METHODES PRIVEES

	@Override
	protected IValuedInstance<Interval> newInstance() throws UnavailableInstanceException {

		try {
			final Interval domain = this.domainNode.getValue();
			final double minRamp = this.minRampNode.getInstance().getValue();
			final double maxRamp = this.maxRampNode.getInstance().getValue();
			// The absolute interval is aligned on the domain before it is published.
			return new ValuedInstance<Interval>(new Interval(minRamp, maxRamp).getAligned(domain));
		} catch (final InterruptedException e) {
			throw new UnavailableInstanceException(e);
		}

	}

	@Override
	public void close() {

		super.close();
		this.minRampNode.close();
		this.maxRampNode.close();
		// This also closes the domain node received from the caller.
		this.domainNode.close();

	}

	// CLASSES PRIVEES

	/**
	 * Le noeud minimum de la rampe. <br>
	 * Le changement de valeur change la valeur dans le noeud d'origine avec une modification ou
	 * du domaine ou de la rampe. <br>
	 * Si le vérouillage est actif, le changemnent est ignoré.
	 */
	private static class MinRampNode extends AInstanceValueNode<Double> implements IDoubleNode {

		private final INode<Double> minNode;

		private final IRONode<Boolean> lockedNode;

		private final IROValueNode<Interval> domainNode;

		private final InvalidationListener listener = new InvalidationListener() {

			@Override
			public void invalidated(final Observable observable) {

				MinRampNode.this.cancelInstance();

			}
		};

		/**
		 * Constructeur.
		 *
		 * @param minNode
		 *            minimum.
		 * @param lockedNode
		 *            clé de vérouillage.
		 * @param domainNode
		 *            domaine.
		 */
		public MinRampNode(final INode<Double> minNode, final IRONode<Boolean> lockedNode,
				final IROValueNode<Interval> domainNode) {

			this.minNode = minNode;
			this.lockedNode = lockedNode;
			this.domainNode = domainNode;

			minNode.addListener(this.listener);
			this.listenTo(domainNode);

		}

		public boolean isSettable() {
			return !this.lockedNode.getValue();
		}

		@Override
		public void setValue(final Double value) {

			if (!this.lockedNode.getValue()) {

				final Interval domain = this.domainNode.getValue();
				// The stored minimum is the relative position in the domain. For example, with
				// domain [10, 20], value 15 is stored as 0.5.
				final double min = domain.getRelativePosition(value);

				// NaN or infinite positions, such as from a zero-width domain, fall back to 0, the
				// start of the domain.
				if (Double.isNaN(min) || Double.isInfinite(min)) {
					this.minNode.setValue(0.);
				} else {
					// Values outside the domain are clamped to its bounds.
					this.minNode.setValue(MathUtil.clamp(min, 0, 1));
				}

			}

		}

		@Override
		protected IValuedInstance<Double> newInstance() throws UnavailableInstanceException {

			final Interval domain = this.domainNode.getValue();
			final Double min = this.minNode.getValue();
			if (min == null) {
				// A missing stored minimum yields absolute 0, not the domain minimum.
				return new ValuedInstance<Double>(0.);
			}
			// This converts back to absolute: 0.5 in [10, 20] gives 15.
			return new ValuedInstance<Double>(domain.getValueAt(min));

		}

		@Override
		public void close() {

			super.close();

			this.minNode.removeListener(this.listener);
			this.stopListening(this.domainNode);

		}

	}

	/**
	 * Le noeud maximum de la rampe. <br>
	 * Le changement de valeur change la valeur dans le memoire d'origine avec une modification ou
	 * du domaine ou de la rampe. <br>
	 * Si le vérouillage est actif, le changemnent est ignoré.
	 */
	private static class MaxRampNode extends AInstanceValueNode<Double> implements IDoubleNode {

		private final INode<Double> maxNode;

		private final IRONode<Boolean> lockedNode;

		private final IROValueNode<Interval> domainNode;

		private final InvalidationListener listener = new InvalidationListener() {

			@Override
			public void invalidated(final Observable observable) {

				MaxRampNode.this.cancelInstance();

			}
		};

		/**
		 * Constructeur.
		 *
		 * @param maxNode
		 *            maximum.
		 * @param lockedNode
		 *            clé de vérouillage.
		 * @param domainNode
		 *            domaine.
		 */
		public MaxRampNode(final INode<Double> maxNode, final IRONode<Boolean> lockedNode, final IROValueNode<Interval> domainNode) {

			this.maxNode = maxNode;
			this.lockedNode = lockedNode;
			this.domainNode = domainNode;

			maxNode.addListener(this.listener);
			this.listenTo(domainNode);

		}

		public boolean isSettable() {
			return !this.lockedNode.getValue();
		}

		@Override
		public void setValue(final Double value) {

			if (!this.lockedNode.getValue()) {

				final Interval domain = this.domainNode.getValue();
				// This uses the same relative storage as the minimum.
				final double max = domain.getRelativePosition(value);

				if (Double.isNaN(max) || Double.isInfinite(max)) {
					// NaN or infinite positions fall back to 1, the end of the domain.
					this.maxNode.setValue(1.);
				} else {
					this.maxNode.setValue(MathUtil.clamp(max, 0, 1));
				}

			}

		}

		@Override
		protected IValuedInstance<Double> newInstance() throws UnavailableInstanceException {

			final Interval domain = this.domainNode.getValue();
			final Double max = this.maxNode.getValue();
			if (max == null) {
				// A missing stored maximum also yields absolute 0.
				return new ValuedInstance<Double>(0.);
			}
			return new ValuedInstance<Double>(domain.getValueAt(max));

		}

		@Override
		public void close() {

			super.close();

			this.maxNode.removeListener(this.listener);
			this.stopListening(this.domainNode);

		}

	}

	/**
	 * Le noeud pour le minimum/maximum ensemble, qui permet de scaler l'espace
	 * entre les deux autour de leur centre.
	 * Si le vérouillage est actif, le changement est ignoré.
	 */
	private static class DeltaRampNode extends AInstanceValueNode<Double> implements IDoubleNode {

		private final INode<Double> minNode;

		private final INode<Double> maxNode;

		private final IRONode<Boolean> lockedNode;

		private final IROValueNode<Interval> domainNode;

		private final InvalidationListener listener = new InvalidationListener() {

			@Override
			public void invalidated(final Observable observable) {

				DeltaRampNode.this.cancelInstance();

			}
		};

		/**
		 * Constructeur.
		 *
		 * @param minNode
		 *            minimum.
		 * @param maxNode
		 *            maximum.
		 * @param lockedNode
		 *            clé de vérouillage.
		 * @param domainNode
		 *            domaine.
		 */
		public DeltaRampNode(final INode<Double> minNode, final INode<Double> maxNode,
				final IRONode<Boolean> lockedNode, final IROValueNode<Interval> domainNode) {

			this.minNode = minNode;
			this.maxNode = maxNode;
			this.lockedNode = lockedNode;
			this.domainNode = domainNode;

			minNode.addListener(this.listener);
			maxNode.addListener(this.listener);
			this.listenTo(domainNode);

		}

		public boolean isSettable() {
			return !this.lockedNode.getValue();
		}

		@Override
		public void setValue(final Double value) {

			if (!this.lockedNode.getValue()) {

				final Interval domain = this.domainNode.getValue();
				// Min and max here are the stored relative values, not absolute ones.
				final double min = this.minNode.getValue();
				final double max = this.maxNode.getValue();
				final double center = (min + max) / 2.;
				// The absolute width is converted to a relative width. For example, with domain
				// width 10 and value 4, the width is 0.4; with centre 0.5 this gives min 0.3 and
				// max 0.7. Unlike the min and max setters, the result is not clamped to [0, 1].
				final double delta = value / domain.getDelta();

				this.minNode.setValue(center - delta / 2.);
				this.maxNode.setValue(center + delta / 2.);

			}

		}

		@Override
		protected IValuedInstance<Double> newInstance() throws UnavailableInstanceException {

			final Interval domain = this.domainNode.getValue();
			final Double min = this.minNode.getValue();
			final Double max = this.maxNode.getValue();
			if (min == null || max == null) {
				return new ValuedInstance<Double>(0.);
			}
			// The relative width times the domain width gives the absolute width; 0.4 in a domain
			// of width 10 gives 4.
			return new ValuedInstance<Double>((max - min) * domain.getDelta());

		}

		@Override
		public void close() {

			super.close();

			this.minNode.removeListener(this.listener);
			this.maxNode.removeListener(this.listener);
			this.stopListening(this.domainNode);

		}

	}

}
