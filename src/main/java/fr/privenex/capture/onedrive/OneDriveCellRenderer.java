/*
 * Renders each file row of the browse list with an extra right-hand label showing the file's
 * OneDrive state icon. Each render call reads the current uploaded, synchronized and
 * unsynchronized path lists from the CaptureOneDrive singleton and resets the label. It then shows
 * the label only when CaptureOneDriveUtil finds a matching icon.
 */
package fr.privenex.capture.onedrive;

import priroVio.gui.images.IconFactory;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.accueil.BrowseCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Classe de rendu des cellules de JList utilisée par le parcours de fichier Browse.
 */
public class OneDriveCellRenderer extends BrowseCellRenderer {

    /**
     * Created lazily by getLblOneDrive and reused for every row.
     */
    private JLabel lblOneDrive;

    /**
     * Constructeur
     */
    public OneDriveCellRenderer(IBrowseFileController browseCellController) {
        super(browseCellController);
    }

    /*******************************************************************************************************************
     * Methods
     ******************************************************************************************************************/

    /**
     * Initialisation des composants
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        add(getLblOneDrive(), BorderLayout.EAST);
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends File> list, File value, int index, boolean isSelected, boolean cellHasFocus) {
        Component cp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The same renderer component paints every row, so the label is hidden first; otherwise a
        // previous row's icon would stay visible on a file with no OneDrive state.
        getLblOneDrive().setVisible(false);
        // The three lists are read from the nodes on each call, so every row reflects the latest
        // published state.
        CaptureOneDriveUtil.getOneDriveIcon(value,
                CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(),
                CaptureOneDrive.getInstance().getOneDriveFileSynchronizedNode().getValue(),
                CaptureOneDrive.getInstance().getOneDriveFileUnSynchronizedNode().getValue()).ifPresent(r -> {
            getLblOneDrive().setVisible(true);
            getLblOneDrive().setIcon(IconFactory.getSingleton().getIcon(r));
        });
        return cp;
    }

    private JLabel getLblOneDrive() {
        if (lblOneDrive == null) {
            lblOneDrive = new JLabel();
            lblOneDrive.setVisible(false);
        }
        return lblOneDrive;
    }
}
