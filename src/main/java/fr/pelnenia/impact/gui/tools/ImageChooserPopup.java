/*
 * Provides a reusable popup for picking one image from a folder chosen by an ImageChooserMode. The
 * central panel stacks a card panel, which shows either the paged image pane or a no-items label,
 * above a navigation panel built on that same pane. The bottom band holds an import button, a
 * hidden delete button and a hidden checkbox. Components are created by their getters on first
 * use, so each getter always returns the same instance. The image group's selected item, with
 * ".png" appended and placed in the current mode's folder, gives the chosen file's full path, and
 * subclasses override getImportImageBrowsePopup to supply their own import popup.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.sliderButtons.CVPageLayeredPane;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.PageNavigationPanel;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * {@code ImageChooserPopup} is a generic Popup to choose pictures for the application (probe, component,...)
 */
public class ImageChooserPopup extends ACVPopup
{

  //--------------------------------------------------------------------------------------------//
  //                                       Image Chooser Mode
  //--------------------------------------------------------------------------------------------//

  public static final String PN_MODE = "mode";

  /**
   * Each constant resolves its folder anew on every call from the application's properties, so a
   * changed path is picked up without recreating the popup. CODEUR, SABOT, TRANSDUCER and PIECE
   * read their repository's external images path, while SCREENSHOTS, LOGO and APPLICATION_IMAGES
   * read the repository's external path.
   */
  public static enum ImageChooserMode
  {

