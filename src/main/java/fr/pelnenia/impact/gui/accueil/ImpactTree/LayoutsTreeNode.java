/*
 * Builds tree nodes for browsing layout files, each wrapping a LayoutDataFile. A node may show its
 * file's last-modified time in brackets after its name, and it passes that choice on to every
 * child it creates. Children are listed on first request through the data file's browse
 * controller. They are added one by one through the inherited addChildrenInternal, then sorted
 * with this node as comparator.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.LayoutDataFile;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LayoutsTreeNode extends AImpactDataFileTreeNode<LayoutDataFile<LayoutDataFileController>>
{

  /**
   * Decides whether getName appends the last-modified time. It is not final, and the two-argument
   * constructor leaves it at its default of false.
   */
  private boolean useFormatDateTime;

  /**
   * Unlike the other tree nodes here, the name-only constructor turns the date suffix on.
   */
  public LayoutsTreeNode(final String rootName)
  {
    this(null, new LayoutDataFile<>(new File(rootName)), true);
  }

  public LayoutsTreeNode(final String rootName,
                                final boolean useFormatDateTime)
  {
    this(null, new LayoutDataFile<>(new File(rootName)), useFormatDateTime);
  }

  public LayoutsTreeNode(final AImpactTreeNode parent,
                         final LayoutDataFile<LayoutDataFileController> impactDataFile,
                         final boolean useFormatDateTime)
  {
    super(parent, impactDataFile);
    this.useFormatDateTime = useFormatDateTime;
  }

  public LayoutsTreeNode(final AImpactTreeNode parent,
                         final LayoutDataFile<LayoutDataFileController> file)
  {
    super(parent, file);
  }
  @Override
  protected LayoutDataFile<LayoutDataFileController> createInstance(final File file)
  {
    return new LayoutDataFile<>(file);
  }

  @Override
  protected AImpactDataFileTreeNode<LayoutDataFile<LayoutDataFileController>> createInstance(final AImpactTreeNode parent,
                                                                                             final LayoutDataFile<LayoutDataFileController> impactDataFile)
  {
    // Each child takes this node's flag, so one setting at the root holds for the whole subtree.
    return new LayoutsTreeNode(parent, impactDataFile, this.useFormatDateTime);
  }
  @Override
  public String getName()
  {
    final LayoutDataFile<?> file
    = (LayoutDataFile<?>)this.getImpactDataFile();
    // There is no directory check here, so folders also get a bracketed time when the flag is on:
    // a folder named plates becomes "plates [<formatted time>]".
    if (this.useFormatDateTime)
    {
      return file.getName()+" ["+this.getDateTime(new File(file.getAbsolutePath()))+"]";
    }
    else
      return file.getName();
  }
  @Override
  public List<AImpactTreeNode> getChildren()
  {
    // Children are built once and cached, and later calls return the same list. A node that
    // disallows children keeps an empty list rather than null, so it is not rescanned.
    if (this.children == null)
    {
      this.children = new ArrayList<>();
      if (this.getAllowsChildren())
      {
        final List<File> files = this.getImpactDataFile().getBrowseFileController().getFileList(this.getFile());
        for (final File file : files)
        {
          this.addChildrenInternal(file);
        }
        // Sorting happens once, after every child is added, and uses this node's own compare
        // method.
        Collections.sort(this.children, this);
      }
    }
    return this.children;
  }
  private String getDateTime(final File layoutFile)
  {
    // File.lastModified returns 0 for a missing file or on an I/O error, and that gives the epoch
    // instant here.
    final Date lastModified = new Date(layoutFile.lastModified());
    return this.formatDateTime(lastModified);
  }
}
