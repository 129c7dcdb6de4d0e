/*
 * Shows, inside a cached container, the graphic views that the graph manager returns for the
 * stored coords value, and keeps them in step with the manager. The constructor starts listening
 * and then fills the container. After each transaction the listener empties the container, refills
 * it from a fresh getViews call and notifies an update. releaseResources stops listening before
 * the inherited release runs.
 */
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.util.contrib.graph.GraphManager;
import fr.pelnenia.xtools.dn.ADataNodeListener;

public class GrMulti<PARAM> extends AGrObjProxy< GrObjContainer >
{
    private final GraphManager< PARAM > graphMgr;
    private final PARAM coords;
    private final MultiViewListener listener = new MultiViewListener();

    public GrMulti( GraphManager< PARAM > graphMgr, PARAM coords )
    {
        super( new GrObjContainer() );
        this.graphMgr = graphMgr;
        this.coords = coords;
        listener.listenTo( graphMgr );
        final GrObj vs[] = graphMgr.getViews( coords );
        // A null result from getViews is treated as no views.
        final int imax = ( vs != null ? vs.length : 0 );
        for ( int i = 0; i < imax; i++ )
        {
            getClient().addGraphic( vs[i] );
        }
        getClient().useCache( true );
    }

    @Override
    public void releaseResources()
    {
        listener.stopListening( graphMgr );
        super.releaseResources();
    }

    private class MultiViewListener extends ADataNodeListener
    {
        protected void postProcessTransaction()
        {
            final GrObjContainer cont = getClient();
            cont.removeAllGraphics();
            final GrObj vs[] = graphMgr.getViews( coords );
            final int imax = ( vs != null ? vs.length : 0 );
            for ( int i = 0; i < imax; i++ )
            {
                getClient().addGraphic( vs[i] );
            }
            notifyUpdate();
        }
    }
}
