/*
 * Tree node for an indicators data file; its two factory overrides let the base class wrap a File
 * as an IndicatorsFile and create child nodes of this same type.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.IndicatorsFile;
import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;

import java.io.File;

public class IndicatorsTreeNode extends AImpactDataFileTreeNode<IndicatorsFile<IndicatorsFileController>> {

    public IndicatorsTreeNode(final AImpactTreeNode parent, final IndicatorsFile<IndicatorsFileController> file) {
        super(parent, file);
    }

    @Override
    protected IndicatorsFile<IndicatorsFileController> createInstance(final File file) {
        return new IndicatorsFile<>(file);
    }

    /**
     * Children built by the base class are IndicatorsTreeNode instances attached to the given
     * parent.
     */
    @Override
    protected AImpactDataFileTreeNode<IndicatorsFile<IndicatorsFileController>> createInstance(final AImpactTreeNode parent, final IndicatorsFile<IndicatorsFileController> impactDataFile) {
        return new IndicatorsTreeNode(parent, impactDataFile);
    }
}
