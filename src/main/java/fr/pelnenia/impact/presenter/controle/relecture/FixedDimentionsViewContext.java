/*
 * Proxies a parent view context but pins chosen dimensions to constants. Cursors at the positions
 * listed in fixedDimentions are replaced by fixed integer nodes holding the matching fixedValues,
 * in both cursor arrays. Probe quantity cursors for those dimensions become constant Double nodes.
 * The source node and every unpinned cursor come from the parent.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstLocalLimitViewContext;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.xtools.util.ArraysUtil;

public class FixedDimentionsViewContext extends AIbstViewContextProxy {

	/**
	 * Parallel arrays: fixedDimentions[i] is a cursor position and fixedValues[i] its pinned
	 * value; both are stored without copying.
	 */
	private final int[] fixedDimentions;
	private final int[] fixedValues;

	public FixedDimentionsViewContext(IIbstViewContext viewContext, int[] fixedDimentions, int[] fixedValues) {
		super(viewContext);

		// Checked only when assertions are enabled; otherwise a shorter fixedValues makes the
		// loops below throw.
		assert fixedDimentions.length == fixedValues.length;

		this.fixedDimentions = fixedDimentions;
		this.fixedValues = fixedValues;
	}

	protected IIBSTSrcNode buildSourceNode() {
		return this.getParentIbstViewContext().getSourceNode();
	}

	protected IIntegerNode[] buildCurseurs() {
		// The clone keeps the parent's array untouched while sharing its node objects at the
		// unpinned positions. With fixedDimentions {2} and fixedValues {5}, position 2 always
		// yields 5; a position past the array's end throws.
		IIntegerNode[] curseurs = this.getParentIbstViewContext().getCurseurs().clone();
		for (int i = 0; i < fixedDimentions.length; i++) {
			curseurs[fixedDimentions[i]] = new FixedValueCursorNode(fixedValues[i]);
		}
		return curseurs;
	}

	protected IIntegerNode[] buildCurseurs2() {
		IIntegerNode[] curseurs = this.getParentIbstViewContext().getCurseurs2().clone();
		for (int i = 0; i < fixedDimentions.length; i++) {
			curseurs[fixedDimentions[i]] = new FixedValueCursorNode(fixedValues[i]);
		}
		return curseurs;
	}

	protected IPropertyValueNode<Double> buildProbeQteCurseurs(int qte) {
		// A negative position means qte is not pinned, so the parent's cursor is used.
		int index = ArraysUtil.getPosition(fixedDimentions, qte);
		if (index >= 0) {
			// The pinned int is widened to double.
			return new PropertyValueNode<Double>((double) fixedValues[index]);
		} else {
			return this.getParentIbstViewContext().getProbeQteCurseur(qte);
		}
	}

	protected IPropertyValueNode<Double> buildProbe2QteCurseurs(int qte) {
		int index = ArraysUtil.getPosition(fixedDimentions, qte);
		if (index >= 0) {
			return new PropertyValueNode<Double>((double) fixedValues[index]);
		} else {
			return this.getParentIbstViewContext().getProbe2QteCurseur(qte);
		}
	}

	protected IbstLocalLimitViewContext buildLimitedViewContext() {
		return new IbstLocalLimitViewContext(this) {
			protected IIBSTSrcNode buildSourceNode() {
				return getParentIbstViewContext().getSourceNode();
			}

			protected IIntegerNode[] buildCurseurs() {
				return getParentIbstViewContext().getCurseurs();
			}

			protected IIntegerNode[] buildCurseurs2() {
				return getParentIbstViewContext().getCurseurs2();
			}
		};
	}

	/**
	 * Constant integer node with no setter; every new instance wraps the same value.
	 */
	private class FixedValueCursorNode extends AInstanceValueNode<Integer> implements IIntegerNode {
		private final Integer value;

		public FixedValueCursorNode(Integer value) {
			this.value = value;
		}

		@Override
		protected IValuedInstance<Integer> newInstance() throws UnavailableInstanceException {
			return new ValuedInstance<Integer>(value);
		}

	}

}
