/*
 * Finds echo peaks on an echodyn curve over a shot range, inside a start and end gate window and
 * against a level, and exposes them as a fixed-length list of Peak objects. Shot bounds are kept
 * as field snapshots updated by a listener, while the gate bounds and level are read straight from
 * their nodes at build time, and the immutable model is tracked by a change listener. The peak
 * search itself is done by EchodynTools.findPeaksFromEchodyn. buildAlgo copies its output into a
 * list allocated once in the constructor, which buildAlgoResult hands out each time.
 * releaseResourcesInternal removes the listeners added in the constructor.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.app.viewEssentials.common.EchodynTools;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class AlgoEchodynPeak extends AAlgoImpact<IAccessor, List<IPeak>> {

    private final IRONode<Integer> startShotNode;
    private final IRONode<Integer> endShotNode;

    private final IRONode<Double> startGateNode;
    private final IRONode<Double> endGateNode;
    private final IRONode<Double> levelNode;

    private final FrameReaderManager frameReaderManager;
    private final IModelImpact model;
    private IImmutableModelImpact immutableModel;

    private int startShot, endShot;
    private final InvalidationListener invalidationListener;
    private final ChangeListener<IImmutableModelImpact> changeListener;
    /**
     * Allocated once with one Peak per allowed peak; the same list object is returned for every
     * buffer and rewritten in place by buildAlgo.
     */
    private final List<IPeak> results = new ArrayList<>();

    public AlgoEchodynPeak(int nbBuffers, IModelImpact model, FrameReaderManager frameReaderManager,
                           IRONode<Integer> startShotNode, IRONode<Integer> endShotNode,
                           IRONode<Double> startGateNode, IRONode<Double> endGateNode,
                           IRONode<Double> levelNode, boolean autoBuildAlgoResult)
    {
        super(nbBuffers, null, autoBuildAlgoResult);
        this.model = model;

        this.frameReaderManager = frameReaderManager;
        this.startShotNode = startShotNode;
        this.endShotNode = endShotNode;
        this.startGateNode = startGateNode;
        this.endGateNode = endGateNode;
        this.levelNode = levelNode;

        // Refreshes only the shot bounds, although it is also registered on the gate and level
        // nodes; those three values are read from their nodes directly in buildAlgo.
        invalidationListener = new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                startShot = startShotNode.getValue();
                endShot = endShotNode.getValue();
            }
        };

        // Initial read, since the listener only reacts to later invalidations.
        startShot = startShotNode.getValue();
        endShot = endShotNode.getValue();

        startShotNode.addListener(invalidationListener);
        endShotNode.addListener(invalidationListener);

        startGateNode.addListener(invalidationListener);
        endGateNode.addListener(invalidationListener);
        levelNode.addListener(invalidationListener);

        changeListener = new ChangeListener<IImmutableModelImpact>() {
            @Override
            public void changed(ObservableValue<? extends IImmutableModelImpact> arg0,
                                IImmutableModelImpact arg1, IImmutableModelImpact arg2) {
                immutableModel = model.getImmutableModelImpactNode().getValue();
            }
        };

        model.getImmutableModelImpactNode().addListener(changeListener);
        immutableModel = model.getImmutableModelImpactNode().getValue();

        updateAlgo(new CoordContext());

        // Fills the list with Valid peaks of amplitude and time 0, one per allowed echodyn peak as
        // set in the application properties; buildAlgo casts each entry to Peak, so only Peak
        // instances may be placed here.
        for(int i=0; i < GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn(); i++)
        {
            Peak p = new Peak();
            p.setAmp(0.0);
            p.setTof(0.0);
            p.setState(Peak.EPeakState.Valid);
            results.add(p);
        }
    }

    @Override
    protected List<IPeak> buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        // Returns the shared list rather than a new one, so every buffer result is the same
        // object.
        return results;
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) throws InterruptedException
    {
        // Pas d'operation de remplissage
    }

    @Override
    public List<IPeak> buildAlgo(List<IPeak> result, IAccessor accessor)
    {
        // Without a level no search is done, and the list passed in is returned unchanged.
        if(levelNode.getValue() == null)
            return result;

        // Recup des parametres
        int columnCount = immutableModel.getFTP().getFtpInfo().getCountOfPixelX();
        double startGate = startGateNode.getValue();
        double endGate = endGateNode.getValue();
        double level = levelNode.getValue();

        // Column count comes from the pixel count along X in the current model's FTP info, and the
        // search is capped at the same maximum peak count that sized results.
        List<IPeak> peaks = EchodynTools.findPeaksFromEchodyn(frameReaderManager,
                GekkoUtil.getApplication().getControleAcquisition(),
                DefaultContext.getGlobalContext(),
                startGate, endGate, level,
                GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn(),
                startShot, endShot, columnCount, immutableModel);

        // Copies found peaks into the preallocated entries and overwrites the rest with
        // NOT_DATA_PEAK, so no entry keeps a value from an earlier build. Example: a maximum of 5
        // and 2 found peaks copy entries 0 and 1 and mark 2 to 4 as no data.
        for(int i=0; i < GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn(); i++)
        {
            Peak p = (Peak) results.get(i);
            if(i < peaks.size() )
            {
                p.copy(peaks.get(i));
            }
            else{
                p.copy(Peak.NOT_DATA_PEAK);
            }
        }

        // Returns the shared results list, not the list given as result; the two are the same
        // object when result came from buildAlgoResult.
        return results;
    }

    @Override
    protected void releaseResourcesInternal()
    {
        // Each of the five nodes got the same listener in the constructor; all must be removed,
        // along with the model listener, for the nodes to stop referring to this object.
        this.startShotNode.removeListener(this.invalidationListener);
        this.endShotNode.removeListener(this.invalidationListener);
        this.startGateNode.removeListener(this.invalidationListener);
        this.endGateNode.removeListener(this.invalidationListener);
        this.levelNode.removeListener(this.invalidationListener);

        this.model.getImmutableModelImpactNode().removeListener(this.changeListener);
    }
}
