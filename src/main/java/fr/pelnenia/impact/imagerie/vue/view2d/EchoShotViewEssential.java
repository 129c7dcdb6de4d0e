/*
 * Sets up a 2D view of echo-shot data. The constructor passes every input to the shared 2D view
 * base. The buildAlgo override gives the base an AlgoEchoShot built with the AMPLITUDE data type.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.AlgoEchoShot;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.EnumDataType;

public class EchoShotViewEssential extends AImpactView2DViewEssential<AlgoEchoShot, IEchoShotAccessor> {
	public EchoShotViewEssential(IIbstViewContext _viewContext, IAccessorFactory<IEchoShotAccessor> _factory, CursorGrObjNodeManager _cursorNodeManager,
			ZoomNodeManager _zoomManager, INode<Boolean> _zoomLinkedNode, int _salvoId, int _gateId, ViewType _type, boolean _relecture) {

		// Two base parameters get null, and the NodeFactory false constant node follows the
		// zoom-linked node, matching the sibling echo views.
		super(_viewContext, _factory,
		      null,
		      null,
		      _cursorNodeManager, _zoomManager, _zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(),
		      _salvoId, _gateId, _type, _relecture);
	}

	@Override
	protected AlgoEchoShot buildAlgo(int _nbBuffers, IAccessorFactory<IEchoShotAccessor> _restitutionFactory, boolean autoBuildAlgoResult) {
		// AMPLITUDE fixes the data type of the shot algorithm. The buffer count and auto-build
		// flag are passed through from the base as they are.
		return new AlgoEchoShot(_nbBuffers, EnumDataType.AMPLITUDE, _restitutionFactory, autoBuildAlgoResult);
	}

}
