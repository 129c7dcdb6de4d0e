/*
 * Abstract cursor that delegates to a client GrObj through AGrObjProxy and takes on the
 * IStandardCursor contract.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.AGrObjProxy;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.curseur.serv.IStandardCursor;

public abstract class ABaseHVGraphCursor extends AGrObjProxy<GrObj> implements IStandardCursor {	
	public ABaseHVGraphCursor(final GrObj client) {
		super(client);
	}
}
