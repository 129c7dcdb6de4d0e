/*
 * Tree node for material data files. Shared equipment-node behaviour comes from EquipmentTreeNode,
 * and this class only supplies how a File becomes a MaterialDataFile and how that data file
 * becomes a MaterialTreeNode. Both name-based constructors build a parentless root, and the one
 * without a flag leaves date display off.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.MaterialDataFile;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;

import java.io.File;

public class MaterialTreeNode extends EquipmentTreeNode<MaterialDataFileController, MaterialDataFile>
{
  // constructeur
  public MaterialTreeNode(final String rootName)
  {
    this(null, new MaterialDataFile(new File(rootName)), false);
  }
  public MaterialTreeNode(final String rootName,
                          final boolean useFormatDateTime)
  {
    this(null, new MaterialDataFile(new File(rootName)), useFormatDateTime);
  }
  public MaterialTreeNode(final AImpactTreeNode parent,
                          final MaterialDataFile impactDataFile,
                          final boolean useFormatDateTime)
  {
    super(parent, impactDataFile, useFormatDateTime);
  }
  @Override
  protected MaterialDataFile createInstance(final File file)
  {
    return new MaterialDataFile(file);
  }
  @Override
  protected AImpactDataFileTreeNode<MaterialDataFile> createInstance(final AImpactTreeNode parent, final MaterialDataFile impactDataFile)
  {
    // Each child inherits this node's date-display flag, so a root setting spreads to the whole
    // subtree.
    return new MaterialTreeNode(parent, impactDataFile, this.useFormatDateTime);
  }
}
