/*
 * Graphic object that hands colour maps, algorithm results and resource release to a
 * TrueScanGrPartControler. The controller field starts null, so useScanGrPartControler must be
 * called before the getters or releaseResources. That method stores the controller and rebuilds it
 * at once. Activation listeners are attached as property-change listeners through an adapter that
 * reacts only to the active-state property.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civa.util.ActiveEvt;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.part.AGrPartGrObj;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;
import fr.pelnenia.civavisu.mt.common.data.IndexColorModelNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Graphic object which can be drawn on the graph on the graph panel.
 */
public final class TrueScanGrObj extends AGrPartGrObj<Void> implements IAlgoResultNodeProvider,
                                                                       TrueScanGrPartControler.IOwner {

    /**
     * Handle on the root control of the graphic.
     */
    private TrueScanGrPartControler scanGrPartControler = null;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///                               PUBLIC API
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    public TrueScanGrObj() {
        super(null);
    }

    @Override
    public void updateGraphic(final IGraphicPart<? super Void> graphic) {
        // Each update replaces the current graphic part with the one given.
        this.setGraphic(graphic);
    }

    /**
     * Sets the controler and rebuilds it.
     *
     * @param scanGrPartControler the scanGrPartControler to set
     */
    public void useScanGrPartControler(final TrueScanGrPartControler scanGrPartControler) {
        this.scanGrPartControler = scanGrPartControler;
        // Rebuilding happens on every assignment, including when the same controller is assigned
        // again.
        this.scanGrPartControler.rebuild();
    }

    /**
     * @return the indexColorModelNode
     */
    public IndexColorModelNode getIndexColorModelNode() {
        return scanGrPartControler.getIndexColorModelNode();
    }

    @Override
    public void releaseResources() {
        // The controller releases its resources first, then the base class releases its own.
        scanGrPartControler.releaseResources();
        super.releaseResources();
    }

    public IRampColorMapNode getRefColorNode(final IDisplayedDataService.DisplayedData dispData) {
        return scanGrPartControler.getRefColorNode(dispData);
    }

    /**
     * {@inheritDoc}.
     *
     * @see IAlgoResultNodeProvider#getAlgoResultNode()
     */
    @Override
    public IROValueNode<IAlgoResult> getAlgoResultNode() {
        return scanGrPartControler.getAlgoResultNode();
    }

    /**
     * Get-access to the data progress.
     *
     * @return data progress
     */
    public IDataProgress getOwnerDataProgress() {
        return getDataProgress();
    }

    public void addActivableListener(final IActivableListener listener) {
        // Each call registers a new adapter, so adding the same listener twice makes it notified
        // twice.
        this.addPropertyChangeListener(new ActiveListenerAdapter(listener));
    }

    /**
     * Classe interne
     * propagation de IActivableListener -> PropertyChangeListener
     */
    private static class ActiveListenerAdapter implements PropertyChangeListener {
        private final IActivableListener listener;

        public ActiveListenerAdapter(final IActivableListener listener) {
            this.listener = listener;
        }

        public void propertyChange(final PropertyChangeEvent evt) {
            // Other property changes are ignored. For this one, the new value is cast to Boolean
            // and wrapped in an ActiveEvt whose source is the event's source, then passed to the
            // listener.
            if (evt.getPropertyName().equals("GrObj.Active")) {
                final Boolean active = (Boolean) evt.getNewValue();
                final ActiveEvt activeEvt = new ActiveEvt(active);
                activeEvt.addSource(evt.getSource());
                listener.activeChanged(activeEvt);
            }
        }
    }
}
