/*
 * Builds a CaptureTableUI from a table context on the Swing thread and checks which lines end up
 * selected. GekkoUtil is given an application proxy whose every method returns a provider of false
 * external nodes. One test publishes a selection event addressed to another table and checks that
 * this table's selection is kept. The other presses the mouse in a non-editable column of the
 * second row and checks that this row becomes the only selection. Each test releases the UI and
 * clears the application before asserting.
 */
package fr.privenex.impact.table;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.attribut.CaptureAttributProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import m2m.capture.application.IApplication;
import priroVio.gui.slider.CVSliderLayeredPane;

public class CaptureTableUITest {

	@Test
	public void selectionForAnotherTableKeepsThisOne() throws Exception {
		SwingUtilities.invokeAndWait(CaptureTableUITest::selectOtherTable);
	}

	private static void selectOtherTable() {
		final Object nodes = Proxy.newProxyInstance(IAppPropertyNodesProvider.class.getClassLoader(), new Class<?>[] { IAppPropertyNodesProvider.class },
				(p, m, a) -> NodeFactory.getInstance().createExternalNode(false));
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(), new Class<?>[] { IApplication.class }, (p, m, a) -> nodes));
		// Table B with one line named line and no attributes, then that line selected alone.
		final ICaptureTableContext context = CaptureTableBuilder.buildTableContext("B",
				new CaptureLineSelectableAccessor(Collections.singletonList(new CaptureLineSelectable("line"))), CaptureAttributProvider.buildEmpty());
		final CaptureTableUI ui = new CaptureTableUI(context, new CVSliderLayeredPane<>());
		context.getTableSelectionContext().selectOnlyLine("line");

		// The payload names table A, not this table B.
		EventBus.publish("Table_Ui_Selection", "A;1;0");

		ui.release();
		GekkoUtil.initialize(null);
		Assert.assertEquals(Collections.singletonList("line"), context.getTableSelectionContext().getLineSelectedNode().getValue().getAllSelectedLines());
	}

	@Test
	public void clickInAPlainColumnSelectsTheClickedRow() throws Exception {
		SwingUtilities.invokeAndWait(CaptureTableUITest::clickSecondRow);
	}

	private static void clickSecondRow() {
		final Object nodes = Proxy.newProxyInstance(IAppPropertyNodesProvider.class.getClassLoader(), new Class<?>[] { IAppPropertyNodesProvider.class },
				(p, m, a) -> NodeFactory.getInstance().createExternalNode(false));
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(), new Class<?>[] { IApplication.class }, (p, m, a) -> nodes));
		// One column with no editor, after the selection column.
		final ICaptureAttribut name = (ICaptureAttribut) Proxy.newProxyInstance(ICaptureAttribut.class.getClassLoader(), new Class<?>[] { ICaptureAttribut.class },
				(p, m, a) -> m.getName().equals("getDataType") ? String.class : m.getName().equals("isEditable") ? Boolean.FALSE : "name");
		final ICaptureTableContext context = CaptureTableBuilder.buildTableContext("C",
				new CaptureLineSelectableAccessor(Arrays.asList(new CaptureLineSelectable("a"), new CaptureLineSelectable("b"))),
				CaptureAttributProvider.build(Collections.singletonList(name)));
		final CaptureTableUI ui = new CaptureTableUI(context, new CVSliderLayeredPane<>());
		context.getTableSelectionContext().selectOnlyLine("a");

		// Row 1 is line b; column 1 is the name column after the selection column.
		final Rectangle cell = ui.getTable().getCellRect(1, 1, true);
		// A plain left press at the cell centre, dispatched straight to the table with button 1
		// and a click count of 1.
		ui.getTable().dispatchEvent(new MouseEvent(ui.getTable(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
				(int) cell.getCenterX(), (int) cell.getCenterY(), 1, false, MouseEvent.BUTTON1));

		ui.release();
		GekkoUtil.initialize(null);
		Assert.assertEquals(Collections.singletonList("b"), context.getTableSelectionContext().getLineSelectedNode().getValue().getAllSelectedLines());
	}
}
