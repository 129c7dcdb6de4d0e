package fr.pelnenia.civavisu.mt.common.data;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.image.IndexColorModel;

/**
 * Noeud permettant de mettre à jour une indexColor model lors de changement
 * sur la palette de référence.
 */
public final class IndexColorModelNode extends AInstanceNode<IndexColorModel> {
    
    /** Palette de couleurs de référence. */
    private final IROValueNode<IRampColorMap> refColorMapNode;

    /**
     * Constructeur.
     * 
     * @param refColorMapNode Palette de couleurs de référence
     */
    public IndexColorModelNode(IROValueNode<IRampColorMap> refColorMapNode) {
        this.refColorMapNode = refColorMapNode;
        
        // Listens to the reference palette so the model is rebuilt when that palette changes.
        listenTo(refColorMapNode);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected IndexColorModel newInstance() throws UnavailableInstanceException {
        final IRampColorMap colorMap = refColorMapNode.getValue();

        return IndexColorModelUtil.buildIndexColorModel(colorMap);
    }
}
