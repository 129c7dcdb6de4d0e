package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.FtpInfo;

/**
 * Node for {@link FtpInfo}.
 */
public class FtpInfoNode extends APropertyNode<FtpInfo>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not a node value)
	 * @param cl
	 *            class for link object
	 */
	public FtpInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FtpInfo> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Gets the countOfTofX property Node.
	 * 
	 * @return the countOfTofX property Node
	 */
	public IntegerPropertyNode getCountOfTofXNode() { return getIntegerNode("countOfTofX"); }

	/**
	 * Gets the countOfTofY property Node.
	 * 
	 * @return the countOfTofY property Node
	 */
	public IntegerPropertyNode getCountOfTofYNode() { return getIntegerNode("countOfTofY"); }

	/**
	 * Gets the countOfPixelX property Node.
	 * 
	 * @return the countOfPixelX property Node
	 */
	public IntegerPropertyNode getCountOfPixelXNode() { return getIntegerNode("countOfPixelX"); }

	/**
	 * Gets the countOfPixelY property Node.
	 * 
	 * @return the countOfPixelY property Node
	 */
	public IntegerPropertyNode getCountOfPixelYNode() { return getIntegerNode("countOfPixelY"); }

	/**
	 * Is the ftp is valid?
	 * 
	 * @return true if valid
	 */
	public boolean isValid()
	{
		// Valid only when the pixel product is strictly positive, so a zero count on either axis
		// makes it invalid, and two negative counts would also pass. With large counts the int
		// product can overflow, e.g. 50000 * 50000 wraps to a negative value and reads as invalid.
		return getCountOfPixelXNode().getValue() * getCountOfPixelYNode().getValue() > 0;
	}
}
