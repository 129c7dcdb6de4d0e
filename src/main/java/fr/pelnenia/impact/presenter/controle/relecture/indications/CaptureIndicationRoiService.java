/*
 * Puts a hidden global-point graphic object into a view. Clicking it, with any modifiers, calls
 * selectOnlyIndication with null on the manager's indication selection.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenGlobalPointGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

public class CaptureIndicationRoiService implements ICaptureIndicationRoiService {


    final ICaptureIndicationManager captureIndicationManager;

    public CaptureIndicationRoiService(ICaptureIndicationManager captureIndicationManager) {
        this.captureIndicationManager = captureIndicationManager;
    }






    /**
     * One handler instance is shared by every object this service adds, so a click does the same
     * thing in each view.
     */
    final IGrObjClickHandler handler = new IGrObjClickHandler() {
        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {

            captureIndicationManager.getIndicationSelection().selectOnlyIndication(null);
        }
    };

    @Override
    public void setRoiGrObj(IView view) {
        // Backed by an external node created with null.
        HiddenGlobalPointGrObj grObj = new HiddenGlobalPointGrObj(NodeFactory.getInstance().createExternalNode(null));
        grObj.setClickHandler(handler);

        view.addGrObj(grObj);
    }


    /**
     * Nothing to free: the service keeps no reference to the views or objects it added.
     */
    @Override
    public void release() {
    }

}
