/*
 * Makes an ImpactView2D over proxies and overrides two of its methods. addGrObj keeps the grab
 * handler of the capture object that the zoom-in service adds, and setZoomedUserBounds keeps the
 * frame passed to it. On the Swing event thread, the test drags from (1,1) to (3,4) and releases,
 * then grabs and releases at (6,7) without dragging. The last frame must start at x 6 and end at y
 * 7.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.geom.Line2D;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/** A click without drag zooms where it was made, not to the rectangle of an earlier drag. */
public class CaptureZoomInServiceTest
{
	/**
	 * Each proxied method returns answer when its return type can hold it, and null otherwise, so
	 * one object serves whichever getter can return it.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(final Class<T> type, final Object answer)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> method.getReturnType().isInstance(answer) ? answer : null);
	}

	@Test
	public void aClickWithoutDragDoesNotReuseTheLastDraggedRectangle() throws Exception
	{
		// The essentials proxy returns the view type proxy, which in turn returns C_SCAN.
		final IViewEssentialsBase<?> essentials = proxy(IViewEssentialsBase.class, proxy(IViewType.class, EnumScanType.C_SCAN));
		// The zoom manager returns a node holding the area from (0,0) to (10,10).
		final IViewZoomManager zoomMgr = proxy(IViewZoomManager.class,
				NodeFactory.getInstance().createExternalNode(new RectangularArea(0.0, 0.0, 10.0, 10.0)));
		final IGrObjGrabHandler[] handler = new IGrObjGrabHandler[1];
		final Line2D[] zoom = new Line2D[1];
		final ImpactView2D<?, ?> view = new ImpactView2D<>("c", essentials, 0, 0, null, zoomMgr,
				NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Boolean.TRUE),
				false, NodeFactory.getInstance().getTrueConstNode())
		{
			@Override
			public void addGrObj(final IGekkoGrObj grObj, final IRONode<Integer> priority)
			{
				// Each call overwrites the slot, so the handler of the last graphic object added
				// is the one driven below.
				handler[0] = ((ACaptureGrObj) grObj).getGrabHandler();
			}

			@Override
			public void setZoomedUserBounds(final Line2D frame)
			{
				zoom[0] = frame;
			}
		};
		CaptureZoomInService.addCaptureZoomInService(view, v -> "c");
		SwingUtilities.invokeAndWait(() -> {
			handler[0].grab(new Point2d(1, 1), null);
			handler[0].drag(new Point2d(3, 4));
			handler[0].release();
			handler[0].grab(new Point2d(6, 7), null);
			handler[0].release();
		});
		// An x1 of 6 and a y2 of 7 come from the click at (6,7), not from the earlier drag between
		// (1,1) and (3,4).
		Assert.assertEquals(6.0, zoom[0].getX1(), 0.0);
		Assert.assertEquals(7.0, zoom[0].getY2(), 0.0);
	}
}
