package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.utils.ResetNode;

/**
 * Implémentation d'une factory de noeud IBST source.
 */
public class SrcNodeFactory implements ISrcNodeFactory
{

    /**
     * un producteur de modèle impact basé sur le modèle stocké en cours de traitement
     */
    private static class DefaultModelProducer implements IModelImpactProducer
    {
        /** modèle vers lequel on redirige */
        private final IModelImpact model;

        /**
         * Constructeur
         * 
         * @param model
         *            modèle vers ledquel on redirige
         */
        public DefaultModelProducer(final IModelImpact model)
        {
            // This producer returns this one model for every salvo number.
            this.model = model;
        }

        @Override
        public IModelImpact getModelImpact()
        {
            return this.model;
        }

        @Override
        public IModelImpact getModelImpact(final int numRafale)
        {
            return this.model;
        }
    }

    /** le producteur de modèle */
    protected final IModelImpactProducer modelProducer;

    /** le reset accedé par le noeud model impact d'accumulation des données de la recherche de signal */
    protected final ResetNode resetScanNode;

    /** le booléen qui indique la position fixe ou mobile des sources */
    protected final boolean fixedPosition;


    /**
     * Constructeur de la factory.
     * 
     * @param model
     *            le modèle impact en cours de traitement
     * @param resetScanNode
     *            le noeud de reset des valeurs de la recherche de signal
     */
    public SrcNodeFactory(final IModelImpact model, final ResetNode resetScanNode)
    {
        // Sources default to mobile (fixedPosition false).
        this(new DefaultModelProducer(model), resetScanNode, false);
    }
    
    

    /**
     * Construit une {@link SrcNodeFactory} avec un booléen indiquant si les sources sont fixes ou pas
     * @param model le modèle impact en cours de traitement
     * @param resetScanNode le noeud de reset des valeurs de la recherche de signal
     * @param fixedPosition booléen qui indique le côté fixe ou mobile des sources
     */
    public SrcNodeFactory(final IModelImpact model, final ResetNode resetScanNode, final boolean fixedPosition)
    {
        this(new DefaultModelProducer(model), resetScanNode, fixedPosition);
    }

    /**
     * Constructeur de la factory.
     * 
     * @param modelProducer
     *            le producteur de modèle
     * @param resetScanNode
     *            le noeud de reset des valeurs de la recherche de signal
     */
    public SrcNodeFactory(final IModelImpactProducer modelProducer, final ResetNode resetScanNode)
    {
        // Sources default to mobile here as well.
        this(modelProducer, resetScanNode, false);
    }
    
    /**
     * Constructeur de la factory qui prend en compte le booléen de sources fixes
     * 
     * @param modelProducer
     *            le producteur de modèle
     * @param resetScanNode
     *            le noeud de reset des valeurs de la recherche de signal
     * @param fixedPosition booléen qui indique le côté fixe ou mobile des sources
     */
    public SrcNodeFactory(final IModelImpactProducer modelProducer, final ResetNode resetScanNode, final boolean fixedPosition)
    {
    	this.modelProducer = modelProducer;
        this.resetScanNode = resetScanNode;
        this.fixedPosition = fixedPosition;
    }

    @Override
    public ISrcNodeFactory cloneFactory(final int idPorte)
    {
        // idPorte is ignored. The copy shares the model producer and reset node rather than
        // duplicating them.
        return new SrcNodeFactory(this.modelProducer, this.resetScanNode, this.fixedPosition);
    }

    @Override
    public IIBSTSrcNode build()
    {
        // Each call builds a new source node with new part factories; only the producer and reset
        // node are shared.
        return new IBSTSrcNodeImpact(this.modelProducer, this.resetScanNode, new IbstProfilPartFactory(), new IbstGridPartFactory(this.fixedPosition),
                new IbstSignalDataPartFactory(), new IbstRayPathPartFactory(), new IbstFramePartFactory());
    }

    /**
     * @return le modelProducer
     */
    public IModelImpactProducer getModelProducer()
    {
        return this.modelProducer;
    }

}
