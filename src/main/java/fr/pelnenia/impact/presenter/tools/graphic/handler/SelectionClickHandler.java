package fr.pelnenia.impact.presenter.tools.graphic.handler;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

/**
 * Handler that update a selection node
 *
 */
public class SelectionClickHandler implements IGrObjClickHandler {

  private final INode<Boolean> selectedNode;
  private final IRONode<Boolean> selectableNode;

  /**
   * Create a select node click handler
   *
   * @param selectedNode the node to be updated
   */
  public SelectionClickHandler(INode<Boolean> selectedNode) {
    // Without a selectable node, clicking is always enabled.
    this(selectedNode, NodeFactory.getInstance().getTrueConstNode());
  }

  /**
   * Create a select node click handler
   *
   * @param selectedNode the node to be updated
   * @param selectableNode a boolean node which indicates if node can be selected or not
   */
  public SelectionClickHandler(INode<Boolean> selectedNode, IRONode<Boolean> selectableNode) {
    this.selectedNode = selectedNode;
    this.selectableNode = selectableNode;
  }

  @Override
  public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
    // The modifiers are ignored; only the selectable node decides.
    return selectableNode.getValue();
  }

  @Override
  public void click(Point2d pos, AffineTransform transform) {
    // A click only ever selects; deselection has to come from elsewhere.
    this.selectedNode.setValue(true);
  }

}
