package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

/**
 * DN métier de type {@link CoordSystemImm}.
 */
public interface ICoordSystemNode extends IInstanceNode<IValuedInstance<CoordSystemImm>> {

}
