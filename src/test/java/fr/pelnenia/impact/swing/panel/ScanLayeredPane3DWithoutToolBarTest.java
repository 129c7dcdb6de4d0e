package fr.pelnenia.impact.swing.panel;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.imagerie.vue.common.IView;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The 3D view of the specimen and probe screens fills its pane from the pane's own top-left
 * corner, wherever the pane sits in its parent.
 */
public class ScanLayeredPane3DWithoutToolBarTest {

	@Test
	public void viewFillsThePanePlacedAwayFromItsParentOrigin() throws Exception {
		final JPanel container = new JPanel();
		// Identity equals lets the view be found again; boolean methods answer false, as null
		// cannot be unboxed to a primitive.
		final IView view = (IView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IView.class },
				(p, m, a) -> m.getName().equals("getPanelContainer") ? container
						: m.getName().equals("equals") ? p == a[0] : m.getReturnType() == boolean.class ? false : null);
		// An array lets the lambda hand the bounds out of the event thread.
		final Rectangle[] bounds = new Rectangle[1];
		SwingUtilities.invokeAndWait(() -> {
			final ScanLayeredPane3DWithoutToolBar pane = new ScanLayeredPane3DWithoutToolBar();
			pane.setScanView(view, "3D", null);
			pane.setBounds(50, 40, 300, 200);
			bounds[0] = container.getBounds();
			pane.uninstall();
		});
		// (0, 0), not (50, 40): the container's bounds are taken in the pane's own coordinates.
		assertEquals(new Rectangle(0, 0, 300, 200), bounds[0]);
	}
}
