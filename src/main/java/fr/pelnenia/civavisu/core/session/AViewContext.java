/*
 * Base view context whose name and comment nodes are created on first access and then reused, so
 * every later call returns the same node and its value. Subclasses can replace the name node
 * entirely or only its validator through the two protected factory methods.
 */
package fr.pelnenia.civavisu.core.session;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.name.DefaultValueStringNode;
import fr.pelnenia.xtools.dn.name.IDefaultValueStringNode;
import fr.pelnenia.xtools.dn.name.stringvalidator.IStringValidator;
import fr.pelnenia.xtools.dn.name.stringvalidator.NoEmptyXMLFieldValidator;

/**
 * Implementation of a <i>IContext</i> node for ViewVisu values.
 */
public abstract class AViewContext implements IViewContext
{
  /** name node */
  private IDefaultValueStringNode nameNode;
  /** comment node */
  private IValueNode<String> commentNode;

  // ------------------------------------------------------------------------------------------------------------------------------------

  @Override
  public final IDefaultValueStringNode getNameNode()
  {
	if (this.nameNode == null)
	{
      // The factory runs only while no node is cached; overrides are called once, on the first
      // read.
      this.nameNode = this.internalBuildNameNode();
	}
    return this.nameNode;
  }

  /**
   * Create NameNode
   * @return IDefaultValueStringNode
   */
  protected IDefaultValueStringNode internalBuildNameNode()
  {
    // Overriding just the validator factory changes name checking while keeping this node type.
    return new DefaultValueStringNode(internalBuildViewContextNameValidator());
  }

  /**
   * Returns a new name validator for this context.
   * @return IStringValidator
   */
  protected IStringValidator internalBuildViewContextNameValidator()
  {
	return new NoEmptyXMLFieldValidator();
  }

  @Override
  public final IValueNode<String> getCommentNode() {
    if(commentNode == null) {
      // The comment node starts with no value set.
      commentNode = new ValueNode<String>();
    }
    return commentNode;
  }
}
