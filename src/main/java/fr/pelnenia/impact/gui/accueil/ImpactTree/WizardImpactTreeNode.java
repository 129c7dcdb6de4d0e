/*
 * Builds tree nodes for browsing wizard data, where folders and files get different data object
 * types. Each data object carries wizard properties. When that properties file exists, children
 * are filtered by compatibility with the platform and EnumMuxUS value read from the application
 * HAL, and names come from a localized bundle keyed by the wizard name. After the first listing,
 * any child node that has no children of its own and is not valid for the browse controller is
 * removed.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.WizardProperties;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class WizardImpactTreeNode extends AImpactDataFileTreeNode<IWizardImpactDataFile>
{
  
  public WizardImpactTreeNode(final String rootName) {
    this(null, new WizardImpactDataFile(new File(rootName)));
  }
  public WizardImpactTreeNode(final File rootFile) {
    this(null, new WizardImpactDataFile(rootFile));
  }
  public WizardImpactTreeNode(final AImpactTreeNode parent, 
                              final IWizardImpactDataFile impactDataFile) {
    super(parent, impactDataFile);
  }
  @Override
  protected AImpactDataFileTreeNode<IWizardImpactDataFile> createInstance(final AImpactTreeNode parent,
                                                                          final IWizardImpactDataFile impactDataFile) {
    return new WizardImpactTreeNode(parent, impactDataFile);
  }
  @Override
  protected IWizardImpactDataFile createInstance(final File file) {
    // Folders become WizardImpactDataFile and anything else becomes a WizardImpactDataFileEntry.
    // The two root constructors always use the folder type, whatever the path is.
    if(file.isDirectory())
      return new WizardImpactDataFile(file);
    return new WizardImpactDataFileEntry(file);
  }
  @Override
  protected int getMaxDepth() {
    // Reports the largest int as the maximum depth, so this class puts no practical limit on
    // nesting.
    return Integer.MAX_VALUE;
  }
  @Override
  public List<AImpactTreeNode> getChildren() {
    // The flag is captured before super.getChildren fills the list. Pruning therefore runs only on
    // the call that first builds it, and later calls return the cached list untouched.
    final boolean cleanUp = this.children == null;
    super.getChildren();
    // cleanup empty folder but not files
    if(cleanUp) {
      final ListIterator<AImpactTreeNode> it = this.children.listIterator();
      while(it.hasNext()) {
        final AImpactTreeNode child = it.next();
        // A child is dropped only when it has no children and its file fails the browse
        // controller's isValid check. A valid leaf file stays, and so does any child that has
        // children.
        if(child.getChildCount() == 0 && getImpactDataFile().getBrowseFileController().isValid(child.getFile()) == false)
          it.remove();
      }
    }
    return this.children;
  }
  
  @Override
  protected boolean acceptChildren(final IWizardImpactDataFile impactDataFile) {
    final WizardProperties wProp = impactDataFile.getWizardProperties();
    // Without a properties file no compatibility check is made, and only the base rule decides.
    if(wProp.isFileExists()) {
      final EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
      final EnumMuxUS mux = GekkoUtil.getApplication().getHAL().getMuxUS();
      // Either an incompatible platform or an incompatible mux value rejects the child before the
      // base check is consulted.
      if(wProp.isPlatformCompatible(platform) == false) {
        return false;
      }
      if(wProp.isMuxCompatible(mux) == false) {
        return false;
      }
    }
    return super.acceptChildren(impactDataFile);
  }


  @Override
  public String getName()
  {
    final WizardProperties wProp = this.getImpactDataFile().getWizardProperties();
    // Both conditions are needed: a properties file with no name falls back to the base name. The
    // localized text is looked up again on each call from the language manager's current bundle.
    if (wProp.isFileExists() && wProp.getName() != null)
    {
      final IResourcePropertyKey key = LocalizedResources.Specific.Home.Wizard.getWizardNameBundleKey(wProp.getName());
      final LocalizedString lName = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);

      return lName.getValue();
    }
    else
      return super.getName();
  }
  /**
   * Same lookup as getName, so a named wizard returns its localized text here as well. Otherwise
   * the base class's undecorated name is used.
   */
  @Override
  public String getNameWithoutDecoration()
  {
    final WizardProperties wProp = this.getImpactDataFile().getWizardProperties();
    if (wProp.isFileExists() && wProp.getName() != null)
    {
      final IResourcePropertyKey key = LocalizedResources.Specific.Home.Wizard.getWizardNameBundleKey(wProp.getName());
      final LocalizedString lName = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), key);

      return lName.getValue();
    }
    else
      return super.getNameWithoutDecoration();
  }
}
