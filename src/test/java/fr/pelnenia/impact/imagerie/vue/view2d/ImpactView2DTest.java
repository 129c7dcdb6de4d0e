/*
 * Builds an ImpactView2D for a B_SCAN view type through proxies, with true for the constructor's
 * boolean flag, and reads the coordinate context that the view holds right after construction.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * A curve scan view's coordinate context turns its depth axis downward and keeps no room for the
 * palette, from the view's first context on.
 */
public class ImpactView2DTest
{
	/**
	 * Each proxied method returns answer when its return type can hold it, and null otherwise.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(final Class<T> type, final Object answer)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> method.getReturnType().isInstance(answer) ? answer : null);
	}

	@Test
	public void aCurveScanViewStartsWithItsDepthAxisDown()
	{
		final IViewType viewType = proxy(IViewType.class, EnumScanType.B_SCAN);
		final IViewEssentialsBase<?> essentials = proxy(IViewEssentialsBase.class, viewType);
		// The zoom manager returns a node holding the unit area from (0,0) to (1,1).
		final IViewZoomManager zoomMgr = proxy(IViewZoomManager.class,
				NodeFactory.getInstance().createExternalNode(new RectangularArea(0.0, 0.0, 1.0, 1.0)));

		final ImpactView2D<?, ?> view = new ImpactView2D<>("curve", essentials, 0, 0, null, zoomMgr,
				NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Boolean.TRUE),
				true, NodeFactory.getInstance().getTrueConstNode());

		final CoordContext ctx = view.getCoordContextNode().getValue();
		// A local Y scale of -1.0 flips the vertical axis; a right margin of 0.0 means no room is
		// kept beside the plot.
		Assert.assertEquals(-1.0, ctx.getLocalTransform().getScaleY(), 0.0);
		Assert.assertEquals(0.0, ctx.getRmargin(), 0.0);
	}
}
