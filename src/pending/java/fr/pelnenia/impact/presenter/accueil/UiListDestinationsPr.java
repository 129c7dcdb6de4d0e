/*
 * Lists the file-system roots usable as export destinations each time the panel is entered,
 * leaving out the drive that holds the external repository, and switches the panel between a
 * device list and a no-device card.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.accueil.UiListDestinations;
import fr.pelnenia.impact.presenter.tools.APresenter;

import java.io.File;

import javax.swing.DefaultListModel;

public class UiListDestinationsPr extends APresenter<UiListDestinations> {

    public UiListDestinationsPr(IGlobalContext context, UiListDestinations component) {
        super(context, component);
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        actualiserListDisks();
    }

    private void actualiserListDisks(){
        // The first three characters of the repository path are taken as its drive root, for
        // example E:\ for a path starting with E:\; the path must be at least three characters
        // long.
        File impactRepository = new File(getAppProperties().getExternalRepositoryPath().substring(0, 3));

        File[] allRoots = File.listRoots();
        final DefaultListModel<File> filesModel = new DefaultListModel<>();
        for (File file : allRoots) {
            // Case is ignored when comparing, so the repository drive is excluded however it is
            // written; roots that are not directories are skipped.
            if (file.isDirectory() && !impactRepository.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                filesModel.addElement(file);
            }
        }

        getComponent().getRootFilesList().setModel(filesModel);
        // Validation is enabled and the first root preselected only when at least one root
        // remains.
        if (filesModel.getSize() > 0) {
            getComponent().getBtnValider().setEnabled(true);
            getComponent().getRootFilesList().setSelectedIndex(0);

            getComponent().getCardPanel().setSelectedItem(UiListDestinations.DestinationMode.DEVICES_AVAILABLE);
        } else {
            getComponent().getBtnValider().setEnabled(false);
            getComponent().getCardPanel().setSelectedItem(UiListDestinations.DestinationMode.NO_DEVICE_AVAIBLE);
        }
    }

    @Override
    protected void validateModel() {

    }

    @Override
    protected void preInitModel() {

    }

}
