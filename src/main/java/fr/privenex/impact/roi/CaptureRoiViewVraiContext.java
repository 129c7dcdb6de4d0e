/*
 * Extends the base view context with nodes for the shot interval, the per-scan and merged time
 * intervals, and the scan frames. Each getter builds its node on the first call and caches it in a
 * field, so later callers share one node.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.sister.CaptureRoiSisterInstanceUtil;

import java.util.List;

public class CaptureRoiViewVraiContext extends CaptureRoiViewContext implements ICaptureRoiViewVraiContext {

    /**
     * Null until their getter is first called.
     */
    private IRONode<CaptureMultiInterval1D> shotIntervalNode;
    private IRONode<List<CaptureMultiInterval1D>> multiTimeIntervalNode;
    private IRONode<CaptureMultiInterval1D> timeIntervalNode;
    private IListRONode<Repere3D> scanRepere3DNode;

    public CaptureRoiViewVraiContext(final ICaptureRoiContext captureRoiContext, final ICaptureRoiAxisContext captureRoiAxisContext,
                                     final ICaptureRoiIdentifiant identifiant, final ICaptureRoiRaypathContext raypathContext) {
        super(captureRoiContext, captureRoiAxisContext, identifiant, raypathContext);
    }

    @Override
    public IRONode<CaptureMultiInterval1D> getShotIntervalNode() {
        if (shotIntervalNode == null) {
            // Receives the whole context so the node can reach the data it needs from it.
            shotIntervalNode = new CaptureRoiViewVraiUtil.CaptureRoiVraiToIndexShotIntervalNode(this);
        }
        return shotIntervalNode;
    }

    @Override
    public IRONode<List<CaptureMultiInterval1D>> getMultiTimeIntervalNode() {
        if (multiTimeIntervalNode == null) {
            multiTimeIntervalNode = new CaptureRoiViewVraiUtil.CaptureRoiVraiToIndexMultiTimeIntervalNode(this);
        }
        return multiTimeIntervalNode;
    }

    @Override
    public IRONode<CaptureMultiInterval1D> getTimeIntervalNode() {
        if (timeIntervalNode == null) {
            // Built on the getter, not the field, so the source node exists and the same instance
            // is shared.
            timeIntervalNode = new CaptureRoiViewVraiUtil.CaptureRoiVraiToIndexTimeIntervalNode(getMultiTimeIntervalNode());

        }
        return timeIntervalNode;
    }

    @Override
    public IListRONode<Repere3D> getScanRepere3DNode() {
        if (scanRepere3DNode == null) {

            // The scan-axis interval decides which frames the raypath context builds.
            final IRONode<CaptureInterval1D> scanIntervaNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(this,
                    getRoiAxisContext().getAxisContext(EnumDimension.Scan));

            scanRepere3DNode = getRaypathContext().buildScanRepere3DNode(scanIntervaNode);

        }

        return scanRepere3DNode;
    }
}
