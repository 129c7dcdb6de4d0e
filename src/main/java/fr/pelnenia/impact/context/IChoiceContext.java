package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;

/**
 * Contexte de choix donnant accès au noeud visualisé.
 *
 * @param <T>
 *            la classe de la valeur du node.
 */
public interface IChoiceContext<T extends Pojo> extends IManageContext {

	/**
	 * Obtient le noeud visualisé.
	 * 
	 * @return le noeud visualisé.
	 */
	INode<T> getNodeVisualized();

}
