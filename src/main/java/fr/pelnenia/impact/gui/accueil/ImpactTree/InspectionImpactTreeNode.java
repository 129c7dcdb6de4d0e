/*
 * Builds tree nodes for browsing inspection data on disk. Each node wraps a file or folder in an
 * inspection data file object. Every data object gets its own fresh options from createOptions:
 * these keep date and size out of names, and they format dates by the global 12/24-hour
 * preference. The two createInstance overrides turn a child File into a data object, and that data
 * object into a node of this same class, so children built from them stay inspection nodes. Merge
 * and clean-up status are read straight from the wrapped data object.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFileOptions;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.util.EnumByteUnit;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InspectionImpactTreeNode extends AImpactDataFileTreeNode<IInspectionImpactDataFile>
{
  /**
   * Each call returns a new options object with its own two SimpleDateFormat instances, so data
   * files never share a formatter.
   */
  private static IInspectionImpactDataFileOptions createOptions() {
    return new IInspectionImpactDataFileOptions() {
      final private DateFormat basicDateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm");
      final private DateFormat englishDateFormat = new SimpleDateFormat("yyyy/MM/dd - hh:mm a");

      @Override
      public boolean useDateInName() {
        return false;
      }
      @Override
      public boolean useSizeInName() {
        return false;
      }
      @Override
      public String formatDate(final Date date) {
        if(DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().getValue() == EnumTimeMode.H_12)
          return englishDateFormat.format(date);
        return basicDateFormat.format(date);
      }
      @Override
      public String formatSize(final long sizeInByte) {
        return EnumByteUnit.translateByteSize(sizeInByte).getValue();
      }
    };
  } 
  
  /**
   * This builds a root node with no parent. The root is wrapped as an entry, not as a directory
   * data file, whatever the path points to.
   */
  public InspectionImpactTreeNode(final String rootName) {
    this(null, new InspectionImpactDataFileEntry(new File(rootName), createOptions()));
  }
  public InspectionImpactTreeNode(final File rootFile) {
    this(null, new InspectionImpactDataFileEntry(rootFile, createOptions()));
  }
  public InspectionImpactTreeNode(final AImpactTreeNode parent, 
                                  final IInspectionImpactDataFile impactDataFile) {
    super(parent, impactDataFile);
  }
  @Override
  protected AImpactDataFileTreeNode<IInspectionImpactDataFile> createInstance(final AImpactTreeNode parent,
                                                                              final IInspectionImpactDataFile impactDataFile) {
    return new InspectionImpactTreeNode(parent, impactDataFile);
  }
  @Override
  protected IInspectionImpactDataFile createInstance(final File file) {
    // Directories become InspectionImpactDataFile. Anything else, including a path that does not
    // exist, becomes an InspectionImpactDataFileEntry.
    if(file.isDirectory())
      return new InspectionImpactDataFile(file, createOptions());
    return new InspectionImpactDataFileEntry(file, createOptions());
  }
  @Override
  protected int getMaxDepth() {
    return Integer.MAX_VALUE;
  }
  
  /**
   * Both status getters only delegate to the wrapped data file and cannot be overridden.
   */
  final public boolean isInspectionMerged() {
    return this.getImpactDataFile().isInspectionMerged();
  }
  final public boolean isInspectionCleanUp() {
    return this.getImpactDataFile().isInspectionCleanUp();
  }
  
}
