/*
 * Tree node for specimen data files. It relies on EquipmentTreeNode for shared behaviour and only
 * decides how a File becomes a SpecimenDataFile and how that data file becomes a SpecimenTreeNode.
 * Both name-based constructors make a root with no parent, and the single-argument one turns date
 * display off.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.SpecimenDataFile;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;

import java.io.File;

public class SpecimenTreeNode extends EquipmentTreeNode<SpecimenDataFileController, SpecimenDataFile>
{
  // constructeur
  public SpecimenTreeNode(final String rootName)
  {
    this(null, new SpecimenDataFile(new File(rootName)), false);
  }

  public SpecimenTreeNode(final String rootName,
                          final boolean useFormatDateTime)
  {
    this(null, new SpecimenDataFile(new File(rootName)), useFormatDateTime);
  }

  public SpecimenTreeNode(final AImpactTreeNode parent,
                          final SpecimenDataFile impactDataFile,
                          final boolean useFormatDateTime)
  {
    super(parent, impactDataFile, useFormatDateTime);
  }

  @Override
  protected SpecimenDataFile createInstance(final File file)
  {
    return new SpecimenDataFile(file);
  }

  @Override
  protected AImpactDataFileTreeNode<SpecimenDataFile> createInstance(final AImpactTreeNode parent,
                                                                     final SpecimenDataFile impactDataFile)
  {
    // Each child node is built with this node's date-display flag, so the setting chosen at the
    // root reaches every level.
    return new SpecimenTreeNode(parent, impactDataFile, this.useFormatDateTime);
  }

}
