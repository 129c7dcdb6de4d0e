/*
 * Adds two things to the root view context: an application adapter node, kept for subclasses, and
 * a boolean node for linking the specimen and index cursors, created on demand with false.
 */
package fr.pelnenia.visudck.us.ibst.session;

import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.session.ARootIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * 
 * Specialisation du {@link IIbstViewContext} pour IBSTDChecker
 *
 */
public abstract class AAppIbstViewContext extends ARootIbstViewContext {
	
	/** noeud d'adaptation au contexte applicatif */
	private final IbstAppAdapterNode appNode;
		
	/** Embrayer les curseurs */
	private IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode = null;

	/**
	 *	Constructeur. 
	 * @param srcCtx le contexte du document
	 */
	public AAppIbstViewContext(final IIbstViewContext srcCtx, final IbstAppAdapterNode appNode) {
		super(srcCtx);
		this.appNode = appNode;
	}
	
	/**
	 * Final, so subclasses can read the adapter node given to the constructor but cannot replace
	 * it.
	 */
	protected final IbstAppAdapterNode getIbstAppAdapterNode() {
		return appNode;
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext#areCursorsSpecimenAndIndexLinkedNode()
	 */
	@Override
	public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
		// Built on the first call and reused after that, so every caller shares one node and sees
		// the others' changes.
		if (areCursorsSpecimenAndIndexLinkedNode == null){
			areCursorsSpecimenAndIndexLinkedNode = new ValueNode<Boolean>(Boolean.FALSE);
		}
		return areCursorsSpecimenAndIndexLinkedNode;
	}

	
}
