/*
 * Groups the color map scale pieces into one capture container: the scale itself, its min/max
 * display and a double-click handler. Each piece is built from nodes read off the same provider
 * and added in that sequence.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;

public class CaptureColorMapScaleContainerGrObj extends CaptureContainerGrObj{
    /**
     * The provider is dereferenced at once, so it must not be null; AImpactView2DViewEssential
     * only constructs this when a provider exists.
     */
    public CaptureColorMapScaleContainerGrObj(final IColorScaleGrObjNodeProvider colorMapNodeProvider) {
        final CaptureColorMapScaleGrObj colorMapScaleGrObj = new CaptureColorMapScaleGrObj(
                colorMapNodeProvider.getDimBackgroundColorNode(), colorMapNodeProvider.getDimForegroundColorNode(),colorMapNodeProvider.getUnitNode(),colorMapNodeProvider.getExternalBoundsNode());
        CaptureColorMapScaleMinMaxGrObj minMaxGrObj = new CaptureColorMapScaleMinMaxGrObj(colorMapNodeProvider.getColorMapNode(),colorMapNodeProvider.getMinNode(),
                colorMapNodeProvider.getMaxNode(),colorMapNodeProvider.getDimBackgroundColorNode(), colorMapNodeProvider.getDimForegroundColorNode(),
                colorMapNodeProvider.getDimTextNode(),colorMapNodeProvider.getPaletteShowedNode(),colorMapNodeProvider.getUnitNode(),
                colorMapNodeProvider.getExternalBoundsNode(),colorMapNodeProvider.getKeyNode());
        // The double-click handler receives only the provider's isTofdNode and its data type node.
        CaptureColorMapScaleDoubleClickGrObj doubleClickGrObj = new CaptureColorMapScaleDoubleClickGrObj(colorMapNodeProvider.isTofdNode(),colorMapNodeProvider.getDataTypeNode());
        this.addSubGrObj(colorMapScaleGrObj);
        this.addSubGrObj(minMaxGrObj);
        this.addSubGrObj(doubleClickGrObj);
    }
}
