/*
 * Tree node for TCG data files that can append a file's last-modified time to its name. Only
 * directories may have children. These are listed once through the data file's browse controller,
 * turned into nodes by the createInstance pair and sorted with this node as comparator. The date
 * flag is fixed at construction and copied to every child node.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.TCGDataFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TCGTreeNode extends AImpactDataFileTreeNode<TCGDataFile>
{

  private final boolean useFormatDateTime;
  public TCGTreeNode(final String rootName)
  {
    this(null, new TCGDataFile(new File(rootName)), false);
  }
  public TCGTreeNode(final String rootName,
                     final boolean useFormatDateTime)
  {
    this(null, new TCGDataFile(new File(rootName)), useFormatDateTime);
  }
  public TCGTreeNode(final AImpactTreeNode parent,
                     final TCGDataFile impactDataFile,
                     final boolean useFormatDateTime)
  {
    super(parent, impactDataFile);
    this.useFormatDateTime = useFormatDateTime;
  }
  @Override
  protected TCGDataFile createInstance(final File file)
  {
    return new TCGDataFile(file);
  }
  @Override
  protected AImpactDataFileTreeNode<TCGDataFile> createInstance(final AImpactTreeNode parent,
                                                               final TCGDataFile impactDataFile)
  {
    return new TCGTreeNode(parent, impactDataFile, this.useFormatDateTime);
  }
  @Override
  public String getName()
  {
    final TCGDataFile impactDatafile = this.getImpactDataFile();
    final File file = new File(impactDatafile.getAbsolutePath());
    // Folders never get the suffix, even with the flag on, while a regular file named a.tcg shows
    // as "a.tcg [<formatted time>]" when the flag is set.
    if (file.isDirectory() || this.useFormatDateTime == false)
    {
      return impactDatafile.getName();
    }
    else
    {
      return impactDatafile.getName()+" ["+this.getDateTime(file)+"]";
    }
  }
  private String getDateTime(final File tcgFile)
  {
    // A missing file gives lastModified 0, so the epoch instant is what gets formatted.
    final Date lastModified = new Date(tcgFile.lastModified());
    return this.formatDateTime(lastModified);
  }
  @Override
  public List<AImpactTreeNode> getChildren()
  {
    if (this.children == null)
    {
      // The list is built once and cached. An empty list rather than null marks a leaf as already
      // scanned, so files are not checked again.
      this.children = new ArrayList<>();
      if (this.getAllowsChildren())
      {
        final List<File> files = this.getImpactDataFile().getBrowseFileController().getFileList(this.getFile());
        for (final File file : files)
        {
          this.addChildrenInternal(file);
        }
        Collections.sort(this.children, this);
      }
    }
    return this.children;
  }
  @Override
  public boolean getAllowsChildren()
  {
    // This is read from the file system on each call, so only a path that is a directory at call
    // time allows children.
    return this.getFile().isDirectory();
  }
  @Override
  public boolean isEmptyDirectory() {
    // Emptiness is computed by the inherited computeEmptyFolder.
    return this.computeEmptyFolder();
  }
}
