/*
 * Draws a list of Zone2D as a group of capture graphics, one per list entry, whose count follows
 * the list's size node. Each child graphic is built from the zone node at its index. It shares the
 * view, visibility, external area and command given here, and gets its own color and a selected
 * flag derived from the shared selected index.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.roi;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;

public class MultiZone2DListGrObj extends ACaptureMultiGrObj {
	private static final Color[] ZONE2D_COLORS = { UiColorFactory.General.Gate.GATE_1,
			UiColorFactory.General.Gate.GATE_2, UiColorFactory.General.Gate.GATE_3,
			UiColorFactory.General.Gate.GATE_4, UiColorFactory.General.Gate.GATE_5,
			UiColorFactory.General.Gate.GATE_6 };
	private final ListPropertyNode<Zone2D> zone2DListNode;
	private final IRONode<String> idViewNode;
	private final IRONode<Boolean> visibleNode;
	private final IRONode<Integer> indexSelectedNode;
	private final IRONode<RectangularArea> externalNode;
	final String command;

	public MultiZone2DListGrObj(ListPropertyNode<Zone2D> zone2DListNode, IRONode<String> idViewNode, IRONode<Boolean> visibleNode, IRONode<Integer> indexSelectedNode, IRONode<RectangularArea> externalNode, String command) {
		super(zone2DListNode.getSizeNode(), visibleNode, true);
		this.idViewNode = idViewNode;
		this.zone2DListNode = zone2DListNode;
		this.visibleNode = visibleNode;
		this.indexSelectedNode = indexSelectedNode;
		this.externalNode = externalNode;
		this.command = command;
		// Called last, after every field is assigned, since createSubGr reads these fields.
		postInit();
	}

	@Override
	protected IGekkoGrObj createSubGr(int index) {
		// The node at each index is cast to Zone2DNode, so the list must hold zone nodes.
		Zone2DNode zone2dNode = (Zone2DNode) zone2DListNode.getNodeAt(Zone2D.class, index);
		// Wraps the chosen color in a node, as the child graphic takes its color as a node.
		IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(getRoiColor(index));
		Zone2DSelectedNode selectedNode = new Zone2DSelectedNode(index, indexSelectedNode);
		return new CaptureROIZone2DGrObj(zone2dNode, idViewNode, colorNode, visibleNode, selectedNode, externalNode, command);
	}

	private Color getRoiColor(int index) {
		// Colors cycle through the six gate colors: index 7 gives 7 % 6 = 1, so GATE_2.
		return ZONE2D_COLORS[index % ZONE2D_COLORS.length];
	}

	/**
	 * True only for the child whose index equals the selected index; the selected index is
	 * registered as a dependency so the value follows selection changes.
	 */
	private static class Zone2DSelectedNode extends AComputeNode<Boolean> {
		private final int index;
		private final IRONode<Integer> indexSelectedNode;

		public Zone2DSelectedNode(int index, IRONode<Integer> indexSelectedNode) {
			super(Boolean.class);
			this.index = index;
			this.indexSelectedNode = indexSelectedNode;
			addDependencies(new INodeBinding[] { indexSelectedNode });
		}

		@Override
		protected Boolean computePropertyValue() {
			return indexSelectedNode.getValue() == index;
		}
	}
}
