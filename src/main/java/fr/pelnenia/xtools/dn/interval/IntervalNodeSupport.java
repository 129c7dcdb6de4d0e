/*
 * Turns an interval node into separate double nodes, and an interval set node into one interval
 * node per dimension. Each adapter listens to its source and recomputes its own value after each
 * transaction. Writes are forwarded to the source, which stays the only holder of the data.
 */
package fr.pelnenia.xtools.dn.interval;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

public final class IntervalNodeSupport {
	
	private IntervalNodeSupport(){
		
	}
	
	/**
	 * Selects which quantity an adapter shows: the upper bound, the lower bound or the width.
	 */
	public static enum IntervalView {
		MAX,
		MIN,
		DELTA
	}
	
	public static final class DoubleValueAdapterNode extends InstanceValueNode<Double> {
		/** L'intervalle pour lequel on affiche une vue. */
		private final IntervalNode intervalNode;
		/** Le type de vue (min, max ou delta). */
		private final IntervalView view;
		
		public DoubleValueAdapterNode(final IntervalNode intervalNode, final IntervalView view) {
			super();
			if (view == null) {
				throw new IllegalArgumentException();
			}
			this.intervalNode = intervalNode;
			this.view = view;
			listenTo(intervalNode);
			updateValue();
		}
		
		@Override
		public void setValue(Double value) {
			// Without a source interval node, the adapter acts as a standalone double node and
			// stores the value itself.
			if (intervalNode == null) {
				changeCurrentValue(value);
			} else {
				// The adapter's own value is not set on this path; it is read back from the source
				// in updateValue.
				switch (this.view) {
				case MAX: {
					this.intervalNode.setMax(value);
				} 
				break;
				case MIN: {
					this.intervalNode.setMin(value);
				} 
				break;
				case DELTA: {
					this.intervalNode.setDelta(value);
				} 
				break;
				default: {
					assert (false); //never called
				} 
				break;
				}
			}
		}

		@Override
		public boolean isSettable() {
			// With a source, the adapter is settable only when its source is settable.
			if (intervalNode == null) {
				return true;
			} else {
				return this.intervalNode.isSettable();
			}
		}

		@Override
		public void setAjusting(final boolean ajusting) {
			if (intervalNode == null) {
				changeAjusting(ajusting);
			} else {
				this.intervalNode.setAjusting(ajusting);
			}
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			updateValue();
		}

		/**
		 * A missing source or a null interval gives a null value. Otherwise the chosen quantity is
		 * read, so MIN of [1, 4] gives 1.0.
		 */
		private void updateValue() {
			Interval interval;
			if ((this.intervalNode == null)
			||  ((interval = this.intervalNode.getValue()) == null)) {
				changeCurrentValue(null);
			}
			else {
				switch (this.view) {
				case MAX: {
					changeCurrentValue(Double.valueOf(interval.getMax()));
				}
				break;
				case MIN: {
					changeCurrentValue(Double.valueOf(interval.getMin()));
				}
				break;
				case DELTA: {
					changeCurrentValue(Double.valueOf(interval.getDelta()));
				}
				break;
				default: {
					assert (false);
				}
				}
			}			
		}
	}
	
	/**
	 * An interval node whose value is one dimension of an interval set node. Setting it replaces
	 * that dimension in the set instead of storing the interval locally.
	 */
	public static final class IntervalFromSetNode<E extends Enum<E>> extends IntervalNode {

		private IIntervalSet.IVNode<E> intervalSet;
		
		private E dim;
		
		public IntervalFromSetNode(final IIntervalSet.IVNode<E> intervalSet, final E dim) {
			this.intervalSet = intervalSet;
			this.dim = dim;
			listenTo(intervalSet);
			updateValue();
		}
		
		@Override
		public void setValue(Interval value) {
			this.intervalSet.setValue(this.dim, value);
		}
		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			updateValue();
		}
		
		private void updateValue() {
			// Rereads this dimension from the set. A dimension whose ordinal lies past the end of
			// the set's array yields null.
			changeCurrentValue(this.intervalSet.getValue().getInterval(dim));
		}
	}
}
