package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;

import java.util.HashMap;
import java.util.List;

/**
 * Parent and child links between indications, keyed by indication identifiants rather than numeric
 * ids.
 */
public interface ICaptureIndicationGroup {

	IRONode<Boolean> getActivableNode();

	List<ICaptureIndication> getChilds(ICaptureIndication indication);
	ICaptureIndication getParent(ICaptureIndication indication);
	boolean hasParent(ICaptureIndication indication);
	boolean hasChild(ICaptureIndication indication);

	/**
	 * permet de definir manuellement une indication ayant une indication parent
	 * @param link les identifiants des indications parents associes aux identifiants de leurs indications enfants
	 */
	void createLink(HashMap<String, List<String>> link);

	/**
	 * Returns links in the same shape createLink accepts: parent identifiant mapped to its child
	 * identifiants.
	 */
	HashMap<String, List<String>> getLink();

	void removeIndications(List<ICaptureIndication> indications);
	void removeIndication(ICaptureIndication indication);

	void reset();

	/**
	 * Rebuilds the grouping from the given list of indications.
	 */
	void refresh(List<ICaptureIndication> list);


}
