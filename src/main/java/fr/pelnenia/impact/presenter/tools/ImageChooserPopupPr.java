/*
 * Drives the image chooser popup. It lists the .png files of the folder tied to the component's
 * mode, shows one page per image, and keeps the name label, the selected panel and the OK button
 * in step with the image group's selected item. On entry the pages are rebuilt around the mode's
 * current image: the visible window of images is loaded at once, while the images before and after
 * it are added later on the Swing event queue, each at the page index equal to its file index.
 * Import events open the browse popup, then copy or resize the chosen file into the folder as a
 * .png and select it.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Piece;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Constructor;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * T is the popup component this presenter drives. Its handlers are bound to event topic strings,
 * and each one acts only while this presenter is active.
 */
public
class
ImageChooserPopupPr<T extends ImageChooserPopup> extends ACVPresenter<T>
{
  /**
   * Loaded once when the class loads and shared by every instance; it supplies the localized
   * progress message during import.
   */
  private static
  IResourceBundle
  resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

  /**
   * Accepts any name whose text after the last dot is exactly png; used only to pick a default
   * screenshot name.
   */
  private static final FileFilter screenShotFilter;
  /**
   * Same png test, but also rejects the names listed in the image file filter property; it decides
   * which files become chooser pages.
   */
  private static final FileFilter defaultImageFilter;
  /**
   * Built from the application property split on semicolons, so "a;b" yields the entries "a" and
   * "b", which the default filter turns into "a.png" and "b.png".
   */
  private static final List<String> nameListFilter = Arrays.asList(getAppProperties().getImageFileFilter().split(";"));

  /**
   * Replaced by a new list on every getCurrentImageFiles call, so it only reflects the folder as
   * of the last listing.
   */
  private
  List<File>
  currentImageFiles = new ArrayList<>();

  /**
   * Cache of loaded images keyed by absolute path. Since it is a weak map, an entry can vanish
   * once its path string is no longer strongly held, and a missing entry makes addImagesToPanel
   * skip that image.
   */
  private final
  Map<String, Image>
  mapImages = new WeakHashMap<>();

  ///////////////////////////////////////////////////////////////////////////

  private
  PresenterPropertyChangeListener
  pclUpdateSelectedElementName;

  static
  {
    screenShotFilter = new FileFilter()
            {
              public
              boolean
              accept(File file)
              {
                String fileName      = file.getName();
                int    lastPointOccurence = fileName.lastIndexOf('.');
                // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name. The
                // comparison is case-sensitive, so "shot.PNG" is rejected.
                String extension    = fileName.substring(lastPointOccurence + 1);
                // if extension is not png, then reject the file
                return extension.equals("png");
              }
            };

    defaultImageFilter = new FileFilter()
            {
              public
              boolean
              accept(File file)
              {
                String fileName      = file.getName();

                for (String s: nameListFilter)
                {
                	// Appending to the loop variable changes only the local copy, never
                	// nameListFilter itself.
                	s += ".png";
	                // Only an exact, case-sensitive match excludes a file; "a.png" is rejected for
	                // the entry "a", but "A.png" is not.
	                if (fileName.equals(s))
	                  return false;
                }

                int    lastPointOccurence = fileName.lastIndexOf('.');
                String extension    = fileName.substring(lastPointOccurence + 1);
                // if extension is not png, then reject the file
                return extension.equals("png");
              }
            };
  }

  ///////////////////////////////////////////////////////////////////////////
  public
  ImageChooserPopupPr(T component)
  {
    super(component);
  }

  ///////////////////////////////////////////////////////////////////////////
  private
  PresenterPropertyChangeListener
  getUpdateSelectedElementNamePCL()
  {
    // Created lazily on first request, which install makes, so the listener exists once per
    // presenter.
    if (pclUpdateSelectedElementName == null)
    {
      pclUpdateSelectedElementName =
              new PresenterPropertyChangeListener(this)
              {
                @Override
                public
                void
                propertyChangeRoutine(PropertyChangeEvent evt)
                {
                  // Each selectedItem change refreshes the label and pages, then enables OK only
                  // if a name was selected (a null name gives false).
                  onImageSelectedChanged(
                          updateSelectedElementName(getComponent().getImpactImageGroup().getSelectedItem())
                  );
                }
              };
      // Runs once at creation so the label and OK button match the group's current selection
      // before any change event arrives.
      onImageSelectedChanged(
              updateSelectedElementName(getComponent().getImpactImageGroup().getSelectedItem())
      );
    }
    return pclUpdateSelectedElementName;
  }

  ///////////////////////////////////////////////////////////////////////////
  protected
  void
  onImageSelectedChanged(boolean selected)
  {
    // The OK button stays disabled while no image is selected.
    getComponent().getBtnOk().setEnabled(selected);
  }

  ///////////////////////////////////////////////////////////////////////////
  protected
  void
  installBtnAction()
  {
    // Binds the buttons to the topic strings handled by onImportImageBrowsePopup and
    // onImportImageBrowsePopupAnnuler below.
    addAction("_ImportImages", getComponent().getBtnImport());
    addAction("_ImportImagesPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnCancel());
  }

  ///////////////////////////////////////////////////////////////////////////
  @Override
  public final
  IFrameImpact
  getFrameImpact()
  {
    return getComponent().getFrameImpact();
  }

  ///////////////////////////////////////////////////////////////////////////
  @Override
  public
  void
  install()
  {
    super.install();
    installBtnAction();

    // Registering here also builds the listener, which syncs the label and OK button with the
    // current selection right away.
    getComponent()
            .getImpactImageGroup()
            .addPropertyChangeListener("selectedItem", getUpdateSelectedElementNamePCL());
  }

  /**
   * Selection goes through the image group, so the selectedItem listener updates the label, the
   * pages and the OK button in turn.
   */
  protected
  void
  selectImage(final String basename)
  {
    getComponent().getImpactImageGroup().setSelectedItem(basename);
  }

  /**
   * Rebuilds the pages on each entry, then selects the mode's current image, or clears the
   * selection when there is none (null basename).
   */
  @Override
  protected
  void
  entryRoutine()
  {
    super.entryRoutine();
    // update Content
    final
    File
    selection = updatePageLayeredPaneContent();

    // The selection path is built without an extension, so getName already gives the base name the
    // image group expects.
    final
    String
    basename = selection == null ? null : selection.getName();
    selectImage(basename);
  }

  ///////////////////////////////////////////////////////////////////////////
  @EventTopicSubscriber(topic = "_ImportImages")
  public
  void
  onImportImageBrowsePopup(String topic, Object data)
  {
    if (isActive())
    {
      getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  @EventTopicSubscriber(topic = "_ImportImagesPopup_Cancel")
  public
  void
  onImportImageBrowsePopupAnnuler(String topic, Object data)
  {
    if (isActive())
    {
      getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  private
  boolean
  updateSelectedElementNameInternal(String basename)
  {
    // A null name clears the label, returns to page 0 and returns false, which disables the OK
    // button.
    if (basename == null)
    {
      getComponent().getPageNavigationPanel().getLblNameCurrentElement().setText("");
      getComponent().getPageLayeredPane().showPage(0, true);
      return false;
    }

    int
    idx = getFileIndex(basename);
    // A non-null name missing from the folder is treated as an error rather than cleared.
    if (idx == -1)
    {
      throw new RuntimeException("File <"+ basename + "> not found !");
    }
    // Page indices match file indices because each panel was added at its file's position in the
    // list.
    getComponent().getPageLayeredPane().showPage(idx, true);

    int max = getComponent().getPageLayeredPane().getPageCount();
    // Marks exactly one panel as selected; every other image page is deselected.
    for (int i = 0; i < max; i++)
    {
      if (getComponent().getPageLayeredPane().getPage(i) instanceof ImpactImageSelectionPanel)
      {
        ImpactImageSelectionPanel imgPanel =
                (ImpactImageSelectionPanel) getComponent().getPageLayeredPane().getPage(i);
        if (idx == i)
        {
          imgPanel.setSelected(true);
          // Keeps the group's selected item equal to the shown page.
          getComponent().getImpactImageGroup().setSelectedItem(basename);
        } else {
          imgPanel.setSelected(false);
        }

      }
    }

    getComponent().getPageNavigationPanel().getLblNameCurrentElement().setText(basename);

    return true;
  }

  ///////////////////////////////////////////////////////////////////////////
  protected
  boolean
  updateSelectedElementName(String basename)
  {
    // Logs the command with a timestamp, then applies the same update as the internal method.
    final String infoLog = String.class.getName() + " " + basename;
    Logger.getLogger(ImageChooserPopupPr.class.getName())
	  .info("COMMAND _ImageSelectionPopup_UpdateText " + infoLog + " TIME " + System.currentTimeMillis());
    return updateSelectedElementNameInternal(basename);
  }

  ///////////////////////////////////////////////////////////////////////////
  @EventTopicSubscriber(topic = "_ImageSelectionPopup_UpdateText")
  public
  void
  onImageChooserPopupUpdateName(String topic, String basename)
  {
    File    selectedFile;
    // see if the file exist
    selectedFile = new File(getFolderContainsImages(), basename + ".png");

    // A name without a matching .png in the current folder is ignored silently instead of failing
    // in the internal lookup.
    if (selectedFile.exists())
    {
      updateSelectedElementNameInternal(basename);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  protected
  File
  getFolderContainsImages()
  {
    // Each mode carries its own image folder, so changing mode changes which files are listed.
    return getComponent().getMode().getFolderContainsImages();
  }

  /**
   * Resolves the mode's current image and strips its extension. LOGO and APPLICATION_IMAGES give
   * null here, which FilenameUtils keeps as null, so getFileIndex finds no match and nothing is
   * selected.
   */
  protected
  String
  getCurrentImageName()
  {
    String currentImageName = "";
    switch (getComponent().getMode())
    {
      case CODEUR:
        currentImageName = getCodeurImageName();
        break;

      case TRANSDUCER:
        currentImageName = getTransducerImageName();
        break;

      case PIECE:
        currentImageName = getPieceImageName();
        break;

      case SABOT:
        currentImageName = getSabotImageName();
        break;

      case SCREENSHOTS:
        currentImageName = getScreenShotImageName();
        break;

        case LOGO:
            currentImageName = getCurrentLogoImageName();
            break;

        case APPLICATION_IMAGES:
          currentImageName = getCurrentApplicationImageName();
          break;

      // Any mode not listed above fails here.
      default:
        throw new UnsupportedOperationException("No mode has been set for the image chooser.");
    }
    return FilenameUtils.getBaseName(currentImageName);
  }

  /**
   * Rebuilds every page from the folder and returns the file to select, without extension, or null
   * when the current image is not in the folder. A null mode only resets the group.
   */
  protected
  File
  updatePageLayeredPaneContent()
  {
    File
    selection = null;

    if (getComponent().getMode() != null)
    {
      // clear map
      clearImagesMap();
      // remove all pages
      getComponent().getPageLayeredPane().removeAllPages();
      getComponent().getPageLayeredPane().revalidate();
      // Resetting the group drops the old name-to-panel links before new panels are registered.
      getComponent().getImpactImageGroup().reset();

      String
      currentImageName = getCurrentImageName();
      // set currentPage
      int idxPage = getFileIndex(currentImageName);
      // An unknown current image still loads the pages from index 0, but nothing is preselected.
      if (idxPage == -1)
      {
        currentImageName = null;
        idxPage = 0;
      }

      int
      start = 0;
      
      List<File>
      listImages = getCurrentImageFiles();
      
      int
      length = listImages.size();
      
      if (length > 0)
      {
    	  // start is the first index of the last full window. For example, 20 files with a window
    	  // of 6 give start 14, so a current index of 18 is pulled back to 14 and the visible
    	  // window shows indices 14 to 19.
    	  start = length - getAppProperties().getNbImageChooserScroll();
      }
      // When the folder holds no more files than one window, start is zero or negative and the
      // index is left unchanged.
      if (start > 0)
      {
    	  if (idxPage > start)
    	  {
    		  idxPage = start;
    	  }
      }

      List<String> allList = toStringList(listImages);
      // Placeholder pages for every file let later pages be inserted at their file index in any
      // order.
      getComponent().getPageLayeredPane().initFakeListPanel(length);
      // The three lists split the files into [0, idx), [idx, idx + window) and the rest. For
      // example, 20 files, idx 14 and window 6 give 14, 6 and 0 entries.
      List<String> firstList = makeFirstList(idxPage, allList, getAppProperties().getNbImageChooserScroll());
      List<String> leftList = makeLeftList(idxPage, allList, getAppProperties().getNbImageChooserScroll());
      List<String> rightList = makeRightList(idxPage, allList, getAppProperties().getNbImageChooserScroll());

      // The visible window loads now; the neighbours are deferred so the popup can show before all
      // images are read.
      loadImagesToPanel(idxPage, firstList, leftList, rightList);

      // set the image name in the title
      if (currentImageName != null)
      {
        // The file name has no extension.
        String
        currentImagePath = getFolderContainsImages().getAbsolutePath() + File.separator + currentImageName;
        // The path has no extension on purpose; callers only use its name as the base name for
        // selection.
        selection = new File(currentImagePath);
      }
    }
    else
    {
      getComponent().getImpactImageGroup().reset();
    }

    // Revalidated in both branches so the pane lays out its new or emptied content.
    getComponent().getPageLayeredPane().revalidate();

    return selection;
  }
  
  /**
   * Keeps the file order, so list positions still equal file indices.
   */
  private
  List<String>
  toStringList(List<File> list)
  {
	  List<String> newList = new ArrayList<>();
	  for (int i=0 ; i<list.size() ; i++)
	  {
		  newList.add(list.get(i).getAbsolutePath());
	  }
	  return newList;
  }

  /**
   * Returns the entries before idx, i.e. [0, idx); the window size does not affect it.
   */
  private
  List<String>
  makeLeftList(int idx, List<String> list, int nbImagesFrame)
  {
	  int start = 0;
	  int end = idx;
	  List<String> newList = new ArrayList<>();
	  newList = generateList(0, end, list);
	  return newList;
  }

  /**
   * Returns up to nbImagesFrame entries from idx, cut at the end of the list.
   */
  private
  List<String>
  makeFirstList(int idx, List<String> list, int nbImagesFrame)
  {
	  int start = idx;
	  int end = idx + nbImagesFrame;
	  if (end > list.size())
	  {
		  end = list.size();
	  }
	  List<String> newList = new ArrayList<>();
	  newList = generateList(start, end, list);
	  return newList;
  }

  /**
   * Returns the entries after the window; when the window reaches the end, start is clamped to the
   * size and the list is empty.
   */
  private
  List<String>
  makeRightList(int idx, List<String> list, int nbImagesFrame)
  {
	  int start = idx + nbImagesFrame;
	  int end = list.size();
	  if (start > end )
	  {
		  start = end;
	  }
	  List<String> newList = new ArrayList<>();
	  newList = generateList(start, end, list);
	  return newList;
  }

  /**
   * Copies the half-open range [start, end); callers keep 0 <= start <= end <= list size.
   */
  private
  List<String>
  generateList(int start, int end, List<String> list)
  {
	  List<String> newList = new ArrayList<>();
	  for (int i=start ; i<end ; i++)
	  {
		  newList.add(list.get(i));
	  }
	  return newList;
  }

  private
  void
  loadImagesToPanel(final int idx, final List<String> firstList, final List<String> leftList, final List<String> rightList)
  {
	  // on charge les images de la page en current
	  putImagesToMap(firstList);
	  // The visible window is placed at idx, its first file index.
	  addImagesToPanel(firstList, idx);
	  // on charge les images de la page precedente
	  if (leftList.size() > 0)
	  {
		  // The earlier images go in at page 0 upward, after the current window is already shown.
		  SwingUtilities.invokeLater(new Runnable()
		  {
		    public
		    void
		    run()
		    {
		    	ImageChooserPopupPr.this.putImagesToMap(leftList);
		    	ImageChooserPopupPr.this.addImagesToPanel(leftList, 0);
		    }
		  });
	  }
	  // on charge les images de la page suivante
	  if (rightList.size() > 0)
	  {
		  SwingUtilities.invokeLater(new Runnable()
		  {
		    public
		    void
		    run()
		    {
		    	ImageChooserPopupPr.this.putImagesToMap(rightList);
		    	// Recomputes the right list's first index the same way makeRightList did, so each
		    	// page lands at its file index.
		    	int start = idx + ACVPresenter.getAppProperties().getNbImageChooserScroll();
		    	ImageChooserPopupPr.this.addImagesToPanel(rightList, start);
		    }
		  });
	  }
  }

  /**
   * Loads every path through ImageProviderManager and overwrites any cached entry for the same
   * path.
   */
  private
  void
  putImagesToMap(List<String> listFiles)
  {
	  for (String path : listFiles)
	  {
		  Image
		  img = ImageProviderManager.createImageFor(path);
		  mapImages.put(path, img);
	  }
  }

  /**
   * Adds one page per cached image from position start and registers it in the group under its
   * base name.
   */
  private
  void
  addImagesToPanel(final List<String> listFiles, int start)
  {
	  for (String path : listFiles)
	  {
		  Image img = mapImages.get(path);
		  if (img != null)
		  {
			  ImpactImageSelectionPanel imgPanel = new ImpactImageSelectionPanel(img);
			  getComponent().getPageLayeredPane().addPage(imgPanel, start);
			  getComponent().getImpactImageGroup().addImageForValue(imgPanel, getBaseName(new File(path)));
			  // start advances only for images that were found, so page positions match file
			  // indices only when every path yields an image.
			  start++;
		  }
	  }
  }

  /**
   * Asks the resource service for the internal image path of the current transducer and parametric
   * piece, and keeps only the file name.
   */
  private
  String
  getTransducerImageName()
  {
    return new File(ResourceService.getDefault().getInternalTransducerImagePath(
            getGlobalContext().getCurrentTransducerNode().getValue(),
            getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue())
    ).getName();
  }

  /**
   * Same lookup for the codeur node's value.
   */
  private
  String
  getCodeurImageName()
  {
    return new File(
            ResourceService.getDefault().getInternalScannerImagePath(
                    getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getValue())
    ).getName();
  }

  /**
   * Same lookup for the sabot of the current transducer.
   */
  private
  String
  getSabotImageName()
  {
    return new File(
            ResourceService.getDefault().getInternalWedgeImagePath(
                    getGlobalContext().getCurrentTransducerNode().getSabotNode().getValue())
    ).getName();
  }

  /**
   * Same lookup for the parametric piece.
   */
  private
  String
  getPieceImageName()
  {
    return new File(
            ResourceService.getDefault().getInternalSpecimenImagePath(
                    getPieceNode().getPieceParametriqueNode().getValue())
    ).getName();
  }

  /**
   * Takes the first png listed in the folder, or falls back to "test.png"; listFiles gives no
   * order guarantee, so "first" depends on the file system.
   */
  private
  String
  getScreenShotImageName()
  {
    String defaultImageFileName = "test.png";
    File   folder               = getFolderContainsImages();
    File[] imagesFiles          = folder.listFiles(screenShotFilter);
    // listFiles returns null when the folder does not exist or cannot be read, which also leads to
    // the fallback name.
    if ((imagesFiles != null) && (imagesFiles.length > 0))
    {
      defaultImageFileName = imagesFiles[0].getName();
    }
    return defaultImageFileName;
  }

  protected
  String
  getCurrentLogoImageName()
  {
    // Returns null here, so the LOGO mode starts with no preselected image.
    return null;
  }

  protected
  String
  getCurrentApplicationImageName()
  {
    // Returns null here, so the APPLICATION_IMAGES mode starts with no preselected image.
    return null;
  }

  ///////////////////////////////////////////////////////////////////////////
  @EventTopicSubscriber(topic = "_ImportImagesPopup_Validate")
  public
  void
  onImportImageValidAction(String topic, Object data)
  {
    if (isActive())
    {
      final
      File
      folder = getFolderContainsImages();

      // Imports into the current mode's folder, wrapping the chosen file as an
      // ApplicationImpactDataFile.
      onImportValider(
              ApplicationImpactDataFile.class,
              LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE,
              getAppProperties().getApplicationRepository().getExternalPath(),
              getComponent().getImportImageBrowsePopup(),
              getComponent().getMessageWaitingPopup(),
              folder);
    }
  }

  /**************************************************************************/
  /*                 Traitement Import (Validation d'un Panel)              */
  /**************************************************************************/
  public static
  boolean
  importImageLogo(String src, String dst)
  {
	  boolean result = false;
	  File sourceFile = Paths.get(src).toFile ();
	  File targetFile = Paths.get(dst).toFile();
	  try
	  {
		  FileUtils.copyFile (sourceFile, targetFile);
		  result = true;
		  LogSettings.printLn(String.format ("File %s successfully copied to %s", sourceFile, targetFile));
	  }
	  catch (Exception e)
	  {
		  LogSettings.printLn(String.format("Failed to copy file %s to %s: %s",
				  sourceFile, targetFile, e));
		  e.printStackTrace();
	  }
	  return result;
  }

  /**
   * Delegates resizing to GeneralInfo.WIDTH by GeneralInfo.HEIGHT to the application's HCM system
   * and returns its success flag.
   */
  public static
  boolean
  importImage(String src, String dst)
  {
	  return getApplication().getHAL().getHCMSystem().resizeImage(src, dst,
			  GeneralInfo.WIDTH, GeneralInfo.HEIGHT, true);
  }

  /**
   * Wraps the selected file in classT, then runs the copy inside a waiting task. Any failure
   * inside the task shows the import error popup, and the second runnable removes the import
   * popup.
   */
  protected
  <T extends AImpactDataFile>
  void
  onImportValider(
          final Class<T>                        classT,
          final IResourcePropertyKey            bundleKeyImport,
          final String                          repositoryDirPath,
          final ImportDataFileBrowsePopup       importPopup,
          final MessageWaitingPopup             waitPopup,
          final File rootDestDir)
  {
    try
    {
      // classT must declare a public constructor taking a File; otherwise the reflection failure
      // is rethrown below as a RuntimeException.
      Constructor<T> constructor = classT.getConstructor(File.class);

      final   T     sourceFile = constructor.newInstance(importPopup.getSelectedFile());
      WaitingTask waitingTask =
              new WaitingTask(
                      getComponent().getMessageWaitingPopup(),
                      createLS(LocalizedResources.General.PopUp.Image.LBL_COPY_INIT),
                      new Runnable()
                      {
                        public
                        void
                        run()
                        {
                          try
                          {
                            String lblMsg = resourceBundle.getString(bundleKeyImport);

                            File dst = rootDestDir;
                            // Creates the destination folder and any missing parents before the
                            // copy.
                            if (!dst.exists())
                            {
                              dst.mkdirs();
                            }
                            waitPopup.setLblProcessing(new _C(String.format(lblMsg, sourceFile.getName())));

                            // Replaces the last extension with .png: "photo.jpg" becomes
                            // "photo.png". A name without a dot makes substring(0, -1) throw,
                            // which ends in the error popup.
                            String dstName = sourceFile.getRootFolder().getName();
                            dstName = dstName.substring(0, dstName.lastIndexOf('.'));
                            dstName = dstName + ".png";

                            // LOGO copies the file unchanged under its new .png name; every other
                            // mode resizes it.
                            if (getComponent().getMode() == ImageChooserPopup.ImageChooserMode.LOGO)
                            {
                              if (!importImageLogo(
                            		  sourceFile.getRootFolder().getCanonicalPath(),
                            		  dst.getCanonicalPath() + File.separator + dstName))
                              {
                                throw new RuntimeException("Echec de conversion de l'image");
                              }
                            }
                            else
                            {
	                              if (!importImage(sourceFile.getRootFolder().getCanonicalPath(),
	                            		  dst.getCanonicalPath() + File.separator + dstName))
	                              {
	                                throw new RuntimeException("Echec de conversion de l'image");
	                              }
                            }

                            // Rebuilds the pages so the new file is listed before it is looked up.
                            updatePageLayeredPaneContent();
                            String
                            fileName = dst.getCanonicalPath() + File.separator + dstName;
                            File file1 = new File(fileName);
                            int idx = getFileIndex(getBaseName(file1));

                            // If the file is filtered out, for example by the excluded-name list,
                            // the lookup fails and the error popup is shown.
                            if (idx == -1)
                            {
                              throw new RuntimeException("File <"+ dstName + "> not found !");
                            }
                            updateImagePanel(idx, file1);
                          }
                          catch (Throwable t)
                          {
                            t.printStackTrace();
                            // The warning popup is shown on the Swing event thread.
                            SwingUtilities.invokeLater(
                                    new Runnable()
                                    {
                                      public
                                      void
                                      run()
                                      {
                                        getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
                                        WarningMessagePopup.getSingleton().setWarningDescription(
                                                createLS(LocalizedResources.General.PopUp.Image.LBL_IMPORT_ERROR)
                                        );
                                      }
                                    }
                            );
                          }
                        }
                      },
                      new Runnable()
                      {
                        public
                        void
                        run()
                        {
                          getFrameImpact().removePanel(importPopup);
                        }
                      }
              );

      // Starts the task built above with its work and completion runnables.
      waitingTask.runTask();
    }
    catch (Throwable t)
    {
      // Only failures before the task runs reach this point, such as the reflection call failing.
      throw new RuntimeException(t);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  private
  PieceNode<Piece>
  getPieceNode()
  {
    // Shortcut to the piece node of the preparation and verification node.
    return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
  }

  ///////////////////////////////////////////////////////////////////////////
  @Override
  protected
  void
  preInitModel()
  {
    // Nothing
  }

  ///////////////////////////////////////////////////////////////////////////
  protected
  int
  getFileIndex(String baseName)
  {

    // Re-lists the folder on each call, so the index reflects the files on disk now.
    List<File>
    files = getCurrentImageFiles();
    // see if the file exist
    if (files.size() > 0)
    {
      File   f;
      for (int index = 0; index < files.size(); index++)
      {
        f = files.get(index);
        // Base names match case-insensitively and the first match wins, so "Photo" finds
        // "photo.png".
        if (getBaseName(f).equalsIgnoreCase(baseName))
        {
          return index;
        }
      }
    }
    // -1 means not found; callers either throw or fall back to page 0.
    return -1;
  }

  protected
  List<File>
  getCurrentImageFiles()
  {
    File
    folder = getFolderContainsImages();

    currentImageFiles = new ArrayList<File>();

    // Only files accepted by defaultImageFilter are listed, so excluded names never get a page or
    // an index.
    File imagesFiles[] = folder.listFiles(defaultImageFilter);
    if (imagesFiles == null || imagesFiles.length <= 0)
    {
      return currentImageFiles;
    }

    for (File f : imagesFiles)
    {
      currentImageFiles.add(f);
    }
    return currentImageFiles;
  }

  ///////////////////////////////////////////////////////////////////////////
  @Override
  protected
  void
  leaveRoutine()
  {
    // Leaving frees the pages and the cached images; entryRoutine rebuilds both.
    getComponent().getPageLayeredPane().removeAllPages();
    clearImagesMap();
  }

  protected
  void
  clearImagesMap()
  {
    // Clears all images
    mapImages.clear();
  }

  /**
   * idx is not used; selection is by the file's base name.
   */
  protected
  void
  updateImagePanel(final int idx, final File file)
  {
    // Deferred on the event queue, so it runs after the neighbour page loads that
    // updatePageLayeredPaneContent queued earlier, and those pages exist by then.
    SwingUtilities.invokeLater(new Runnable()
    {
      public
      void
      run()
      {
        selectImage(getBaseName(file));
      }
    });
  }

  protected
  String
  getBaseName(File file)
  {
    // Strips the directory and the last extension: "/x/photo.png" gives "photo".
    return FilenameUtils.getBaseName(file.getName());
  }

}
