/*
 * Sets up a 2D view of echo-distance data for the profile case. The constructor passes every input
 * straight on to the shared 2D view base. The buildAlgo override makes an AlgoEchoDistance tied to
 * the DEPTH data type. The only difference from EchoDistanceViewEssential is that data type.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.AlgoEchoDistance;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.EnumDataType;

public class EchoDistanceAtfmProfilViewEssential extends AImpactView2DViewEssential<AlgoEchoDistance, IEchoDistanceAccessor> {
	public EchoDistanceAtfmProfilViewEssential(IIbstViewContext _viewContext, IAccessorFactory<IEchoDistanceAccessor> _factory,
		CursorGrObjNodeManager _cursorNodeManager, ZoomNodeManager _zoomManager, INode<Boolean> _zoomLinkedNode,
		int _salvoId, int _gateId, ViewType _type, boolean _relecture) {

		// This is the same argument pattern as the other echo views. Two base parameters are null,
		// and the NodeFactory false constant node comes right after the zoom-linked node.
		super(_viewContext, _factory,
		      null,
		      null,
		      _cursorNodeManager, _zoomManager, _zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(),
		      _salvoId, _gateId, _type, _relecture);
	}

	@Override
	protected AlgoEchoDistance buildAlgo(int _nbBuffers, IAccessorFactory<IEchoDistanceAccessor> _restitutionFactory, boolean autoBuildAlgoResult) {
		// DEPTH is the one value that sets this view apart from EchoDistanceViewEssential, which
		// passes AMPLITUDE. The buffer count and auto-build flag are passed through from the base
		// unchanged.
		return new AlgoEchoDistance(_nbBuffers, EnumDataType.DEPTH, _restitutionFactory, autoBuildAlgoResult);
	}
}
