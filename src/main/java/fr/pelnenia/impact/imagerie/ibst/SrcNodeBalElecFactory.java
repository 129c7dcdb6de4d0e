package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.utils.ResetNode;

/**
 * Factory du noeud IBST source prenant en compte les données de balayage électronique.
 */
public class SrcNodeBalElecFactory extends SrcNodeFactory
{

    /**
     * constructeur
     */
    public SrcNodeBalElecFactory(final IModelImpact model, final ResetNode resetScanNode, boolean fixedPosition)
    {
        // This variant uses parts for electronic scanning.
        super(model, resetScanNode, fixedPosition);
    }

    /**
     * Constructeur de la factory.
     * 
     * @param modelProducer
     *            le producteur de modèle
     * @param resetScanNode
     *            le noeud de reset des valeurs de la recherche de signal
     */
    public SrcNodeBalElecFactory(final IModelImpactProducer modelProducer, final ResetNode resetScanNode, boolean fixedPosition) 
    {
        super(modelProducer, resetScanNode, fixedPosition);
    }


    /**
     * idPorte is ignored. The clone shares the same model producer and reset node.
     */
    @Override
    public ISrcNodeFactory cloneFactory(final int idPorte)
    {
        return new SrcNodeBalElecFactory(this.modelProducer, this.resetScanNode, this.fixedPosition);
    }


    @Override
    public IIBSTSrcNode build()
    {
        // This differs from the base factory only in the grid and ray-path parts. New part
        // factories are created on every call.
        return new IBSTSrcNodeImpact(this.modelProducer, this.resetScanNode, new IbstProfilPartFactory(), new IbstGridPartBalElecFactory(fixedPosition),
                new IbstSignalDataPartFactory(), new IbstRayPathPartBalElecFactory(), new IbstFramePartFactory());
    }
}
