/*
 * Reference node whose computed reference is always the fixed absolute frame Repere3D.ABSOLU; it
 * declares no dependencies of its own.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

public class V3DAbsoluteReferenceNode extends AV3DReferenceNode {

   public V3DAbsoluteReferenceNode(IActivity activity) {
       super(activity);
   }

   @Override
   protected Repere3D computeReference() {
       return Repere3D.ABSOLU;
   }

}
