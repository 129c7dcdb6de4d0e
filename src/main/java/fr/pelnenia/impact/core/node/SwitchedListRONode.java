package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Schema de type listRONode où tout ce qui concerne la liste est sélectionné par la key
 */
public class SwitchedListRONode<K,T> extends ASwitchedNode<K,ObservableListCore<T>,IListRONode<T>> implements IListRONode<T>{

	// CONSTANTES
	private final SwitchedRONode<K,Integer> sizeNode;
	
	/**
	 * Constructeur
	 * @param keyNode clé selection du noeud à montrer
	 */
	public SwitchedListRONode(IRONode<K> keyNode) {
		// Type is null since the switched value is a whole list.
		super(null, keyNode);
		this.sizeNode = new SwitchedRONode<K,Integer>(Integer.class,getKeyNode());
	}
	
	/**
	 * Constructeur
	 * @param keyNode clé selection du noeud à montrer
	 * @param activity activité
	 */
	protected SwitchedListRONode(IRONode<K> keyNode,IActivity activity) {
		super(null, keyNode,activity);
		this.sizeNode = new SwitchedRONode<K,Integer>(Integer.class,getKeyNode());
	}

	
	@Override
	public void addRefNode(K key, IListRONode<T> refNode) {
		// On ajoute l'information du node en structure de données
		sizeNode.addRefNode(key, refNode.getSizeNode());
		super.addRefNode(key, refNode);
	}
	
	@Override
	public IListRONode<T> removeRefNode(K key) {
		sizeNode.removeRefNode(key);
		return super.removeRefNode(key);
	}
	

	@Override
	public void removeAllRefNode() {
		sizeNode.removeAllRefNode();
		super.removeAllRefNode();
	}


	@Override
	public IRONode<Integer> getSizeNode() {
		return sizeNode;
	}

	@Override
	public T getValueAt(int index) {
		// With no list selected, every index reads as null.
		if(getCurrentRefNode() != null){
			return getCurrentRefNode().getValueAt(index);
		}
		return null;
	}

	@Override
	public void close() {
		// The internal size switch is owned by this node, so it is closed along with it.
		super.close();
		sizeNode.close();
	}
}
