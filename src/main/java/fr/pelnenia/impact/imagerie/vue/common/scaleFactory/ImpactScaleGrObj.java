/*
 * Acts as a scale that chooses a concrete scale object from its axis quantity and unit node, then
 * hands the work to it. setScale releases any previous delegate, builds a new one (logarithmic,
 * linear, TOFD or section-based depth) and has it compute its own scale. fillGraphic2D and
 * releaseResources simply forward to that delegate, so setScale must have run before any drawing.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.ATofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.depth.DepthImpactScaleGrObj;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear.LinearImpactScaleGrObj;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.log.LogImpactScaleGrObj;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.tofd.TofdImpactScaleGrObj;

import java.awt.Graphics2D;

public class ImpactScaleGrObj extends AImpactScaleGrObj
{
    private  AImpactScaleGrObj     grObj ;

    public ImpactScaleGrObj (String label, int axisQte,
                             IUnitNode unitNode, boolean bottom) {
        super (label, axisQte, unitNode, bottom) ;
    }

    protected void setScale() {
        // The old delegate's resources are released before the reference is replaced.
        if (grObj != null) grObj.releaseResources () ;

        switch (getAxisQte()) {
            // logarithmic axes
            case 12:
            case 13:
                grObj = new LogImpactScaleGrObj (getLabel (), getAxisQte (), unitNode, isBottom ()) ;
                break ;

            default :
                // For any other axis quantity, a TOFD depth node is tested first: its microsecond
                // form gets a plain linear scale, and any other TOFD unit gets the TOFD scale.
                if (unitNode instanceof ATofdDepthImpactUnitNode) {
                    ATofdDepthImpactUnitNode tofdUnitNode = (ATofdDepthImpactUnitNode) unitNode;
                    if (tofdUnitNode.getValue () == MicrosecondUnit.get ()) {
                        grObj = LinearImpactScaleGrObj.build (getLabel (), getAxisQte (), unitNode, isBottom ());
                    } else {
                        grObj = TofdImpactScaleGrObj.build (getLabel (), getAxisQte (), (ATofdDepthImpactUnitNode) unitNode, isBottom ());
                    }
                } else {
                    // A non-TOFD node whose unit exposes sections gets the section-based depth
                    // scale, and every other unit falls back to linear.
                    if (unitNode.getValue () instanceof ISectionsUnit)
                        grObj = DepthImpactScaleGrObj.build (getLabel (), getAxisQte (), unitNode, isBottom ()) ;
                    else  {
                        grObj = LinearImpactScaleGrObj.build (getLabel (), getAxisQte (), unitNode, isBottom ()) ;
                    }
                }
                break ;
        }

        // Every branch above assigns the delegate, so it is non-null here.
        grObj.setScale () ;
    }

    @Override
    protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
        grObj.fillGraphic2D (gima, ctx_ro) ;
    }

    @Override
    public void releaseResources () {
        super.releaseResources() ;

        // This object's own resources are released through the superclass first, then the
        // delegate's, if one was built.
        if (grObj != null) grObj.releaseResources () ;
    }
}
