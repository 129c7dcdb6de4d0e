/*
 * Tree node for transducer data files, with shared equipment-node behaviour inherited from
 * EquipmentTreeNode. This class only maps a File to a TransducerDataFile and a data file to a
 * TransducerTreeNode. Both name-based constructors make a parentless root, and the name-only form
 * leaves the date suffix off.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;

import java.io.File;

public class TransducerTreeNode extends EquipmentTreeNode<TransducerDataFileController, TransducerDataFile>
{

  public TransducerTreeNode(final String rootName)
  {
    this(null, new TransducerDataFile(new File(rootName)), false);
  }

  public TransducerTreeNode(final String rootName,
                            final boolean useFormatDateTime )
  {
    this(null, new TransducerDataFile(new File(rootName)), useFormatDateTime);
  }

  public TransducerTreeNode(final AImpactTreeNode parent,
                            final TransducerDataFile impactDataFile,
                            final boolean useFormatDateTime)
  {
    super(parent, impactDataFile, useFormatDateTime);
  }

  @Override
  protected TransducerDataFile createInstance(final File file)
  {
    return new TransducerDataFile(file);
  }

  @Override
  protected AImpactDataFileTreeNode<TransducerDataFile> createInstance(final AImpactTreeNode parent,
                                                                       final TransducerDataFile impactDataFile)
  {
    // Each child copies this node's useFormatDateTime, so every node below a root shows dates the
    // same way the root does.
    return new TransducerTreeNode(parent, impactDataFile, this.useFormatDateTime);
  }
}
