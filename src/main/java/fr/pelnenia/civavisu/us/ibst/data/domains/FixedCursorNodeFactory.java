/*
 * Supplies the read-only cursor node for a domain bound. A caller-provided driver node wins;
 * otherwise it builds a constant node fixed on the given EFixedCursorID.
 */
package fr.pelnenia.civavisu.us.ibst.data.domains;

import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

public class FixedCursorNodeFactory {
   static public final IROValueNode<EFixedCursorID> build(ValueNode<EFixedCursorID> dimDomainDriverNode,
            EFixedCursorID defaultDomain) {
        // A null driver node falls back to a constant node built from defaultDomain.
        if (null != dimDomainDriverNode) {
            return dimDomainDriverNode;
        } else {
            return FixedCursorNodeFactory.build(defaultDomain);
        }

    }

    static public final IROValueNode<EFixedCursorID> build(EFixedCursorID defaultDomain) {
        return new ConstValueNode<>(defaultDomain);
    }
}
