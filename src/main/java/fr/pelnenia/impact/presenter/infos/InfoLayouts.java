package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Scan;

import java.util.List;

import javax.swing.JComponent;

/**
 * Tooltip listing each layout name followed by its defined scans.
 */
public class InfoLayouts extends AInfoTool<LayoutAcquisitionNode, LayoutAcquisition> {

    // initialisation du bundle pour les traductions
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /**
     * Constructeur de la classe InfoLayouts
     *
     * @param activity
     * @param node
     * @param owner
     */
    InfoLayouts(IActivity activity, LayoutAcquisitionNode node, JComponent owner) {
        super(activity, node, owner);
    }

    /**
     * initialise le document avec les éléments selectionnés
     */
    @Override
    protected void listen() {
        add(getModel().getIdNomNode());
        // Watches the list size, so adding or removing layouts refreshes the tooltip.
        add(getModel().getLayoutsNode().getSizeNode());
    }

    /**
     * cree le contenu html contenant les informations à afficher
     *
     * @param sb le string buffer de construction
     * @param LayoutAcquisition le modele de la fenêtre
     */
    @Override
    protected void createBodyResume(StringBuffer sb, LayoutAcquisition LayoutAcquisition,int maxLength) {
        final List<Layout> layoutList = LayoutAcquisition.getLayouts();
        final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        for(Layout layout :layoutList) {
            builder.addPIVText(layout.getNom());
            builder.startTable();
            for(Scan scan : layout.getScans()) {
                // Scans of type UNDEFINED are left out; a layout with only such scans shows its
                // name over an empty table.
                if (scan.getScanType()!=EnumScanType.UNDEFINED) {
                    // Each row reads "<translated scan type> - <gate name>" with an empty value
                    // cell.
                    builder.addFullRow(resourceBundle.getString(CVLangUtils.getBundleKey(scan.getScanType()))
                            + " - "
                            + CVModelUtilities.getGateName(scan.getNumPorte()).getValue(), "");
                    builder.addEndRow();
                }
            }
            builder.finishTable(true);
        }
    }
}
