/*
 * Checks the unit node that the private createAxisUnitNode builds from a trajectory axis node and
 * a preferred-unit node. With an encoded axis stored in millimetres and INCH preferred, the node
 * reads INCH, still reads INCH after SECONDS or NONE is written, and reads back DEGREE once it is
 * written.
 */
package fr.pelnenia.impact.context;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;

/**
 * The acquisition position indicator's axis unit: an encoded axis keeps only a unit its reading
 * turns into a display unit.
 */
public class AcquisitionPositionIndicatorContextTest {

	@SuppressWarnings("unchecked")
	@Test
	public void encodedAxisUnitRefusesSecondsAndKeepsItsUnit() throws Exception {
		TrajectoryEncodedAxis encoded = new TrajectoryEncodedAxis();
		encoded.setUnit(EnumUnit.MILIMETER);
		TrajectoryAxisNode axisNode = NodeFactory.getInstance().createPropertyNode(null, null, TrajectoryAxis.class);
		// The axis is set on the event thread, where node values are written.
		SwingUtilities.invokeAndWait(() -> axisNode.setValue(encoded));
		Method create = AcquisitionPositionIndicatorContext.class.getDeclaredMethod("createAxisUnitNode", TrajectoryAxisNode.class, IRONode.class);
		create.setAccessible(true);
		INode<EnumUnit> unitNode = (INode<EnumUnit>) create.invoke(new AcquisitionPositionIndicatorContext(), axisNode,
				NodeFactory.getInstance().createExternalNode(EnumUnit.INCH));
		assertEquals(EnumUnit.INCH, unitNode.getValue());

		for (EnumUnit unit : new EnumUnit[] { EnumUnit.SECONDS, EnumUnit.NONE }) {
			// If setValue throws, invokeAndWait wraps the exception and the catch requires an
			// UnsupportedOperationException; if it doesn't throw, the assertion that follows still
			// requires INCH.
			try {
				SwingUtilities.invokeAndWait(() -> unitNode.setValue(unit));
			} catch (InvocationTargetException e) {
				assertEquals(UnsupportedOperationException.class, e.getCause().getClass());
			}
			// The stored unit is still millimetres, shown in the preferred unit.
			assertEquals(EnumUnit.INCH, unitNode.getValue());
		}
		// DEGREE, unlike the two refused units, is kept and read back as written.
		SwingUtilities.invokeAndWait(() -> unitNode.setValue(EnumUnit.DEGREE));
		assertEquals(EnumUnit.DEGREE, unitNode.getValue());
	}
}
