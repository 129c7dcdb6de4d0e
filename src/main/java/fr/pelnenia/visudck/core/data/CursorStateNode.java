package fr.pelnenia.visudck.core.data;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * Node which allows to store the state of the cursor used.
 */

public final class CursorStateNode extends ValueNode<CursorState>{

	/**
	 * Constructor
	 * 
	 * @param typeCursor
	 *            : type of the cursor used.
	 */
    public CursorStateNode(CursorState typeCursor) {

	// The initial state may be null; no check is made here.
	super(typeCursor);
    }

}
