/*
 * Builds an echo-peak algorithm over proxies and checks that each shot's peak time is its own gate
 * start plus the peak sample times the sampling period. GekkoUtil is given a proxy application
 * whose only answer is a controller proxy, and tearDown resets it to null after each test. The
 * gate, model and immutable model proxies throw UnsupportedOperationException for any method they
 * do not stub, so an unexpected call fails the test with that method's name.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.m2m.hal.settings.data.interfaces.IGate;
import m2m.capture.application.IApplication;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

/**
 * Echo peaks of one gate read from the acquired peak data.
 */
public class AlgoEchoPeakTest
{
    /** Sampling period of the model, in microseconds. */
    private static final double DT = 0.5;

    @After
    public void tearDown()
    {
        GekkoUtil.initialize(null);
    }

    @Test
    public void peakTimeUsesTheGateStartOfItsOwnShot()
    {
        // Building the algorithm asks the acquisition controller for a rebuild.
        final IAcquisitionController controller = (IAcquisitionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IAcquisitionController.class }, (p, m, a) -> null);
        GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IApplication.class },
                (p, m, a) -> {
                    if (m.getName().equals("getControleAcquisition")) return controller;
                    throw new UnsupportedOperationException(m.getName());
                }));
        // A gate whose start moves by 10 us per shot, and a valid peak at sample 4 on every shot.
        final IGate gate = (IGate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IGate.class },
                (p, m, a) -> {
                    // The gate start for shot n is 10·n us, so shot 2 starts at 20 and shot 3 at
                    // 30.
                    if (m.getName().equals("getStart")) return 10.0 * (Integer) a[0];
                    throw new UnsupportedOperationException(m.getName());
                });
        // Sized for 4 shots, 0 to 3, which covers the two shots read from slot 2 onward.
        final PeakGateData peaks = new PeakGateData(4);
        for (int shot = 0; shot < 4; shot++) {
            peaks.setPeak(shot, 4, 50f, true);
        }
        final GateDataAccessor gateData = new GateDataAccessor();
        // The gate and its peaks are registered under indices 0, 0 with an empty map.
        gateData.updateGateData(0, 0, gate, peaks, Collections.emptyMap());
        final FrameReaderManager frames = new FrameReaderManager(null, null);
        // The frame reader is given only a data accessor provider that holds this gate data.
        frames.setDataAccessorProvider(new DataAccessorProvider.Builder().setGateDataAccessor(gateData).build());

        final IImmutableModelImpact immutable = (IImmutableModelImpact) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IImmutableModelImpact.class }, (p, m, a) -> {
                    if (m.getName().equals("getSamplingPeriod")) return DT;
                    throw new UnsupportedOperationException(m.getName());
                });
        final IModelImpact model = (IModelImpact) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IModelImpact.class }, (p, m, a) -> {
                    // The immutable model is handed out wrapped in an external node from
                    // NodeFactory.
                    if (m.getName().equals("getImmutableModelImpactNode")) return NodeFactory.getInstance().createExternalNode(IImmutableModelImpact.class, immutable, false);
                    throw new UnsupportedOperationException(m.getName());
                });

        // Two time slots from shot 2: shots 2 and 3.
        final AlgoEchoPeak algo = new AlgoEchoPeak(1, model, frames, NodeFactory.getInstance().createExternalNode(2),
                NodeFactory.getInstance().createExternalNode(2), 0, 0, false);
        // The output is sized for 2 time slots.
        final EchoPeak result = algo.buildAlgo(new EchoPeak(2), null);

        // Shot 2: 20 + 4 × 0.5 = 22 us; shot 3: 30 + 4 × 0.5 = 32 us.
        Assert.assertEquals(20.0 + 4 * DT, result.getTime(0), 1e-9);
        Assert.assertEquals(30.0 + 4 * DT, result.getTime(1), 1e-9);
    }
}
