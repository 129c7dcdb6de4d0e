package fr.pelnenia.civavisu.us.ibst.data.algo;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

/**
 * Immutable pair of source and domain definition, rebuilt by InputAccessorNode rather than updated
 * in place.
 */
class InputInstance {
    private final IIBSTSrc src;
    private final IDomainDefinition domainDefinition;

    /**
     * Constructor.
     * @param src src
     * @param domainDefinition domainDefinition
     */
    public InputInstance(IIBSTSrc src, IDomainDefinition domainDefinition) {
        this.src = src;
        this.domainDefinition = domainDefinition;
    }

    /**
     * Gets DomainDefinition.
     * @return DomainDefinition.
     */
    public IDomainDefinition getDomainDefinition() {
        return domainDefinition;
    }

    /**
     * Gets IIBSTSrc.
     * @return IIBSTSrc.
     */
    public IIBSTSrc getSrc() {
        return src;
    }

}
