package fr.pelnenia.civavisu.core.session;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.name.IDefaultValueStringNode;

/**
 * Interface of a Decorated ViewVisu Node, which is linked to a View
 */
public interface IViewContext
{
  /**
   * Returns name node.
   * @return IDefaultValueStringNode
   */
  public IDefaultValueStringNode getNameNode();

  /**
   * Returns the contributor associated to this node.
   * @return Contributor
   */
  public Contributor getGrObjContributor();

  /**
   * Returns its tag (as name) node.
   * @return IROValueNode<String>
   */
  public IROValueNode<String> getNameTagNode();

  /**
   * Returns comment node
   * @return IValueNode<String>
   */
  public IValueNode<String> getCommentNode();
}
