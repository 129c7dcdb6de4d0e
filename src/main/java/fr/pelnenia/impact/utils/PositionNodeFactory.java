/*
 * Builds computed Double nodes giving the positions of a trajectory's first and second axes. Each
 * public overload takes its inputs from either an IPositionIndicatorContext or an IGlobalContext:
 * the trajectory node, the CodeurMecaNode, two axis position nodes and the coder position nodes
 * for each index from getCountOfScannerMax. It then hands them to a private builder. Each builder
 * returns an anonymous AComputeNode whose initializer registers its dependencies and adds it to
 * the activity's updates. The value comes from the axis position node when the axis itself
 * supplies one. Otherwise it is read from a coder position chosen through
 * ImpactTools.getExtraCodeurAxisIndexList, and it is 0 when no suitable index exists.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.context.IPositionIndicatorContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

public class PositionNodeFactory {

	/**
	 * The IPositionIndicatorContext overloads take the trajectory node and the CodeurMecaNode
	 * straight from the context.
	 */
	public static IRONode<Double> buildFirstAxisPositionNode(IPositionIndicatorContext context,
			IActivity activity) {
		MotionTrajectoryNode trajectoryNode = context.getTrajectoryNode();
		CodeurMecaNode codeurMecaNode = context.getCodeurMecaNode();
		// Only two axis position nodes are collected; the first-axis builder uses entry 0 and the
		// second-axis builder uses entry 1.
		List<IRONode<Double>> axisPositionNodeList = new ArrayList<IRONode<Double>>(2);
		for (int i : MathUtil.count(2)) {
			axisPositionNodeList.add(context.getAxisPositionNode(i));
		}
		// One coder position node is held per scanner slot, so an extra-coder index from
		// ImpactTools can be used directly as a list position.
		List<IRONode<Double>> coderPositionNodeList = new ArrayList<IRONode<Double>>(HardwarePropertiesManager.getCountOfScannerMax());
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			coderPositionNodeList.add(context.getCoderPositionNode(i));
		}
		return buildFirstAxisPositionNode(trajectoryNode, codeurMecaNode, axisPositionNodeList, coderPositionNodeList, activity);
	}

	public static IRONode<Double> buildSecondAxisPositionNode(IPositionIndicatorContext context,
			IActivity activity) {
		MotionTrajectoryNode trajectoryNode = context.getTrajectoryNode();
		CodeurMecaNode codeurMecaNode = context.getCodeurMecaNode();
		List<IRONode<Double>> axisPositionNodeList = new ArrayList<IRONode<Double>>(2);
		for (int i : MathUtil.count(2)) {
			axisPositionNodeList.add(context.getAxisPositionNode(i));
		}
		List<IRONode<Double>> coderPositionNodeList = new ArrayList<IRONode<Double>>(HardwarePropertiesManager.getCountOfScannerMax());
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			coderPositionNodeList.add(context.getCoderPositionNode(i));
		}
		return buildSecondAxisPositionNode(trajectoryNode, codeurMecaNode, axisPositionNodeList, coderPositionNodeList, activity);
	}

	public static IRONode<Double> buildFirstAxisPositionNode(IGlobalContext context,
			IActivity activity) {
		// The IGlobalContext overloads reach the same two nodes by navigating the impact node's
		// reglage and prepVerif subtrees.
		MotionTrajectoryNode trajectoryNode = context.getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
		CodeurMecaNode codeurMecaNode = context.getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
		List<IRONode<Double>> axisPositionNodeList = new ArrayList<IRONode<Double>>(2);
		for (int i : MathUtil.count(2)) {
			axisPositionNodeList.add(context.getAxisPositionNode(i));
		}
		List<IRONode<Double>> coderPositionNodeList = new ArrayList<IRONode<Double>>(HardwarePropertiesManager.getCountOfScannerMax());
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			coderPositionNodeList.add(context.getCoderPositionNode(i));
		}
		return buildFirstAxisPositionNode(trajectoryNode, codeurMecaNode, axisPositionNodeList, coderPositionNodeList, activity);
	}

	public static IRONode<Double> buildSecondAxisPositionNode(IGlobalContext context,
			IActivity activity) {
		MotionTrajectoryNode trajectoryNode = context.getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
		CodeurMecaNode codeurMecaNode = context.getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
		List<IRONode<Double>> axisPositionNodeList = new ArrayList<IRONode<Double>>(2);
		for (int i : MathUtil.count(2)) {
			axisPositionNodeList.add(context.getAxisPositionNode(i));
		}
		List<IRONode<Double>> coderPositionNodeList = new ArrayList<IRONode<Double>>(HardwarePropertiesManager.getCountOfScannerMax());
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			coderPositionNodeList.add(context.getCoderPositionNode(i));
		}
		return buildSecondAxisPositionNode(trajectoryNode, codeurMecaNode, axisPositionNodeList, coderPositionNodeList, activity);
	}

	private static IRONode<Double> buildFirstAxisPositionNode(MotionTrajectoryNode trajectoryNode,
			CodeurMecaNode codeurMecaNode, List<IRONode<Double>> axisPositionNodeList,
			List<IRONode<Double>> coderPositionNodeList, IActivity activity) {
		// The axis node is resolved once at build time and captured, so the returned node keeps
		// reading this TrajectoryAxisNode.
		final TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();

		return new AComputeNode<Double>(Double.class, activity) {
			{
				// The instance initializer runs at construction, so the dependencies and the
				// activity registration are in place before the node is returned.
				addDependency(firstAxisNode.getEncodedAxisNode());
				addDependency(axisPositionNodeList.get(0));

				// Every coder position is a dependency, because which coder is read depends on the
				// extra-coder list at compute time.
				for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					addDependency(coderPositionNodeList.get(i));
				}
				activity.addActivityUpdate(this);
			}
			@Override
			protected Double computePropertyValue() {
				// A non-null encoded-axis value selects axis position node 0 directly.
				if (firstAxisNode.getEncodedAxisNode().getValue() != null) {
					return axisPositionNodeList.get(0).getValue();
				}

				// The returned indices must lie within the coder list, which holds
				// getCountOfScannerMax entries; otherwise get throws IndexOutOfBoundsException.
				List<Integer> extraCoderIndexList = ImpactTools.getExtraCodeurAxisIndexList(trajectoryNode.getValue(), codeurMecaNode.getValue());
				// without an encoded axis, the first axis reads the first extra coder
				if (extraCoderIndexList.size() >= 1) {
					return coderPositionNodeList.get(extraCoderIndexList.get(0)).getValue();
				} else {
					// When no extra coder is available, the result is 0.0 rather than null.
					return 0d;
				}
			}
		};
	}

	private static IRONode<Double> buildSecondAxisPositionNode(MotionTrajectoryNode trajectoryNode,
			CodeurMecaNode codeurMecaNode, List<IRONode<Double>> axisPositionNodeList,
			List<IRONode<Double>> coderPositionNodeList, IActivity activity) {
		final TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();
		final TrajectoryAxisNode secondAxisNode = trajectoryNode.getSecondAxisNode();

		return new AComputeNode<Double>(Double.class, activity) {
			{
				addDependency(firstAxisNode.getEncodedAxisNode());
				addDependency(secondAxisNode.getEncodedAxisNode());
				addDependency(secondAxisNode.getIncrementAxisNode());
				addDependency(axisPositionNodeList.get(1));

				for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					addDependency(coderPositionNodeList.get(i));
				}
				activity.addActivityUpdate(this);
			}
			@Override
			protected Double computePropertyValue() {
				// An encoded value or an increment value on the second axis selects axis position
				// node 1.
				if ((secondAxisNode.getEncodedAxisNode().getValue() != null) || (secondAxisNode.getIncrementAxisNode().getValue() != null)) {
					return axisPositionNodeList.get(1).getValue();
				}

				// index counts the extra coders already taken by the first axis. With extra list
				// [3, 5], an unencoded first axis gives index 1 and reads coder 5, while an
				// encoded first axis gives index 0 and reads coder 3.
				int index;
				if (firstAxisNode.getEncodedAxisNode().getValue() == null) {
					// the first extra coder is already taken by the first axis
					index = 1;
				} else {
					index = 0;
				}
				List<Integer> extraCoderIndexList = ImpactTools.getExtraCodeurAxisIndexList(trajectoryNode.getValue(), codeurMecaNode.getValue());
				// size >= index + 1 checks that the chosen slot exists. With list [3] and an
				// unencoded first axis, size 1 fails the test for index 1 and the result is 0.0.
				if (extraCoderIndexList.size() >= index + 1) {
					return coderPositionNodeList.get(extraCoderIndexList.get(index)).getValue();
				} else {
					return 0d;
				}
			}
		};
	}


}