    CODEUR {
      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getScannerRepository().getExternalImagesPath());
      }
    },

    SABOT {
      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getWedgeRepository().getExternalImagesPath());
      }
    },

    TRANSDUCER {
      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getProbeRepository().getExternalImagesPath());
      }
    },

    PIECE {
      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getComponentRepository()
            .getExternalImagesPath());
      }
    },

    SCREENSHOTS {

      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath());
      }
    },

    LOGO {

      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getLogoRepository().getExternalPath());
      }
    },
    APPLICATION_IMAGES {
      @Override
      public File getFolderContainsImages()
      {
        return new File(GekkoUtil.getApplication().getAppProperties().getHomeImageRepository().getExternalPath());
      }
    };

    public abstract File getFolderContainsImages();
  }

  /**
   * Keys for the two cards of the page container: FILLED holds the paged image pane and EMPTY
   * holds the no-items label.
   */
  public static enum PageMode
  {
    EMPTY, FILLED;
  }

  /**
   * Starts as CODEUR until setMode is called, and decides which folder getSelectedFileAbsolutePath
   * resolves against.
   */
  private ImageChooserMode  mode = ImageChooserMode.CODEUR;

  private ImpactImageGroup<String> impactImageGroup;
  private CVCardPanel<PageMode> pageLayeredPaneContainer;

  /**
   * Protected so that subclasses can fill it with their own import popup type when they override
   * getImportImageBrowsePopup.
   */
  protected ImportImageBrowsePopup importImageBrowsePopup;
  private JButton                  btnImport;
  private JButton                  btnDelete;
  private MessageWaitingPopup      messageWaitingPopup;

  /** Checkbox for unlinked images, hidden by default */
  private ACVCheckBox              boxLink;

  // --------------------------------------------------------------------------------------------//
  // ##CONSTRUCTOR##
  // --------------------------------------------------------------------------------------------//

  /**
   * Initialise tous les composants graphiques de la fenêtre.
   */
  public ImageChooserPopup()
  {
    super(createLS(LocalizedResources.General.PopUp.Image.LBL_TITLE_CHOOSER), 330);
    initComponents();
  }

  // --------------------------------------------------------------------------------------------//
  // ##DRAW##
  // --------------------------------------------------------------------------------------------//

  /**
   * Construit tous les panels disponibles dans cette classe; initialisation.
   */
  private void initComponents()
  {
    // One 512-pixel column and two rows, 130 pixels for the image pages and 32 for the navigation
    // bar, with zero weights in both directions.
    int[] cols = { 512 }, rows = { 130, 32 };

    double[] cws = { 0 }, rws = { 0, 0 };

    getCentralPanel().setBorder(new EmptyBorder(18, 0, 0, 0));
    getCentralPanel().setEmptyInsets();
    getCentralPanel().setLayout(cols, rows, cws, rws);

    JLabel lblNoItems = createLabelParameter(createLS(LocalizedResources.General.PopUp.Image.LBL_NO_ITEMS));
    {
      getPageLayeredPaneContainer().add(getPageLayeredPane(), PageMode.FILLED);
      getPageLayeredPaneContainer().add(lblNoItems, PageMode.EMPTY);
    }

    // addComponent takes the column then the row, so the navigation panel sits in row 1, under the
    // image container.
    getCentralPanel().addComponent(getPageLayeredPaneContainer(), 0, 0);
    getCentralPanel().addComponent(getPageNavigationPanel(), 0, 1);

    // Insets of 18 pixels on top, left and bottom and none on the right; the import button, delete
    // button and checkbox are added left in that order.
    getBottomLeftButtonBand().setDefaultInsets(new Insets(18, 18, 18, 0));
    getBottomLeftButtonBand().getRow(0).addLeft(getBtnImport());
    getBottomLeftButtonBand().getRow(0).addLeft(getBtnDelete());
    getBottomLeftButtonBand().getRow(0).addLeft(getBoxLink());
  }

  /**
   * Get the checkbox box Link.
   */
  public ACVCheckBox getBoxLink()
  {
    if (boxLink == null)
    {
      boxLink = factory.createCheckBox(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNLINKED_IMAGES), 0);
      // Hidden from creation, so it only shows once a caller makes it visible.
      boxLink.setVisible(false);
    }
    return boxLink;
  }

  public CVCardPanel<PageMode> getPageLayeredPaneContainer()
  {
    if (pageLayeredPaneContainer == null)
    {
      pageLayeredPaneContainer = new CVCardPanel<PageMode>();
      pageLayeredPaneContainer.setOpaque(false);
      pageLayeredPaneContainer.setBorder(new EmptyBorder(0, 0, 18, 0));
      // Minimum and preferred sizes are both 512 by 120, matching the layout column; the 18-pixel
      // bottom border lies inside that height, leaving 102 pixels for the card content.
      pageLayeredPaneContainer.setMinimumSize(new Dimension(512, 120));
      pageLayeredPaneContainer.setPreferredSize(new Dimension(512, 120));
    }
    return pageLayeredPaneContainer;
  }

  public PageNavigationPanel getPageNavigationPanel()
  {
    if (pageNavigationPanel == null)
    {
      // Built around the same pane that the FILLED card shows, so it acts on the images displayed
      // above it.
      pageNavigationPanel = new PageNavigationPanel(getPageLayeredPane());
      // The scroll count is read from the application properties once, when the panel is first
      // created.
      pageNavigationPanel.setNbImageScroll(GekkoUtil.getApplication().getAppProperties().getNbImageChooserScroll());
      pageNavigationPanel.setMaximumSize(new Dimension(512, 32));
    }
    return pageNavigationPanel;
  }

  private CVPageLayeredPane pageLayeredPane;
  private PageNavigationPanel pageNavigationPanel;

  @Override
  public CVPageLayeredPane getPageLayeredPane()
  {
    if (pageLayeredPane == null)
    {
      pageLayeredPane = new CVPageLayeredPane(3, false, false, true);
    }
    return pageLayeredPane;
  }

  // --------------------------------------------------------------------------------------------//
  // ##PUBLIC METHODS##
  // --------------------------------------------------------------------------------------------//

  public ImageChooserMode getMode()
  {
    return mode;
  }

  public void setMode(ImageChooserMode mode)
  {
    // The old value is captured before assignment so listeners get both values under PN_MODE;
    // setting the mode already held fires nothing, and the identity check is exact for enum
    // constants.
    ImageChooserMode oldMode = this.mode;
    if (this.mode != mode)
    {
      this.mode = mode;
      firePropertyChange(PN_MODE, oldMode, mode);
    }
  }

  public ImpactImageGroup<String> getImpactImageGroup()
  {
    if (impactImageGroup == null)
    {
      impactImageGroup = new ImpactImageGroup<String>();
    }
    return impactImageGroup;
  }

  /**
   * Gets the selected file.
   * 
   * @return the selected file
   */
  public File getSelectedFile()
  {
    // The selected item is treated as a name without extension: an item "probe1" gives the
    // relative file "probe1.png".
    return new File(getImpactImageGroup().getSelectedItem() + ".png");
  }

  /**
   * Gets the selected file absolute path.
   * 
   * @return the selected file absolute path
   */
  public File getSelectedFileAbsolutePath()
  {
    // Only the name part of getSelectedFile is kept and put under the current mode's folder, so
    // "probe1" in CODEUR mode becomes the scanner repository's external images path plus
    // "probe1.png".
    return new File(mode.getFolderContainsImages(), getSelectedFile().getName());
  }

  //--------------------------------------------------------------------------------------------//
  //                                       Image Panel Contener
  //--------------------------------------------------------------------------------------------//
  /**
   * {@code PageLayeredPaneContainer} is a card panel drawing a shadow gradient along its bottom edge.
   */
  private class PageLayeredPaneContainer extends CVCardPanel<PageMode>
  {

    // --------------------------------------------------------------------------------------------//
    // ##INSTANCE FIELDS##
    // --------------------------------------------------------------------------------------------//

    private BufferedImage       shadowImage;
    /**
     * Height in pixels of the shadow band drawn along the bottom edge.
     */
    private final int           shadowHeight = 7;

    // --------------------------------------------------------------------------------------------//
    // ##PRIVATE METHOD##
    // --------------------------------------------------------------------------------------------//

    private BufferedImage getShadowImage()
    {
      if (shadowImage == null)
      {
        // Built at the panel's width on the first call and reused on later paints; BufferedImage
        // rejects a zero width, so the panel must already have a size.
        shadowImage = new BufferedImage(getWidth(), shadowHeight, BufferedImage.TYPE_INT_ARGB);

        final Graphics2D g2d = shadowImage.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        // A vertical gradient from fully transparent at the top to black with alpha 65 of 255 at
        // the bottom.
        final LinearGradientPaint paint =
            new LinearGradientPaint(0f, 0f, 0f, shadowImage.getHeight(), new float[] { 0, 1 }, new Color[] {
                new Color(0, 0, 0, 0), new Color(0, 0, 0, 65) });

        g2d.setPaint(paint);
        g2d.fillRect(0, 0, shadowImage.getWidth(), shadowImage.getHeight());

        // Releases the graphics context once the gradient is drawn into the cached image.
        g2d.dispose();
      }
      return shadowImage;
    }

    // --------------------------------------------------------------------------------------------//
    // ##PUBLIC METHODS##
    // --------------------------------------------------------------------------------------------//

    @Override
    public void paint(Graphics g)
    {
      super.paint(g);
      // Drawn after super.paint so the shadow covers the children, and placed so that its bottom
      // meets the panel's bottom: at a height of 120 it starts at y 113.
      g.drawImage(getShadowImage(), 0, getHeight() - getShadowImage().getHeight(), null);
    }

  }

  @Override
  protected boolean isSingleton()
  {
    return false;
  }

  // --------------------------------------------------------------------------------------------//
  // ##GETTERS##
  // --------------------------------------------------------------------------------------------//
  /**
   * Getter on the Import Popup.
   */
  public ImportImageBrowsePopup getImportImageBrowsePopup()
  {
    if (importImageBrowsePopup == null)
    {
      // The base chooser uses the plain import popup; each subclass overrides this getter to
      // create its own type in the same field.
      importImageBrowsePopup = new ImportImageBrowsePopup();
    }
    return importImageBrowsePopup;
  }

  /**
   * Returns the button Import.
   */
  public JButton getBtnImport()
  {
    if (btnImport == null)
    {
      btnImport = createSmallIconButton(IconResources.FileFolderPopup.Import);
    }
    return btnImport;
  }

  /**
   * Returns the button Delete.
   */
  public JButton getBtnDelete()
  {
    if (btnDelete == null)
    {
      btnDelete = createSmallIconButton(IconResources.CentralPanel.Button.Delete);
      // The delete button starts hidden, so it only shows once a caller makes it visible.
      btnDelete.setVisible(false);
    }
    return btnDelete;
  }

  /**
   * Returns the message waiting popup, created on first use.
   */
  public MessageWaitingPopup getMessageWaitingPopup()
  {
    if (messageWaitingPopup == null)
    {
      messageWaitingPopup = new MessageWaitingPopup();
    }
    return messageWaitingPopup;
  }

}
