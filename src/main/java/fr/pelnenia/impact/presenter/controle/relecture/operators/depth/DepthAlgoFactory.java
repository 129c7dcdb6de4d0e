package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.IInstanceNode;

/**
 * Factory de noeud DepthAlgo
 * 
 */
public final class DepthAlgoFactory implements ICaptureAlgoFactory<IDepthMeasure> {

    private final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode;

    /**
     * Constructeur. A partir d'un service permettant de récupérer les données du SCAN, l'algorithme de recherche de la mesure de la profondeur est fabriqué.
     *
     * @param dataAccessorNode service permettant de récupérer les données du SCAN
     *
     */
    public DepthAlgoFactory(final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode) {
        this.dataAccessorNode = dataAccessorNode;
    }

    @Override
    public ACaptureAlgo<IDepthMeasure> buildNewAlgo() {
        // The accessor instance is read each time, so every new algorithm uses the data current at
        // that moment.
        IIbstAccessor<DataAcquisition> datas = dataAccessorNode.getInstance();
        return new DepthAlgo(datas);
    }
}
