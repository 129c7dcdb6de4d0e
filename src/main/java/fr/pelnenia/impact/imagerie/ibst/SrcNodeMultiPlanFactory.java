package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.utils.ResetNode;

public class SrcNodeMultiPlanFactory extends SrcNodeFactory
{

    /**
     * Constructeur de la factory (suppose que les sources sont mobiles)
     * 
     * @param modelProducer
     *            le producteur de modèle
     * @param resetScanNode
     *            le noeud de reset des valeurs de la recherche du maximum du signal
     */
    public SrcNodeMultiPlanFactory(final IModelImpactProducer modelProducer, final ResetNode resetScanNode)
    {
        // Sources are mobile with this constructor.
        super(modelProducer, resetScanNode);
    }

    /**
     * Constructeur de la factory
     * ajoute la position fixe ou mobile des sources 
     * @param modelProducer
     *            le producteur de modèle
     * @param resetScanNode
     *            le noeud de reset des valeurs de la recherche du maximum du signal
     * @param fixedPosition
     * 			  booléen qui indique le côté des sources fixe ou mobile
     */
    public SrcNodeMultiPlanFactory(IModelImpactProducer modelProducer, ResetNode resetScanNode, boolean fixedPosition)
 {
	super(modelProducer, resetScanNode, fixedPosition);
}


    @Override
    public ISrcNodeFactory cloneFactory(final int idPorte)
    {
        // idPorte is ignored; the copy keeps the same producer, reset node and position flag.
        return new SrcNodeMultiPlanFactory(this.modelProducer, this.resetScanNode, this.fixedPosition);
    }

    @Override
    public IIBSTSrcNode build()
    {
        // Only the grid part differs from the base factory: it handles several planes.
        return new IBSTSrcNodeImpact(this.modelProducer, this.resetScanNode, new IbstProfilPartFactory(),
                new IbstGridPartMultiPlanFactory(fixedPosition), new IbstSignalDataPartFactory(), new IbstRayPathPartFactory(), new IbstFramePartFactory());
    }

}
