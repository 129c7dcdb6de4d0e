/*
 * Sets up a 2D view of echo-depth data. The constructor passes the view context, accessor factory,
 * cursor and zoom managers, zoom-link node, salvo and gate ids, view type and review flag on to
 * the shared 2D view base. The buildAlgo override gives that base an AlgoEchoDepth.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.AlgoEchoDepth;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;

public class EchoDepthViewEssential extends AImpactView2DViewEssential<AlgoEchoDepth, IEchoDepthAccessor> {
	public EchoDepthViewEssential(IIbstViewContext _viewContext, IAccessorFactory<IEchoDepthAccessor> _factory, CursorGrObjNodeManager _cursorNodeManager,
			ZoomNodeManager _zoomManager, INode<Boolean> _zoomLinkedNode, int _salvoId, int _gateId, ViewType _type, boolean _relecture) {

		// Two base parameters get null, and the slot after the zoom-linked node gets the false
		// constant node from the NodeFactory singleton. The sibling echo and FFT views fill these
		// slots the same way.
		super(_viewContext, _factory,
		      null,
		      null,
				_cursorNodeManager, _zoomManager, _zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(),
				_salvoId, _gateId, _type, _relecture);
	}

	@Override
	protected AlgoEchoDepth buildAlgo(int _nbBuffers, IAccessorFactory<IEchoDepthAccessor> _restitutionFactory,
			boolean autoBuildAlgoResult) {
		// The buffer count and auto-build flag come from the base caller and are passed through
		// unchanged.
		return new AlgoEchoDepth(_nbBuffers, _restitutionFactory, autoBuildAlgoResult);
	}
}
