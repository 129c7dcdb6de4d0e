package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Choix d'un noeud de type IAdjustableNumberNode en fonction d'une valeur de clé
 */
public class SwitchedAdjustableNumberNode<K, N extends Number> extends SwitchedNumberNode<K, N> implements IAdjustableNumberNode<N> {

	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 */
	public SwitchedAdjustableNumberNode(final Class<N> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}
	
	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 * @param activity activité
	 */
	public SwitchedAdjustableNumberNode(final Class<N> type, IRONode<K> keyNode,IActivity activity) {
		super(type, keyNode,activity);
	}


	/**
	 * Carries an in-progress adjustment across a key switch: the old node's value is read and its
	 * adjustment cancelled before switching, then replayed on the new node.
	 */
	@Override
	protected void updateRefNode() {
		N adjusting = null;
		// Si l'ancien noeud est en cours d'ajustement, on récupère sa valeur
		// puis on annule son ajustement
		if(getCurrentRefNode() instanceof IAdjustableNumberNode<?>){
			IAdjustableNumberNode<?> oldRefNode = (IAdjustableNumberNode<?>)getCurrentRefNode();
			if(oldRefNode.isAdjusting()){ // ambiguité de type vis à vis de l'utilisation de IAdjustableNumberNode<?>
				@SuppressWarnings("unchecked") // le cast est nécessaire pour récupérer la véridable valeur de adjust
				IAdjustableNumberNode<N> cOldRefNode = (IAdjustableNumberNode<N>)oldRefNode; // on veut rester générique, donc malgré l'avertissement on ne peut pas vérifier que l'objet est un IAdjustableNumberNode<T> à l'exécution
				// The value is captured before cancelAdjustment, which may restore the old node's
				// previous value.
				adjusting =  cOldRefNode.getValue();
				cOldRefNode.cancelAdjustment();
			}
		}
		// Switching must happen between cancelling on the old node and adjusting the new one,
		// otherwise the adjustment would land on the wrong node.
		super.updateRefNode();
		
		// Si le noeud était adjusting, on envoit sa valeur d'ajustement au nouveau node adjustable
		if((adjusting != null) && (getCurrentRefNode() instanceof IAdjustableNumberNode<?>)){
			@SuppressWarnings("unchecked") // le cast est nécessaire pour récupérer la véridable valeur de adjust
			IAdjustableNumberNode<N> newRefNode = (IAdjustableNumberNode<N>)getCurrentRefNode();
			newRefNode.adjust(adjusting);
		}
	}
	
	@Override
	public void adjust(N value) {
		// When the current node is not adjustable, adjust, cancel and commit do nothing and
		// isAdjusting reports false.
		if(getCurrentRefNode() instanceof IAdjustableNumberNode<?>){
			@SuppressWarnings("unchecked") // le cast est nécessaire pour récupérer la véridable valeur de adjust
			IAdjustableNumberNode<N> cRefNode = (IAdjustableNumberNode<N>)getCurrentRefNode(); // on veut rester générique, donc malgré l'avertissement on ne peut pas vérifier que l'objet est un IAdjustableNumberNode<N> à l'exécution
			cRefNode.adjust(value);
		}
	}

	@Override
	public boolean isAdjusting() {
		if(getCurrentRefNode() instanceof IAdjustableNumberNode<?>){
			IAdjustableNumberNode<?> oldRefNode = (IAdjustableNumberNode<?>)getCurrentRefNode();
			return oldRefNode.isAdjusting();
		}
		return false;
	}

	@Override
	public void cancelAdjustment() {
		if(getCurrentRefNode() instanceof IAdjustableNumberNode<?>){
			IAdjustableNumberNode<?> oldRefNode = (IAdjustableNumberNode<?>)getCurrentRefNode();
			oldRefNode.cancelAdjustment();
		}
	}

	@Override
	public void commitAdjustment() {
		if(getCurrentRefNode() instanceof IAdjustableNumberNode<?>){
			IAdjustableNumberNode<?> oldRefNode = (IAdjustableNumberNode<?>)getCurrentRefNode();
			oldRefNode.commitAdjustment();
		}
	}

}
