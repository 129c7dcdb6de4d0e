/*
 * Reference node whose computed reference is always null, so anything consuming it must handle a
 * missing frame.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

public class V3DEmptyReferenceNode extends AV3DReferenceNode {

   public V3DEmptyReferenceNode(IActivity activity) {
       super(activity);
   }

   @Override
   protected Repere3D computeReference() {
       return null;
   }

}
