/*
 * Grabs a vertical axis, drags it three units along x and checks that the axis follows the cursor.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AxisGrabHandlerTest {

	@Test
	public void dragMovesAxisWithCursor() throws Exception {
		// The vertical axis x = 5 is grabbed at (5, 3) and dragged to (8, 3).
		INode<Droite2d> axisNode = NodeFactory.getInstance().createNode(Droite2d.xConst(5));
		AxisGrabHandler handler = new AxisGrabHandler(axisNode, NodeFactory.getInstance().createNode(true));

		handler.grab(new Point2d(5, 3), new AffineTransform());
		// Node values change on the event thread only.
		SwingUtilities.invokeAndWait(() -> handler.drag(new Point2d(8, 3)));

		// A signed distance of zero from (8, 0) puts the axis on the line x = 8, moved by the
		// drag's 3 units from x = 5.
		assertEquals(0., axisNode.getValue().getDistanceOrientee(new Point2d(8, 0)), 1e-9);
	}
}
