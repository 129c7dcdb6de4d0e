/*
 * Wraps an InfoVersion model object and returns string child nodes for its firmware and software
 * dates and versions. Each child is looked up in the parent APropertyNode by its property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.InfoVersion;

/**
 * Impact metamodel node representation of an {@link InfoVersion}
 *
 */
public class InfoVersionNode extends APropertyNode<InfoVersion>{

    public InfoVersionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<InfoVersion> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
    * @return {@link StringPropertyNode}
    */
    public final StringPropertyNode getFirmwareDateNode() {
        // Each child is found by this exact name string, so renaming the matching model property
        // means changing the string here as well.
        return getStringNode("firmwareDate");
    }

    /**
     * @return {@link StringPropertyNode}
     */
    public final StringPropertyNode getSoftwareDateNode() {
        return getStringNode("softwareDate");
    }

    /**
     * @return {@link StringPropertyNode}
     */
    public final StringPropertyNode getFirmwareVersionNode() {
        // The version getters work like the date getters: one string child node per named
        // property, with no parsing or checking done here.
        return getStringNode("firmwareVersion");
    }

    /**
     * @return {@link StringPropertyNode}
     */
    public final StringPropertyNode getSoftwareVersionNode() {
        return getStringNode("softwareVersion");
    }
}
