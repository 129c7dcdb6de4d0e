/*
 * Exposes the piece's DXF list as a list of specimen profile state nodes. computeState reports the
 * DXF list size as the profile count. getStateNode wraps the DXF entry at a given index in a new
 * V3DSpecimenProfileStateNode, which shares this node's reference node, activity, context and
 * registerer.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.DxfNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileListState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DSpecimenProfileListStateNode extends AV3DImpactStateNode<V3DSpecimenProfileListState> implements IV3DSpecimenProfileListStateNode
{
  private final IV3DReferenceNode referenceNode;
  private final ListPropertyNode<Dxf> dxfListNode;

  public V3DSpecimenProfileListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IV3DReferenceNode referenceNode)
  {
    super(activity, context, stateNodeRegisterer);
    this.referenceNode = referenceNode;
    dxfListNode = context.getPieceNode().getDxfListNode();
    // Only the list size is a dependency, so the count follows additions and removals. Changes to
    // an entry's content are tracked by each profile node through its own DXF node.
    addDependency(dxfListNode.getSizeNode());
  }

  @Override
  public IV3DSpecimenProfileStateNode getStateNode(int profileIndex)
  {
    // Each call builds a new profile node around the DXF node found at profileIndex, casting the
    // list element to DxfNode.
    DxfNode dxfNode = (DxfNode) dxfListNode.getNodeAt(Dxf.class, profileIndex);
    return new V3DSpecimenProfileStateNode(getActivity(), getContext(), getStateNodeRegisterer(), referenceNode, dxfNode);
  }

  @Override
  protected V3DSpecimenProfileListState computeState()
  {
    return new V3DSpecimenProfileListState(dxfListNode.getSizeNode().getValue());
  }
}
