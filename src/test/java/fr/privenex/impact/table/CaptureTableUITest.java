package fr.privenex.impact.table;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.attribut.CaptureAttributProvider;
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
		final ICaptureTableContext context = CaptureTableBuilder.buildTableContext("B",
				new CaptureLineSelectableAccessor(Collections.singletonList(new CaptureLineSelectable("line"))), CaptureAttributProvider.buildEmpty());
		final CaptureTableUI ui = new CaptureTableUI(context, new CVSliderLayeredPane<>());
		context.getTableSelectionContext().selectOnlyLine("line");

		EventBus.publish("Table_Ui_Selection", "A;1;0");

		ui.release();
		GekkoUtil.initialize(null);
		Assert.assertEquals(Collections.singletonList("line"), context.getTableSelectionContext().getLineSelectedNode().getValue().getAllSelectedLines());
	}
}
