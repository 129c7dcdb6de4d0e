/*
 * Handles the button that resets the equipment libraries from their factory copies. The button's
 * topic opens a popup panel, and its No, Yes and Cancel buttons publish topics handled by the
 * subscriber methods here. Cancel only closes the popup. Yes and No both close it and start a
 * reset: Yes deletes each user library before copying, while No copies without deleting. The reset
 * runs on a new thread while the frame is in processing mode, and processing mode ends through a
 * task queued on the Swing event thread.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.system;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefRepository;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class  UiPrefRepositoryPr extends AContextPresenter<UiPrefRepository, PreferencesContext> {

    public UiPrefRepositoryPr(UiPrefRepository component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        //Repository equipment
        addAction("Home_GeneralSettings_RepositoryEquipementReinit", getComponent().getEquipmentReinitButton());
        // Each string passed to addAction must equal the topic of one @EventTopicSubscriber method
        // below, so renaming a topic means changing both places.
        addAction("Home_GeneralSettings_RepositoryEquipementReinitNo", getComponent().getRepositoryEquipmentReinitPopup().getBtnNo());
        addAction("Home_GeneralSettings_RepositoryEquipementReinitYes", getComponent().getRepositoryEquipmentReinitPopup().getBtnYes());
        addAction("Home_GeneralSettings_RepositoryEquipementReinitCancel", getComponent().getRepositoryEquipmentReinitPopup().getBtnCancel());

        }



    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinit")
    public void onRepositoryEquipementReinit(String topic, Object data) {
        // Only shows the popup; no files are touched until one of the popup buttons is pressed.
        getFrameImpact().putPanel(getComponent().getRepositoryEquipmentReinitPopup());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinitNo")
    public void onRepositoryEquipementReinitNo(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRepositoryEquipmentReinitPopup());

        // Passes false, so reinitDirectory skips the delete step and runs only the copy.
        reinitRepository(false);
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinitYes")
    public void onRepositoryEquipementReinitYes(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRepositoryEquipmentReinitPopup());

        // Passes true, so each user library directory is deleted before its factory copy is
        // written.
        reinitRepository(true);
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinitCancel")
    public void onRepositoryEquipementReinitCancel(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRepositoryEquipmentReinitPopup());
    }

    private void reinitRepository(final boolean deleteBefore) {
        // Enters processing mode before the worker starts. The finally block in the worker ends
        // it, so every started reset is paired with one exit.
        getFrameImpact().enterProcessingMode();
        // Runs the copy on a separate thread so the caller returns at once instead of waiting on
        // disk work.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    reinitRepositoryInternal(deleteBefore);
                } finally {
                    // The worker is not the Swing event thread, so the frame change is queued
                    // there with invokeLater.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Reached whether the copy returns normally or throws.
                            getFrameImpact().exitProcessingMode();
                        }
                    });
                }
            }
        });
        t.start();
    }

    private void reinitRepositoryInternal(boolean deleteBefore) {
        // Returns early when the external factory repository path does not exist on disk. It only
        // logs, and the worker's finally block still leaves processing mode.
        if(!(new File(getAppProperties().getFactoryRepository().getExternalRepositoryPath()).exists())) {
            LogSettings.printLn("These function works only with Capture version (PC, PCDev or .cap)");
            return;
        }

        // Five pairs are set up, each with a factory source path and the matching user library
        // path: specimen, transducer, coder, material and wedge.
        File specimenLibraryFactoryFile = new File(getAppProperties().getFactoryRepository().getSpecimenLibraryPath());
        File specimenLibraryFile = new File(getAppProperties().getSpecimenLibraryPath());
        File transducerLibraryFactoryFile = new File(getAppProperties().getFactoryRepository().getTransducerLibraryPath());
        File transducerLibraryFile = new File(getAppProperties().getTransducerLibraryPath());
        File coderLibraryFactoryFile = new File(getAppProperties().getFactoryRepository().getCoderLibraryPath());
        File coderLibraryFile = new File(getAppProperties().getCoderLibraryPath());
        File materialLibraryFactoryFile = new File(getAppProperties().getFactoryRepository().getMaterialLibraryPath());
        File materialLibraryFile = new File(getAppProperties().getMaterialLibraryPath());
        File wedgeLibraryFactoryFile = new File(getAppProperties().getFactoryRepository().getWedgeLibraryPath());
        File wedgeLibraryFile = new File(getAppProperties().getWedgeLibraryPath());

        try {
            // Libraries are reset one at a time in this order. An IOException stops the remaining
            // ones, so for example a failure on the coder library leaves the material and wedge
            // libraries untouched.
            reinitDirectory(deleteBefore, specimenLibraryFactoryFile, specimenLibraryFile);
            reinitDirectory(deleteBefore, transducerLibraryFactoryFile, transducerLibraryFile);
            reinitDirectory(deleteBefore, coderLibraryFactoryFile, coderLibraryFile);
            reinitDirectory(deleteBefore, materialLibraryFactoryFile, materialLibraryFile);
            reinitDirectory(deleteBefore, wedgeLibraryFactoryFile, wedgeLibraryFile);

        } catch (IOException e) {
            // Rethrows the IOException unchecked. It leaves the worker's run method after the
            // finally block has queued the exit from processing mode.
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the destination first only when asked, then copies the whole factory directory into
     * it.
     */
    private void reinitDirectory(boolean deleteBefore, File src, File dst) throws IOException {
        if(deleteBefore) {
            ImpactIOUtils.deleteDirectory(dst);
        }
        ImpactIOUtils.copyDirectory(src, dst);
    }


    @Override
    protected void entryRoutine() {
    }


    @Override
    protected void preInitModel() {
    }


    @Override
    protected PreferencesContext createContext() {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
    }


}
