package fr.pelnenia.civavisu.us.ibst.data.domains;

import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Definit les noeuds contant utilise pour les cas de WHOLE_DOMAIN, et CURRENT
 * VALUE
 *
 */
public class FixedCursorNode {

    /**
     * A shared constant node; every holder of it sees the same unchanging WHOLE_DOMAIN value.
     */
    public static final IValueNode<EFixedCursorID> WHOLE_DOMAIN_CST = new ConstValueNode<>(EFixedCursorID.WHOLE_DOMAIN);

    public static final IValueNode<EFixedCursorID> CURRENT_VALUE_CST = new ConstValueNode<>(EFixedCursorID.CURRENT_VALUE);
}
