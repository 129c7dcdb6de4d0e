/*
 * Sets up a 2D view of echo-distance data. The constructor passes the view context, factory,
 * cursor and zoom managers, ids, view type and review flag to the shared 2D view base. The
 * buildAlgo override gives that base an AlgoEchoDistance built with the AMPLITUDE data type.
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

public class EchoDistanceViewEssential extends AImpactView2DViewEssential<AlgoEchoDistance, IEchoDistanceAccessor> {
	public EchoDistanceViewEssential(IIbstViewContext _viewContext, IAccessorFactory<IEchoDistanceAccessor> _factory, CursorGrObjNodeManager _cursorNodeManager,
			ZoomNodeManager _zoomManager, INode<Boolean> _zoomLinkedNode, int _salvoId, int _gateId, ViewType _type, boolean _relecture) {

		// Two base parameters are null, and the slot after the zoom-linked node gets the
		// NodeFactory false constant node, as in the other echo views.
		super(_viewContext, _factory,
		      null,
		      null,
		      _cursorNodeManager, _zoomManager, _zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(),
		      _salvoId, _gateId, _type, _relecture);
	}

	@Override
	protected AlgoEchoDistance buildAlgo(int _nbBuffers, IAccessorFactory<IEchoDistanceAccessor> _restitutionFactory, boolean autoBuildAlgoResult) {
		// This differs from EchoDistanceAtfmProfilViewEssential only by passing AMPLITUDE instead
		// of DEPTH. The buffer count and auto-build flag come from the base unchanged.
		return new AlgoEchoDistance(_nbBuffers, EnumDataType.AMPLITUDE, _restitutionFactory, autoBuildAlgoResult);
	}
}
