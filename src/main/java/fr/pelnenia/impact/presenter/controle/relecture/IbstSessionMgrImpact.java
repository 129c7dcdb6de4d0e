/*
 * Builds one view context per IBST application for the review screens. Each context is stacked in
 * the same order: cursors from QteCursorsBuilder, an adapter node over the application, a session
 * context, a CaptureAppIbstViewContext, and an outer color-map context. The outer context is
 * either a ColorMapViewContext indexed by salvo and gate, or a ColorMapAtfmProfileViewContext
 * given a RafaleNode. buildApplications applies populate to every application in a list.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.util.QteCursorsBuilder;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.xtools.srv.NullService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * création des applications
 *
 */
public final class IbstSessionMgrImpact
{
    public static Map<IIBSTApplication, IIbstViewContext> buildApplications(List<IIBSTApplication> apps,
                                                                ImpactNode impactNode, int planeIndex)
    {
        return internalBuildApplications(apps.toArray(new IIBSTApplication[apps.size()]), impactNode, planeIndex);
    }

    private static Map<IIBSTApplication, IIbstViewContext> internalBuildApplications(IIBSTApplication[] apps,
                                                                         ImpactNode impactNode, int planeIndex)

    {
        // LinkedHashMap keeps the entries in the order of the input list. An application that
        // appears twice keeps its first position but ends up with the context built last.
        Map<IIBSTApplication, IIbstViewContext> mapVctx = new LinkedHashMap<>();

        for(IIBSTApplication app : apps)
        {

            // planeIndex is passed as the salvo number, and the gate id comes from the application
            // itself.
            IIbstViewContext vctx = populate(app, planeIndex, app.getGateId());
            mapVctx.put(app, vctx);
        }

        return mapVctx;
    }

    public static IIbstViewContext populate(IIBSTApplication app, int numSalvo, int gateId)
    {
        // The array must hold at least 16 cursors, or the replacements below throw
        // ArrayIndexOutOfBoundsException.
        @SuppressWarnings("unchecked")
        IPropertyValueNode<Double>[] cursors = QteCursorsBuilder.build(app);

        // On remplace les cursors 14 et 15 par des cursors sans delegate
        cursors[14] = new PropertyValueNode<Double>();
        cursors[15] = new PropertyValueNode<Double>();

        IbstAppAdapterNode appAdapterNode = IbstAppAdapterNode.build(app);

        IbstSessionViewContext sessionViewContext =
            new IbstSessionViewContext(cursors, appAdapterNode, new NullService(null));

        IIbstViewContext appViewContext = new CaptureAppIbstViewContext(sessionViewContext,
                                                                        appAdapterNode);

        // Salvo and gate select the color map, and the third argument is fixed at 0.
        return new ColorMapViewContext(numSalvo, gateId, 0, appViewContext);
    }

    public static IIbstViewContext populateAtfmProfil(IIBSTApplication app, RafaleNode rafaleNode)
    {
        @SuppressWarnings("unchecked")
        IPropertyValueNode<Double>[] cursors = QteCursorsBuilder.build(app);

        // On remplace les cursors 14 et 15 par des cursors sans delegate
        cursors[14] = new PropertyValueNode<Double>();
        cursors[15] = new PropertyValueNode<Double>();

        IbstAppAdapterNode appAdapterNode = IbstAppAdapterNode.build(app);
        IbstSessionViewContext sessionViewContext =
            new IbstSessionViewContext(cursors, appAdapterNode, new NullService(null));

        IIbstViewContext appViewContext = new CaptureAppIbstViewContext(sessionViewContext,
                                                                        appAdapterNode);

        // Same construction as populate except for the outer context, which is given rafaleNode
        // instead of salvo and gate numbers.
        return new ColorMapAtfmProfileViewContext(rafaleNode, appViewContext);
    }
}
