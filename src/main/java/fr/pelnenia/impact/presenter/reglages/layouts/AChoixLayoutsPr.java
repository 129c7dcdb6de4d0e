/*
 * Abstract base presenter for the layout-choice screens. It fills in the hooks of
 * `UiChoixBaseContextPr` for `LayoutAcquisition` values: info tool, POJO class, folder name and
 * import/export labels. The repository, its external folder and the tree root all come from the
 * display-layout repository in the application properties. The file extension and the browse
 * controller both come from the `LayoutDataFileController` singleton. Subclasses only supply the
 * concrete component type.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.context.LayoutsChoiceContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.LayoutDataFile;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.LayoutsTreeNode;
import fr.pelnenia.impact.gui.reglages.layouts.AChoixLayout;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoLayouts;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseContextPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;

/** Classe abstraite de présentation de l'IHM de choix de layout */
public abstract class AChoixLayoutsPr<C extends AChoixLayout>
        extends
        UiChoixBaseContextPr<C, LayoutAcquisition, LayoutsChoiceContext> {

    /**
     * @param component
     *            composant associé
     */
    public AChoixLayoutsPr(final C component) {
        super(component);
    }

    @Override
    protected Class<? extends AInfoTool<? extends INode<LayoutAcquisition>, LayoutAcquisition>>
            getInfoToolClass() {
        return InfoLayouts.class;
    }

    @Override
    protected void preInitModel() {
        // Nothing to do
    }

    @Override
    protected ImageConverterService<LayoutAcquisition> getImageConverterService() {
        // The converter returns null for every layout, so no image is produced from a layout
        // value.
        return new ImageConverterService<LayoutAcquisition>() {
            @Override
            public Image convertForward(LayoutAcquisition value) {
                return null;
            }
        };
    }

    @Override
    protected String getFolderName() {
        // Constant folder name, used by the base class.
        return "Display";
    }

    @Override
    protected String getRepoFolder() {
        // Same repository as `getRepository`, so the folder and the tree below point at one
        // location.
        return getRepository().getExternalPath();
    }

    @Override
    protected Class<LayoutAcquisition> getPojoClass() {
        return LayoutAcquisition.class;
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(final boolean useFormatDateTime) {
        // Root tree node with no parent, wrapping the repository's root file; the flag only
        // selects the date-time format.
        return new LayoutsTreeNode(null,
                                   new LayoutDataFile<>(getRepository().createRepositoryRootFile()), useFormatDateTime);
    }

    /**
     * Final, so subclasses cannot diverge from the extension the browse controller uses.
     */
    @Override
    protected final String getFileExtension() {
        return LayoutDataFileController.getSingleton().getDefaultExtension();
    }

    /**
     * Final, so every subclass reads and writes the display-layout repository.
     */
    @Override
    protected final IRepository getRepository() {
        return getAppProperties().getDisplayLayoutRepository();
    }

    @Override
    protected IBrowseFileController getBrowseFileController() {
        // Same singleton that supplies the file extension, which keeps browsing and the extension
        // consistent.
        return LayoutDataFileController.getSingleton();
    }

    @Override
    protected IResourcePropertyKey getExportKey() {
        return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_LAYOUT;
    }

    @Override
    protected IResourcePropertyKey getImportKey() {
        return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_LAYOUT;
    }
}
