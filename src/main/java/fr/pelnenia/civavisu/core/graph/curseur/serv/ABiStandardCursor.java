/*
 * Abstract proxy around a GrObj client that subclasses complete by implementing the two-colour
 * cursor contract.
 */
package fr.pelnenia.civavisu.core.graph.curseur.serv;

import fr.pelnenia.civavisu.core.graph.AGrObjProxy;
import fr.pelnenia.civavisu.core.graph.GrObj;

public abstract class ABiStandardCursor extends AGrObjProxy<GrObj> implements IBiStandardCursor {

    public ABiStandardCursor(GrObj client) {
        super(client);
    }
}
