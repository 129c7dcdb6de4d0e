package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Schema de type listnode où tout ce qui concerne la liste est sélectionné par la key
 */
public class SwitchedListNode<K,T> extends ASwitchedNode<K,ObservableListCore<T>,IListNode<T>> implements IListNode<T>{

	// CONSTANTES
	private final SwitchedRONode<K,Integer> sizeNode;
	
	/**
	 * Constructeur
	 * @param keyNode clé selection du noeud à montrer
	 */
	public SwitchedListNode(IRONode<K> keyNode) {
		// Type is null because the value is a list selected by key, not a single typed value.
		super(null, keyNode);
		// A parallel switch over the size nodes, keyed by the same key node, so the size follows
		// the selected list.
		this.sizeNode = new SwitchedRONode<K,Integer>(Integer.class,getKeyNode());
	}
	
	/**
	 * Constructeur
	 * @param keyNode clé selection du noeud à montrer
	 * @param activity activité
	 */
	protected SwitchedListNode(IRONode<K> keyNode,IActivity activity) {
		super(null, keyNode, activity);
		this.sizeNode = new SwitchedRONode<K,Integer>(Integer.class,getKeyNode());
	}

	
	@Override
	public void addRefNode(K key, IListNode<T> refNode) {
		// On ajoute l'information du node en structure de données
		sizeNode.addRefNode(key, refNode.getSizeNode());
		super.addRefNode(key, refNode);
	}
	
	@Override
	public IListNode<T> removeRefNode(K key) {
		sizeNode.removeRefNode(key);
		return super.removeRefNode(key);
	}
	

	@Override
	public void removeAllRefNode() {
		sizeNode.removeAllRefNode();
		super.removeAllRefNode();
	}


	// IListNode
	// ------------------------------------------------------------------------------------
	@Override
	public IRONode<Integer> getSizeNode() {
		return sizeNode;
	}

	@Override
	public T getValueAt(int index) {
		// The selected list is refreshed before each element access so a key change is seen at
		// once; a missing key makes getCurrentRefNode null here.
		updateRefNode();
		IListNode<T> current = getCurrentRefNode();
		return current == null ? null : current.getValueAt(index);
	}

	@Override
	public void setValueAt(int index, T value) {
		updateRefNode();
		getCurrentRefNode().setValueAt(index, value);
	}
	// -----------------------------------------------------------------------------------
	@Override
	public void openTransactionAt(int index) {
		// No refresh here, so the transaction goes to whichever list was last selected.
		getCurrentRefNode().openTransactionAt(index);
	}


	@Override
	public void closeTransactionAt(int index) {
		getCurrentRefNode().closeTransactionAt(index);
	}



}
