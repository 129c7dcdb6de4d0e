/*
 * Contributes the cursor delta box view to 2D scan displays. Its single handler takes the scan
 * context from the view parameters. It derives the two axis names from the axis quantities and the
 * current X and Y units, decides whether the view is a true view, and passes all of this to the
 * box builder. With no scan context, or with either unit node missing, it contributes nothing and
 * returns null.
 */
package fr.pelnenia.impact.presenter.controle.tools;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.graph.AGraphHandler;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewParam;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.vue.common.cursors.CursorDeltaBoxBuilder;
import fr.pelnenia.impact.imagerie.vue.common.cursors.ImpactBundleTool;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;

/**
 * 
 * The Contributor class for CursorDeltaBox
 *
 */
public class CursorDeltaBoxIbstContributor extends Contributor {

   /**
    * Constructor
    */
   public CursorDeltaBoxIbstContributor() {
      this.addHandler(new Handler());
   }

   private static class Handler extends AGraphHandler<IIbstViewParam> {

      @Override
      public GrObj getView(IIbstViewParam viewParam) {
         AScan2D ascan2d = viewParam.getThis(AScan2D.class);
         IScanContext scanContext = ascan2d.getScanContext();
         // Both unit nodes are read again below, so the context and both nodes must all be
         // present; otherwise control falls through to return null.
         if (scanContext != null && scanContext.getXUnitNode() != null && scanContext.getYUnitNode() != null) {
            // Index 0 of the axis quantities is paired with the X unit and index 1 with the Y
            // unit.
            String axeXName = ImpactBundleTool.getAxisName(viewParam.getAxisQuantities()[0], scanContext.getXUnitNode().getValue());
            String axeYName = ImpactBundleTool.getAxisName(viewParam.getAxisQuantities()[1], scanContext.getYUnitNode().getValue());
            boolean isTrueScan = viewParam.getIbstTypeView().isTrue();

            // les deux axes en unité de longueur : vue vraie
            if ((EnumUnit.MILIMETER.name().equals(scanContext.getXUnitNode().getValue().getName()) || EnumUnit.INCH.name().equals(scanContext.getXUnitNode().getValue().getName()))
                  && (EnumUnit.MILIMETER.name().equals(scanContext.getYUnitNode().getValue().getName()) || EnumUnit.INCH.name().equals(scanContext.getYUnitNode().getValue().getName()))) {
               // This overrides the view type. For example, X in MILIMETER and Y in INCH gives
               // true even when the view type says false. If either axis uses any other unit, the
               // flag from the view type is kept.
               isTrueScan = true;
            }
            return CursorDeltaBoxBuilder.build(scanContext, axeXName, axeYName, isTrueScan);
         }
         return null;
      }

   }

}
