/*
 * Abstract cursor built as a container of graphic objects that takes on the IStandardCursor
 * contract and adds no members.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.curseur.serv.IStandardCursor;

public abstract class ATrajXZGraphCursor extends GrObjContainer implements IStandardCursor {
	

	
}
