/*
 * Groups the ROI graphic objects of one view under a single container and draws them in a fixed
 * order: ROI max objects first, then unselected ROIs, then selected ROIs on top. Each instance
 * registers with the CaptureRoiGrObjGlobalManager singleton when built and unregisters in
 * releaseResources, which lets that singleton select or unselect every ROI across all views.
 * Between startService and stopService, the creation consign's ROI object is held as one more ROI.
 * While creation is forbidden, a dimmed overlay with a lock image is drawn in place of the ROIs.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.resources.ResourceService;
import fr.privenex.impact.roi.grobj.service.ICaptureRoiGrObjConsignCreation;
import fr.privenex.impact.roi.grobj.service.ICaptureRoiGrObjCreationService;
import fr.privenex.impact.roi.max.grobj.CaptureRoiMaxGrObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Container of ROI's graphic objects.
 * It manages the multi-selection of all its ROI items.
 */
public class CaptureRoiGrObjAggregateManager extends CaptureContainerGrObj
        implements ICaptureRoiGrObjManager, ICaptureRoiGrObjCreationService {

    /**
     * Loaded once for all instances; in draw, its own width places it at the top-right corner of
     * the locked overlay.
     */
    private static final Image lockImage = ResourceService.getImageFor("viewLockedImage.png");


    /**
     * Holds the ROIs added through addRoi plus, while a creation service runs, the consign's ROI;
     * select-all, unselect-all and draw all iterate this list.
     */
    private final List<ICaptureRoiGrObj> grObjs = new ArrayList<>();
    private final List<CaptureRoiMaxGrObj> grMaxObjs = new ArrayList<>();

    /**
     * Scratch lists refilled on each draw call from the selected node of every ROI; they carry no
     * state between calls.
     */
    private final List<ICaptureRoiGrObj> grSelectedObjs = new ArrayList<>();
    private final List<ICaptureRoiGrObj> grNoSelectedObjs = new ArrayList<>();

    /**
     * When true, draw paints only the locked overlay; set by setForbiddenService and startService,
     * reset by stopService.
     */
    private transient boolean forbidServiceCreation = false;
    private final boolean serviceCreationAvailable;

    private IRONode<Integer> priorityNode;

    private transient ICaptureRoiGrObjConsignCreation captureRoiGrObjConsignCreation;

    /**
     * Registration happens here, so the instance stays reachable from the global manager until
     * releaseResources is called.
     */
    public CaptureRoiGrObjAggregateManager(boolean serviceCreationAvailable) {
        this.serviceCreationAvailable = serviceCreationAvailable;
        // Enregistre le manager auprés du manager parent
        CaptureRoiGrObjGlobalManager.getInstance().registerManager(this);
    }

    /**
     * Built lazily on the first call and cached, so every caller shares the same node, which has
     * the global edition mode node as its source.
     */
    public IRONode<Integer> getPriorityNode() {
        if (priorityNode == null) {
            priorityNode = new AComputeNode<Integer>(Integer.class, DefaultContext.getGlobalContext().getEditionModeNode()) {
                @Override
                protected Integer computePropertyValue() {
                    EditionMode editionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
                    if (editionMode == EditionMode.Indication) {
                        return 0;
                    } else {
                        return 0;
                    }
                }
            };
        }
        return priorityNode;
    }

    @Override
    public boolean isAvailable() {
        return serviceCreationAvailable;
    }

    @Override
    public void addRoi(ICaptureRoiGrObj roiGrObj) {
        grObjs.add(roiGrObj);
        // The ROI's own context priority node orders it among the container's sub-objects, while
        // ROI max objects are added through the overload without a priority.
        addSubGrObj(roiGrObj, roiGrObj.getCaptureRoiContext().getPriorityNode());
    }

    @Override
    public void removeRoi(ICaptureRoiGrObj roiGrObj) {
        grObjs.remove(roiGrObj);
        removeSubGrObj(roiGrObj);
    }

    @Override
    public void addRoiMax(CaptureRoiMaxGrObj captureRoiMaxGrObj) {
        grMaxObjs.add(captureRoiMaxGrObj);
        addSubGrObj(captureRoiMaxGrObj);
    }

    @Override
    public void removeRoiMax(CaptureRoiMaxGrObj captureRoiMaxGrObj) {
        grMaxObjs.remove(captureRoiMaxGrObj);
        removeSubGrObj(captureRoiMaxGrObj);
    }

    /**
     * Set all ROI as selected.
     */
    @Override
    public void selectRoiAll() {
        // Only the selected node of each ROI changes; draw reads the same node, so selected ROIs
        // move to the top of the drawing order on the next paint.
        for (ICaptureRoiGrObj grObj : grObjs) {
            grObj.getCaptureRoiContext().getSelectedNode().setValue(true);
        }
    }

    /**
     * Set all ROI as unselected.
     */
    @Override
    public void unSelectRoiAll() {

        for (ICaptureRoiGrObj grObj : grObjs) {
            grObj.getCaptureRoiContext().getSelectedNode().setValue(false);
        }
    }

    @Override
    public final void releaseResources() {
        // The parent releases first, then the local lists are emptied and the instance leaves the
        // global manager, so later global select-all calls no longer reach it.
        super.releaseResources();
        grObjs.clear();
        grMaxObjs.clear();
        grSelectedObjs.clear();
        grNoSelectedObjs.clear();
        // Desenregistre le manager auprés du manager parent
        CaptureRoiGrObjGlobalManager.getInstance().unRegisterManager(this);
    }

    @Override
    public void draw(Graphics2D gr, CoordContext ctx, EnumLayer layer) {
        if (forbidServiceCreation) {
            // Frame size is the pixel size minus the margins; e.g. a width of 800 with left and
            // right margins of 30 and 50 gives 720. A zero or negative frame draws nothing.
            int widthFrame = ctx.getPixwidth() - (int) ctx.getRmargin() - (int) ctx.getLmargin();
            int heightFrame = ctx.getPixheight() - (int) ctx.getTmargin() - (int) ctx.getBmargin();
            if (widthFrame <= 0 || heightFrame <= 0) {
                return;
            }
            BufferedImage result = new BufferedImage(widthFrame, heightFrame, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = result.createGraphics();
            // Black with alpha 100 out of 255 dims the ROIs underneath without hiding them.
            g2d.setColor(new Color(0, 0, 0, 100));
            g2d.fillRect(0, 0, result.getWidth(), result.getHeight());
            g2d.drawImage(lockImage, result.getWidth() - lockImage.getWidth(null), 0, null);
            g2d.dispose();
            // Returning here skips all ROI drawing while creation is forbidden.
            gr.drawImage(result, 0, 0, null);
            return;
        }
        if (isVisible()) {
            // Affiche d'abord les ROI MAX en dessous
            for (IGekkoGrObj subGr : grMaxObjs) {
                // ROI max objects are drawn first so they stay beneath every ROI.
                if (subGr.getLayers().contains(layer)) {
                    subGr.draw(gr, ctx, layer);
                }
            }
            // Trie les ROI également
            grSelectedObjs.clear();
            // Splitting by selection state on each call means a change to a selected node takes
            // effect at the next draw without further bookkeeping.
            grNoSelectedObjs.clear();
            for (ICaptureRoiGrObj subGr : grObjs) {
                if (subGr.getCaptureRoiContext().getSelectedNode().getValue()) {
                    grSelectedObjs.add(subGr);
                } else {
                    grNoSelectedObjs.add(subGr);
                }
            }
            // Affiche en premier les ROI les non sélectionnés
            for (IGekkoGrObj subGr : grNoSelectedObjs) {
                if (subGr.getLayers().contains(layer)) {
                    subGr.draw(gr, ctx, layer);
                }
            }
           // Affiche à la fin les ROI sélectionnés
            for (IGekkoGrObj subGr : grSelectedObjs) {
                // Selected ROIs are drawn last so they paint over unselected ones; each object
                // draws only for the layers it declares.
                if (subGr.getLayers().contains(layer)) {
                    subGr.draw(gr, ctx, layer);
                }
            }
        }
    }

    @Override
    public void setForbiddenService(boolean forbid) {
        forbidServiceCreation = forbid;
        // The flag change is followed by notifyUpdate so that the overlay's appearance or removal
        // is signalled.
        notifyUpdate();
    }

    @Override
    public void startService(ICaptureRoiGrObjConsignCreation captureRoiGrObjConsignCreation) {
        // Creation is forbidden when this manager was built without creation support, whatever the
        // consign says; otherwise it follows the consign's isServiceAvailable.
        if (!serviceCreationAvailable) {
            forbidServiceCreation = true;
        } else {
            forbidServiceCreation = !captureRoiGrObjConsignCreation.isServiceAvailable();
        }
        this.captureRoiGrObjConsignCreation = captureRoiGrObjConsignCreation;
        // The consign's ROI object gets a constant priority of 0 and is also put in grObjs, so it
        // is drawn, selected and unselected like any other ROI.
        addSubGrObj(this.captureRoiGrObjConsignCreation.getCaptureRoiGrObj(), NodeFactory.getInstance().createExternalNode(0));
        grObjs.add(this.captureRoiGrObjConsignCreation.getCaptureRoiGrObj());
        notifyUpdate();
    }

    @Override
    public void stopService() {
        forbidServiceCreation = false;
        // The null check lets stopService run when no service was started; the flag is reset
        // either way.
        if (captureRoiGrObjConsignCreation != null) {
            removeSubGrObj(captureRoiGrObjConsignCreation.getCaptureRoiGrObj());
            grObjs.remove(captureRoiGrObjConsignCreation.getCaptureRoiGrObj());
        }
        captureRoiGrObjConsignCreation = null;
        notifyUpdate();
    }
}
