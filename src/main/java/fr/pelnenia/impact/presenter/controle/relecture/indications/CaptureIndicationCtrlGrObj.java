/*
 * Adapts an ROI view context to the indication's graphic-controller interface: id, visibility,
 * comment, selection and lock are read and written straight through the context's nodes, so the
 * context holds all of that state. The constructor makes the context's ROI instance node a
 * dependency of an invalidation trigger, and when the trigger reports an invalidation, each
 * callback added through notifyOnRoiResizing is notified. release undoes this: it drops the
 * dependencies and callbacks, removes the context from the global ROI contributor service and then
 * releases the context.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;

import java.util.ArrayList;
import java.util.List;

public final class CaptureIndicationCtrlGrObj implements ICaptureIndicationCtrlGrObj {

    private final ICaptureRoiViewContext captureRoiViewContext;

    public CaptureIndicationCtrlGrObj(ICaptureRoiViewContext captureRoiViewContext, EIbstTypeView typeView) {
        this.captureRoiViewContext = captureRoiViewContext;
        this.typeView = typeView;
        // Field initializers run before the constructor body, so multiInvalidationTrigger already
        // exists here even though it is declared further down.
        multiInvalidationTrigger.addDependency(captureRoiViewContext.getRoiInstanceNode());
    }

    @Override
    public ICaptureRoiViewContext getRoiViewContext() {
        return captureRoiViewContext;
    }

    private final AMultiInvalidationTrigger multiInvalidationTrigger = new AMultiInvalidationTrigger() {
        @Override
        protected void invalidated() {
            // Callbacks are notified in the order in which they were registered.
            for (IRoiResizingCB cb : listResizing) {
                cb.notifyResizing();
            }
        }
    };

    @Override
    public void setId(int id) {
        captureRoiViewContext.getIdNode().setValue(id);
    }

    @Override
    public int getId() {
        return captureRoiViewContext.getIdNode().getValue();
    }

    @Override
    public boolean isVisible() {
        return captureRoiViewContext.getVisibilityNode().getValue();
    }

    @Override
    public void setVisible(boolean visible) {
        captureRoiViewContext.getVisibilityNode().setValue(visible);
    }

    @Override
    public String getComment() {
        return captureRoiViewContext.getCommentNode().getValue();
    }

    @Override
    public void setComment(String comment) {
        captureRoiViewContext.getCommentNode().setValue(comment);
    }

    @Override
    public boolean isSelected() {
        return captureRoiViewContext.getSelectedNode().getValue();
    }

    @Override
    public void setSelected(boolean select) {
        captureRoiViewContext.getSelectedNode().setValue(select);
    }

    /**
     * Registrations are not deduplicated, so a callback added twice is notified twice per
     * invalidation.
     */
    final List<IRoiResizingCB> listResizing = new ArrayList<>();

    @Override
    public void notifyOnRoiResizing(IRoiResizingCB roiResizingCB) {
        listResizing.add(roiResizingCB);
    }

    final EIbstTypeView typeView;

    @Override
    public EIbstTypeView getIbstTypeView() {
        return typeView;
    }

    @Override
    public void setLocked(boolean locked) {
        captureRoiViewContext.getLockedNode().setValue(locked);
    }

    @Override
    public boolean isLocked() {
        return captureRoiViewContext.getLockedNode().getValue();
    }

    @Override
    public void release() {
        // The trigger is detached and the callbacks are cleared first, so no resizing notification
        // reaches listeners while the context is being removed and released.
        multiInvalidationTrigger.removeAllDependencies();
        listResizing.clear();
        CaptureRoiGrObjGlobalManager.getInstance().getContributorService().removeContributor(captureRoiViewContext);
        captureRoiViewContext.releaseContext();
    }
}
