/*
 * Builds the horizontal and vertical scales for the true scan view, with axis labels that follow
 * the displayed plan. Each label comes from a private value node that listens to the plan node and
 * recomputes the label whenever the plan changes. The horizontal unit comes from a UAxisUnitNode
 * that combines the plan, the coordinate system and both specimen unit nodes. The vertical scale
 * uses the default millimetre unit node, and both scales show their unit.
 */
package fr.pelnenia.visudck.us.ibst.ui.scales;

import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.us.ibst.data.UAxisUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.BottomLinearScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.LeftLinearScaleGrObj;
import fr.pelnenia.visudck.us.ibst.ui.BundleTool;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * True scan specific scales factory.
 */
public class AVraiScanScalesFactory implements IScalesFactory {

	private final IROValueNode<EPlan> planNode;
	private final IROValueNode<EIbstCoordinateSystem> coordinateSystemNode;
	private final IUnitNode xSpecimenUnitNode; 
	private final IUnitNode ySpecimenUnitNode; 

	public AVraiScanScalesFactory(IROValueNode<EPlan> planNode,
			IROValueNode<EIbstCoordinateSystem> coordinateSystemNode, IUnitNode xSpecimenUnitNode, IUnitNode ySpecimenUnitNode) {


		this.planNode = planNode;
		this.coordinateSystemNode = coordinateSystemNode;
		this.xSpecimenUnitNode = xSpecimenUnitNode;
		this.ySpecimenUnitNode = ySpecimenUnitNode;
	}

	@Override
	public ABasicScaleGrObj buildScaleAxisH(int axisQte) {
		// Each call creates new label and unit nodes, so every scale built here has its own
		// listeners on the plan node.
		final ABasicScaleGrObj bottomScale = BottomLinearScaleGrObj.build(new UAxisNode(this.planNode),
				new UAxisUnitNode(this.planNode, this.coordinateSystemNode, this.xSpecimenUnitNode, this.ySpecimenUnitNode));
		bottomScale.setUnitVisible(true);
		return bottomScale;
	}

	@Override
	public ABasicScaleGrObj buildScaleAxisV(int axisQte) {
		// Unlike the horizontal axis, the vertical unit does not depend on the plan or the
		// coordinate system.
		final ABasicScaleGrObj vScale = LeftLinearScaleGrObj.build(new VAxisNode(this.planNode), MmUnit.getDefaultNode());
		vScale.setUnitVisible(true);
		return vScale;
	}
	
	/**
	 * Label of the horizontal axis, depending on the plan.
	 */
	private static class UAxisNode extends ValueNode<String> {

		private final IROValueNode<EPlan> planNode;

		/**
		 * @param planNode node of the displayed plan
		 */
		public UAxisNode(IROValueNode<EPlan> planNode) {
			this.planNode = planNode;
			// Registering on the plan node makes postProcessTransaction run again whenever the
			// plan changes, which keeps the label in step with it.
			listenTo(this.planNode);
			cancelInstance();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			// If the plan value is unavailable, getValue throws, and the exception leaves
			// postProcessTransaction before the label is changed.
			final EPlan plan = this.planNode.getValue();
			String label = null;
			// axis quantity identifiers as understood by BundleTool.getAxisName
			switch(plan) {
			case R_THETA:
			case XZ:
				label = BundleTool.getAxisName(17, false);
				break;
			case Y_R:
			case YZ:
				label = BundleTool.getAxisName(18, false);
				break;
			// Any plan other than the four listed above falls back to identifier 14.
			default:
				label = BundleTool.getAxisName(14, false);
				break;
			}
			changeCurrentValue(label);
		}
	}
	
	/**
	 * Label of the vertical axis, depending on the plan.
	 */
	private static class VAxisNode extends ValueNode<String> {

		private final IROValueNode<EPlan> planNode;

		/**
		 * @param planNode node of the displayed plan
		 */
		public VAxisNode(IROValueNode<EPlan> planNode) {
			this.planNode = planNode;
			listenTo(this.planNode);
			cancelInstance();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			final EPlan plan = this.planNode.getValue();
			String label = null;
			// axis quantity identifiers as understood by BundleTool.getAxisName
			switch(plan) {
			// The vertical axis groups YZ with XZ and R_THETA, whereas the horizontal axis groups
			// YZ with Y_R. For example, plan YZ gives horizontal identifier 18 and vertical
			// identifier 19.
			case R_THETA:
			case XZ:	
			case YZ:
				label = BundleTool.getAxisName(19, false);
				break;
			case Y_R:
				label = BundleTool.getAxisName(20, false);
				break;
			default:
				label = BundleTool.getAxisName(15, false);
				break;
			}
			changeCurrentValue(label);
		}
	}
}
