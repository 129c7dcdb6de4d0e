/*
 * Builds the capture colour scale from a single node provider. It adds three sub-objects: the
 * scale background and graduations, the min/max markers, and a double-click handler.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;

public class CaptureColorScaleContainerGrObj extends CaptureContainerGrObj {

     /**
      * The dimension colour, unit and external bounds nodes come from the same provider and are
      * shared by the scale object and the min/max object. The double-click object only needs the
      * TOFD flag and the data type node.
      */
     public CaptureColorScaleContainerGrObj(IColorScaleGrObjNodeProvider colorMapNodeProvider) {
        CaptureColorScaleGrObj colorScaleGrObj = new CaptureColorScaleGrObj(colorMapNodeProvider.getDimColorNode(), colorMapNodeProvider.getUnitNode(), colorMapNodeProvider.getExternalBoundsNode());
        CaptureColorScaleMinMaxGrObj minMaxGrObj = new CaptureColorScaleMinMaxGrObj(colorMapNodeProvider.getColorMapNode(), colorMapNodeProvider.getMinNode(), colorMapNodeProvider.getMaxNode(), colorMapNodeProvider.getDimColorNode(), colorMapNodeProvider.getDimTextNode(), colorMapNodeProvider.getPaletteShowedNode(), colorMapNodeProvider.getUnitNode(), colorMapNodeProvider.getExternalBoundsNode(), colorMapNodeProvider.getKeyNode());
        CaptureColorMapScaleDoubleClickGrObj doubleClickGrObj = new CaptureColorMapScaleDoubleClickGrObj(colorMapNodeProvider.isTofdNode(), colorMapNodeProvider.getDataTypeNode());

        addSubGrObj(colorScaleGrObj);
        addSubGrObj(minMaxGrObj);
        addSubGrObj(doubleClickGrObj);
    }
}
