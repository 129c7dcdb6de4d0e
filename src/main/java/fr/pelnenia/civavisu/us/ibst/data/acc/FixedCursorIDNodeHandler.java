/*
 * Produces six-slot arrays of fixed-status nodes, one slot per cursor dimension: 0 IncMec, 1
 * BalMec, 2 BalElec, 3 Tir, 5 Channel. Slot 4 is never filled and stays null. Each filled slot
 * holds one of two shared constant nodes, CURRENT_VALUE_CST or WHOLE_DOMAIN_CST, so each dimension
 * is either pinned to its cursor or spans its whole domain. One overload derives the status from a
 * view type's fixed dimensions, the other from each axis's quantity status in a global context.
 */
package fr.pelnenia.civavisu.us.ibst.data.acc;

import fr.pelnenia.civavisu.core.roi.data.IQtyContext;
import fr.pelnenia.civavisu.core.util.Arrays;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstQtiesGlobalContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IROValueNode;

public final class FixedCursorIDNodeHandler {
		private FixedCursorIDNodeHandler() {}
		
		/**
		 * @return new nodes dealing with cursor status
		 */
		public static IROValueNode<EFixedCursorID>[] handleFixedCursorIDNode(EIbstTypeView typeView) {
			// A dimension listed in the view's fixed dimensions is pinned to its current cursor
			// value, and any other dimension spans the whole domain.
			@SuppressWarnings("unchecked")
			IROValueNode<EFixedCursorID>[] fixedCursorIDNode = new IROValueNode[6];
			
			fixedCursorIDNode[0] = Arrays.contains(typeView.getFixedDimensions(), 0) ? FixedCursorNode.CURRENT_VALUE_CST : FixedCursorNode.WHOLE_DOMAIN_CST;
			fixedCursorIDNode[1] = Arrays.contains(typeView.getFixedDimensions(), 1) ? FixedCursorNode.CURRENT_VALUE_CST : FixedCursorNode.WHOLE_DOMAIN_CST;
			fixedCursorIDNode[2] = Arrays.contains(typeView.getFixedDimensions(), 2) ? FixedCursorNode.CURRENT_VALUE_CST : FixedCursorNode.WHOLE_DOMAIN_CST;
			fixedCursorIDNode[3] = Arrays.contains(typeView.getFixedDimensions(), 3) ? FixedCursorNode.CURRENT_VALUE_CST : FixedCursorNode.WHOLE_DOMAIN_CST;
			// Slot 5 is set only for BVoiesScan and stays null for other views.
			// QtyDomainDefInstanceNode accepts a null channel status and then uses one channel
			// starting at 0.
			if (typeView.equals(EIbstTypeView.BVoiesScan)) {
				fixedCursorIDNode[5] = FixedCursorNode.WHOLE_DOMAIN_CST;
			}
			
			
			return fixedCursorIDNode;
		}
		
		/**
		 * Unlike the view-based overload, slot 5 is always filled here.
		 */
		public static IROValueNode<EFixedCursorID>[] handleFixedCursorIDNode(IIbstQtiesGlobalContext qtiesGlobalContext) {
			@SuppressWarnings("unchecked")
			IROValueNode<EFixedCursorID>[] fixedCursorIDNode = new IROValueNode[6];
			
			fillOneDim(fixedCursorIDNode, 0, qtiesGlobalContext.getQtyContext(EIbstAxis.IncMec));
			fillOneDim(fixedCursorIDNode, 1, qtiesGlobalContext.getQtyContext(EIbstAxis.BalMec));
			fillOneDim(fixedCursorIDNode, 2, qtiesGlobalContext.getQtyContext(EIbstAxis.BalElec));
			fillOneDim(fixedCursorIDNode, 3, qtiesGlobalContext.getQtyContext(EIbstAxis.Tir));
			fillOneDim(fixedCursorIDNode, 5, qtiesGlobalContext.getQtyContext(EIbstAxis.Channel));
			
			return fixedCursorIDNode;
		}

		private static final void fillOneDim(IROValueNode<EFixedCursorID>[] fixedCursorIDNode, int index, IQtyContext<EIbstAxis> qtyContext) {
			// Whole domain is set first, so a null context or any status other than Fixed leaves
			// the slot spanning the whole domain.
			fixedCursorIDNode[index] = FixedCursorNode.WHOLE_DOMAIN_CST;
			// The null check short-circuits before getQteStatusNode is called, so an axis without
			// a context is never dereferenced.
			if (qtyContext != null && qtyContext.getQteStatusNode().getValue() == IQtyContext.EQtyStatus.Fixed) {
				fixedCursorIDNode[index] = FixedCursorNode.CURRENT_VALUE_CST;
			}
		}
}
