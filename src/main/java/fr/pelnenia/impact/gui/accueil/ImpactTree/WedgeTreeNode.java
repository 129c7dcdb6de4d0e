/*
 * Tree node for wedge data files, with shared equipment-node behaviour taken from
 * EquipmentTreeNode. This class only maps a File to a WedgeDataFile and a data file to a
 * WedgeTreeNode. Both name-based constructors create a root without a parent, and the name-only
 * one leaves date display off.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.WedgeDataFile;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;

import java.io.File;

public class WedgeTreeNode extends EquipmentTreeNode<WedgeDataFileController, WedgeDataFile>
{

  public WedgeTreeNode(final String rootName)
  {
    this(null, new WedgeDataFile(new File(rootName)), false);
  }
  public WedgeTreeNode(final String rootName,
                       final boolean useFormatDateTime )
  {
    this(null, new WedgeDataFile(new File(rootName)), useFormatDateTime);
  }
  public WedgeTreeNode(final AImpactTreeNode parent,
                       final WedgeDataFile impactDataFile,
                       final boolean useFormatDateTime )
  {
    super(parent, impactDataFile, useFormatDateTime);
  }
  @Override
  protected WedgeDataFile createInstance(final File file)
  {
    return new WedgeDataFile(file);
  }
  @Override
  protected AImpactDataFileTreeNode<WedgeDataFile> createInstance(final AImpactTreeNode parent,
                                                                  final WedgeDataFile impactDataFile)
  {
    // Each child receives this node's date-display flag, keeping the root's choice for the whole
    // subtree.
    return new WedgeTreeNode(parent, impactDataFile, this.useFormatDateTime);
  }
}
