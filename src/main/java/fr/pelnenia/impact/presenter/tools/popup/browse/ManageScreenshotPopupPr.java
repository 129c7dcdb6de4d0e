/*
 * Backs a popup that lists the .png screenshots of the screenshot repository and lets the user
 * select, delete, rename or export them. install links each button to an event topic, and the
 * @EventTopicSubscriber handlers below react to those topics. It also binds the select-all
 * checkbox and the trash, export and edit buttons to nodes computed from the slideshow panel's
 * item selection node, and starts a watcher that refreshes the panel when the screenshot directory
 * changes. Selection is stored as a list of indexes into the panel's item list, so refreshes and
 * renames always clear it. Export is a two-step flow: files that clash at the destination are
 * collected in alreadyExistingFiles, then copied again with overwrite after confirmation, or
 * dropped on cancel.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportScreenshotBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowItem;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ManageScreenshotPopupPr extends ACVPresenter<ManageScreenshotPopup>{
    
    /**
     * Source files that the first export pass could not copy because the destination already had
     * them. Filled by the export task, read by the overwrite-validate task, and cleared by that
     * task's second Runnable or by the overwrite cancel handler, so state carries from one export
     * step to the next.
     */
    private final List<File> alreadyExistingFiles = new ArrayList<>();
    /**
     * Lazily built by its getter; true when at least one item is selected, and drives the enabled
     * state of the trash and export buttons.
     */
    private INode<Boolean> widgetConstraint_multiselection_enabled_node = null;
    /**
     * Lazily built by its getter; true only when exactly one item is selected, and drives the edit
     * (rename) button.
     */
    private INode<Boolean> widgetConstraint_monoselection_enabled_node = null;
    /**
     * External node set only by updateChkBoxSelectAll; drives the visibility of the select-all
     * checkbox.
     */
    private INode<Boolean> checkboxSelectAll_visible_node = null;
    /**
     * Watches the screenshot repository directory; created and started at the end of install.
     */
    private FileSystemWatcher fswScreenshotDir;
    
    public ManageScreenshotPopupPr(ManageScreenshotPopup component) {
        super(component);
    }
    
    /**
     * Registers button actions, selection-driven bindings and the directory watcher; runs once,
     * before any handler here can react to a topic.
     */
    @Override
    public void install(){
        super.install();
        // Each topic string must match the topic of an @EventTopicSubscriber handler below for the
        // button to have an effect.
        addAction("Home_ManageScreenshotPopup_Ok", getComponent().getBtnOk());
        addAction("Home_ManageScreenshotPopup_Export", getComponent().getExportButton());
        addAction("Home_ManageScreenshotPopup_Delete", getComponent().getTrashButton());
        addAction("Home_ManageScreenshotPopup_Rename", getComponent().getEditButton());
        addAction("Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Valid", getComponent().getRenameOverwritePopup().getBtnOk());
        addAction("Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Cancel", getComponent().getRenameOverwritePopup().getBtnCancel());
        addAction("Home_ManageScreenshotPopup_ExportOverwritePopup_Validate", getComponent().getExportOverridePopup().getBtnOk());
        addAction("Home_ManageScreenshotPopup_ExportOverwritePopup_Cancel", getComponent().getExportOverridePopup().getBtnCancel());
        addAction("Home_ManageScreenshotPopup_RenameScreenshotPopup_Validate", getComponent().getRenameFilePopup().getBtnOk());
        addAction("Home_ManageScreenshotPopup_RenameScreenshotPopup_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
        addAction("Home_ManageScreenshotPopup_DeleteScreenshotPopup_Validate", getComponent().getDeletePopup().getBtnOk());
       
        // The checkbox's selected state follows the selection node: false when the node value is
        // null, otherwise the panel's isAllSelected. The node value itself is ignored by
        // convertForward and only acts as the change trigger.
        addSynchro(getItemSelectionNode().createUniSynchro(getComponent().getSelectAllCheckbox(), "selected", new AForwardConverterWithNullSource<SlideshowPanel.ListSlideshowItem, Boolean>() {
            
            @Override
            public Boolean getValueIfSourceNull() {
                return false;
            }
            
            @Override
            public Boolean convertForward(SlideshowPanel.ListSlideshowItem value) {
                return getComponent().getSlideshowPanel().isAllSelected();
            }
        }));
        
        // Reacts to the checkbox changing state. Checking it marks every unselected item and
        // appends its index. Unchecking clears everything only when all items were selected,
        // because onSelectScreenshot also unchecks the box programmatically. With 5 items all
        // selected, deselecting one leaves 4 selected; the resulting setSelected(false) fires this
        // listener, and 4 != 5 keeps the other four selected.
        getComponent().getSelectAllCheckbox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Position in the item list, stored as the selection index; incremented for every
                // item, selected or not, so it stays aligned with the list.
                int i = 0;
                boolean isSelected = getComponent().getSelectAllCheckbox().isSelected();
                if (isSelected) {
                    for (SlideshowItem si : getComponent().getSlideshowPanel().getSlideshowItemList()) {
                        if (!si.isSelected()) {
                            getComponent().getSlideshowPanel().getSelelectedItem().add(i);
                            si.setSelected(isSelected);
                        }
                        i++;
                    }
                }
                if (!isSelected && getItemSelectionNode().getValue().size() == getComponent().getSlideshowPanel().getSlideshowItemList().size()) {
                    getComponent().getSlideshowPanel().getSelelectedItem().clear();
                    for (SlideshowItem si : getComponent().getSlideshowPanel().getSlideshowItemList()) {
                        si.setSelected(isSelected);
                    }
                }
                // Invalidating makes the compute nodes and the checkbox synchro re-read the new
                // selection.
                getItemSelectionNode().invalidate();
            }
        });
        
        // Button enabled states follow the selection count through the two compute nodes.
        addSynchro(getWidgetConstraint_multiselection_enabled_node().createUniSynchro(getComponent().getTrashButton(),          "enabled"));
        addSynchro(getWidgetConstraint_multiselection_enabled_node().createUniSynchro(getComponent().getExportButton(),         "enabled"));
        addSynchro(getWidgetConstraint_multiselection_enabled_node().createUniSynchro(getComponent().getTrashButton(),          "enabled"));
        addSynchro(getWidgetConstraint_monoselection_enabled_node().createUniSynchro(getComponent().getEditButton(),            "enabled"));
        
        // The checkbox is shown only when the visibility node is true, which updateChkBoxSelectAll
        // sets from the directory contents.
        addSynchro(getCheckboxSelectAll_visible_node().createUniSynchro(getComponent().getSelectAllCheckbox(),                          "visible"));
        
        try {
            // The repository directory is created if absent so the watcher has a path to watch;
            // File.mkdir creates only the last path element.
            File screenshotLibraryPath = new File(getAppProperties().getScreenshotRepository().getExternalPath());
            if(!screenshotLibraryPath.exists()) {
                screenshotLibraryPath.mkdir();
            }
            // The watcher callback is posted with invokeLater so the panel update runs on the
            // Swing event thread. Selection is cleared after the refresh because it is stored as
            // indexes that may no longer point to the same items.
            fswScreenshotDir = new FileSystemWatcher(getAppProperties().getScreenshotRepository().getExternalPath(), () -> {
                SwingUtilities.invokeLater(() -> {
                    refreshPanel();
                    clearSelection();
                });
            });
            fswScreenshotDir.start();
        } catch (IOException e) {
            // An IOException from creating or starting the watcher is rethrown unchecked, so
            // install fails rather than continuing without a watcher.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Visible only when the directory holds at least one .png file. getScreenshotFiles returns an
     * empty array, not null, when the directory cannot be listed.
     */
    private void updateChkBoxSelectAll() {
        File[] screenshot = getScreenshotFiles();
        getCheckboxSelectAll_visible_node().setValue((screenshot != null && screenshot.length >0));
    }
    
    /**
     * Unchecks the box first; its listener clears items only if all were selected.
     * clearSelectedItem then empties the selection in every case, and the final invalidate
     * disables the selection-driven buttons.
     */
    private void clearSelection() {
        getComponent().getSelectAllCheckbox().setSelected(false);
        getComponent().getSlideshowPanel().clearSelectedItem();
        getComponent().getSlideshowPanel().getItemSelectionNode().invalidate();
    }
    
    private void refreshPanel() {
        getComponent().getSlideshowPanel().updateSize();
    }
    
    /**
     * Keeps only entries whose name ends with ".png", compared case-sensitively, so "shot.PNG" is
     * skipped. listFiles returns null when the path is not a readable directory, and that case
     * becomes an empty array.
     */
    private static File[] getScreenshotFiles() {
        File screenshotDir = new File(getAppProperties().getScreenshotRepository().getExternalPath());
        File[] list = screenshotDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File arg0) {
                return arg0.getName().endsWith(".png");
            }
        });
        return list == null ? new File[0] : list;
    }
    
    /**
     * The node recomputes when the selection node is invalidated because of the dependency added
     * below. For example, 0 selected gives false and 3 selected gives true.
     */
    private INode<Boolean> getWidgetConstraint_multiselection_enabled_node() {
        if(widgetConstraint_multiselection_enabled_node == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    return getComponent().getSlideshowPanel().getItemSelectionNode().getValue().size() > 0;
                }
            };
            result.addDependency(getComponent().getSlideshowPanel().getItemSelectionNode());
            widgetConstraint_multiselection_enabled_node = result;
        }
        return widgetConstraint_multiselection_enabled_node;
    }
    
    /**
     * Requires exactly one selected item, so with 2 selected the rename button is disabled; the
     * rename handlers read only the first item.
     */
    private INode<Boolean> getWidgetConstraint_monoselection_enabled_node() {
        if(widgetConstraint_monoselection_enabled_node == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    return getComponent().getSlideshowPanel().getItemSelectionNode().getValue().size() ==1;
                }
            };
            result.addDependency(getComponent().getSlideshowPanel().getItemSelectionNode());
            widgetConstraint_monoselection_enabled_node = result;
        }
        return widgetConstraint_monoselection_enabled_node;
    }
    
    /**
     * Created once with an initial value of false, which hides the checkbox until entryRoutine has
     * checked the directory.
     */
    private INode<Boolean> getCheckboxSelectAll_visible_node() {
        if(checkboxSelectAll_visible_node == null) {
            
            checkboxSelectAll_visible_node = NodeFactory.getInstance().createExternalNode(false);
        }
        return checkboxSelectAll_visible_node;
    }

    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_Ok")
    public void onManageScreenshotPopupOk(String topic, Object data){
        //L'evenement onManageScreenShotPopupOk se produit lorsque
        //L'utilisateur clique sur le bouton ok de la popup de gestion des captures d'écran
        getFrameImpact().removePanel(getComponent());
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_Export")
    public void onManageScreenshotPopupExport(String topic, Object data){
        //L'evenement onManageScreenshotPopupExport se produit lorsque
        //L'utilisateur clique sur le bouton d'export ; ouvre la popup de choix du répertoire de destination
        getFrameImpact().putPanel(getComponent().getScreenshotExportBrowsePopup());
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_Delete")
    public void onManageScreenshotPopupDelete(String topic, Object data){
        //L'evenement onManageScreenShotPopupDelete se produit lorsque
        //L'utilisateur clique sur l'icône de la poubelle dans le popup pour supprimer des images sélectionnées.
        List<File> listFile = getSelectedFile();
        // Builds the file-name summary for the delete message, in selection-index order. One file
        // gives "a.png"; two give "a.png, b.png"; three or more give the first and the last, as in
        // "a.png, ... , d.png"; an empty selection gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (listFile.size() >= 2) {
            builder.append(listFile.get(0).getName());
            if (listFile.size() > 2) {
                builder.append(", ... , ");
            } else {
                builder.append(", ");
            }
            builder.append(listFile.get(listFile.size() - 1).getName());
        } else if (listFile.size() == 1) {
            builder.append(listFile.get(0).getName());
        }
        // The summary fills the argument of the localized delete message before the confirmation
        // popup is shown.
        getComponent().getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(getBundle(), LocalizedResources.General.PopUp.Browse.MSG_DELETE_FIELD, builder.toString()));
        getFrameImpact().putPanel(getComponent().getDeletePopup());
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_DeleteScreenshotPopup_Validate")
    public void onDeleteScreenshotValidate(String topic, Object data){
        //L'evenement onDeleteScreenshotValidate se produit lorsque
        //L'utilisateur clique sur OK dans la delete Popup
        //Une ou plusieurs images seront supprimées.
        getComponent().getSlideshowPanel().deleteSelectedFile();
        // Unchecks select-all after the deletion so the box does not stay checked over the
        // remaining items.
        getComponent().getSelectAllCheckbox().setSelected(false);
        getFrameImpact().removePanel(getComponent().getDeletePopup());
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_Rename")
    public void onManageScreenshotPopupRename(String topic, Object data) {
        //L'evenement onManageScreenshotPopupRename se produit lorsque
        //L'utilisateur clique sur le bouton d'édition du nom d'une image.
        if (getItemSelectionNode().getValue() == null) {
            // A null selection value is logged and the rename popup is not opened.
            LogSettings.printLn("No file selected; Can not rename !");
            return;
        }
        IBrowseFileController browseFileController = ImageImpactFileController.getSingleton();
        // The extension is fixed to ".png", and the editable name is the first selected item's
        // undecorated name. Only one item can be selected here because the edit button needs
        // exactly one.
        getComponent().getRenameFilePopup().setFileExtension(".png");
        getComponent().getRenameFilePopup().setFilename(browseFileController.getNameWithoutDecoration(getItemSelectionNode().getValue().get(0).getImageFile()));
        getFrameImpact().putPanel(getComponent().getRenameFilePopup());
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_RenameScreenshotPopup_Validate")
    public void onRenameScreenshotValidate(String topic, Object data) {
        //L'evenement onRenameScreenshotValidate se produit lorsque
        //L'utilisateur clique sur le bouton ok de la popup d'édition du nom d'une image.
        if (getItemSelectionNode().getValue() == null) {
            LogSettings.printLn("Can not rename file or folder (no selection)");
            return;
        }
        // Only the first selected item is renamed; the new name is the user's text plus the fixed
        // extension set when the popup opened.
        SlideshowItem slideshowItem = getItemSelectionNode().getValue().get(0);
        
        String newName = getComponent().getRenameFilePopup().getFileName() + getComponent().getRenameFilePopup().getFileExtension();
        
        String smallImageFolder = getComponent().getSlideshowPanel().getSmallImageRootFolder();
        String imageFolder = getComponent().getSlideshowPanel().getImageRootFolder();
        
        // The rename popup is closed before renaming so the overwrite popup can replace it. Its
        // fields keep their text for the overwrite handler.
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
        
        // Renames without overwriting. A true result refreshes the panel and clears the
        // index-based selection; a false result opens the overwrite confirmation instead.
        if (slideshowItem.renameFileTo(newName, smallImageFolder, imageFolder, false)) {
            refreshPanel();
            clearSelection();
            
        } else {
            //put Overwrite message
            getFrameImpact().putPanel(getComponent().getRenameOverwritePopup());
        }
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Valid")
    public void onManageScreenshotPopupRenameOverwriteValid(String topic, Object data) {
        //L'evenement onManageScreenshotPopupRenameOverwriteValid se produit lorsque l'utilisateur clique sur OK.
        //onManageScreenshotPopupRenameOverwriteValid renomme l'image en écrasant l'image existante de même nom.
        SlideshowItem slideshowItem = getItemSelectionNode().getValue().get(0);
        
        // The name is rebuilt from the rename popup, which still holds the text the user entered.
        String newName = getComponent().getRenameFilePopup().getFileName() + getComponent().getRenameFilePopup().getFileExtension();
        
        String smallImageFolder = getComponent().getSlideshowPanel().getSmallImageRootFolder();
        String imageFolder = getComponent().getSlideshowPanel().getImageRootFolder();
        
        getFrameImpact().removePanel(getComponent().getRenameOverwritePopup());
        
        // Renames with overwrite set to true; the result is not checked, and the panel is
        // refreshed and the selection cleared as on the direct success path.
        slideshowItem.renameFileTo(newName, smallImageFolder, imageFolder, true);
        refreshPanel();
        clearSelection();
        
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Cancel")
    public void onManageScreenshotPopupRenameOverwriteCancel(String topic, Object data) {
        //L'evenement onManageScreenshotPopupRenameOverwriteCancel se produit lorsque
        //L'utilisateur clique sur annuler dans la popup de confirmation d'écrasement lors du renommage d'une image.
        getFrameImpact().removePanel(getComponent().getRenameOverwritePopup());
        // Cancelling the overwrite also clears the selection, whereas cancelling the rename popup
        // itself leaves the selection as it was.
        clearSelection();
    }
    
    /**
     * Shortcut for the slideshow panel's selection node, which the checkbox synchro and both
     * compute nodes depend on.
     */
    private SlideshowPanel.SlideshowItemSelectionNode getItemSelectionNode() {
        return getComponent().getSlideshowPanel().getItemSelectionNode();
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_RenameScreenshotPopup_Cancel")
    public void onRenameScreenshotCancel(String topic, Object data) {
        //L'evenement onRenameScreenshotCancel se produit lorsque
        //L'utilisateur clique sur annuler dans la popup d'édition du nom d'une image.
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }
    
    /**
     * Data has the form "<index> <selected>", e.g. "3 true". A non-numeric index throws
     * NumberFormatException and a missing second token throws ArrayIndexOutOfBoundsException.
     * parseBoolean yields false for anything other than "true", ignoring case.
     */
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_SelectScreenshot")
    public void onSelectScreenshot(String topic, String data) {
        //L'evenement onSelectScreenshot se produit lorsque
        //L'utilisateur selectionne ou deselectionne une image ("<index> <selectionne>")
        String[] slideshowItemInfo = data.split(" ");
        int slideshowItemIndex = Integer.parseInt(slideshowItemInfo[0]);
        boolean slideshowItemSelected = Boolean.parseBoolean(slideshowItemInfo[1]);
        
        // An out-of-range index changes nothing, but the node is still invalidated below.
        if (slideshowItemIndex >= 0 && slideshowItemIndex < getComponent().getSlideshowPanel().getSlideshowItemList().size()) {
            getComponent().getSlideshowPanel().getSlideshowItemList().get(slideshowItemIndex).setSelected(slideshowItemSelected);
            if (slideshowItemSelected) {
                getComponent().getSlideshowPanel().getSelelectedItem().add(slideshowItemIndex);
            } else {
                // The cast makes List.remove take the value rather than a position. With indexes
                // [4, 7], deselecting 4 removes the value 4 and leaves [7]; remove(int 4) would
                // target position 4 and throw.
                getComponent().getSlideshowPanel().getSelelectedItem().remove((Integer) slideshowItemIndex);
            }
        }
        getComponent().getSlideshowPanel().getItemSelectionNode().invalidate();
        // Unchecks select-all when not every item is selected; the listener's size guard keeps the
        // remaining selection intact.
        if (getComponent().getSlideshowPanel().getSlideshowItemList().size() != getComponent().getSlideshowPanel().getItemSelectionNode().getValue().size()) {
            getComponent().getSelectAllCheckbox().setSelected(false);
        }
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_ExportScreenshotPopup_Validate")
    public void onExportScreenshotBrowsePopupValid(String topic, Object data) {
        //evenement souscript lorsque le bouton de validation de la popup export est appuyé
        IBrowseFileController browseFileController = ImageImpactFileController.getSingleton();
        final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
        
        final String imageFolder = getComponent().getSlideshowPanel().getImageRootFolder();
        // The destination is the directory chosen in the export browse popup, which is cast to its
        // concrete type to read it.
        final File foldDst = ((ExportScreenshotBrowsePopup)getComponent().getScreenshotExportBrowsePopup()).getSelectedDirectory();
        final List<File> selectedFiles = getSelectedFile();
        // Space for all selected files is checked before anything is copied. When
        // hasEnoughDiskForListFile returns false, only the full-disk popup appears.
        if (!hasEnoughDiskForListFile(foldDst, selectedFiles)) {
            getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
        } else {
            // WaitingTask receives the waiting popup, its initial label, the copy Runnable and a
            // second Runnable. The second closes the browse popup and opens the overwrite
            // confirmation when clashes were recorded.
            final WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable() {
                @Override
                public void run() {
                    
                    try {
                        
                        for(File fileSrc : selectedFiles) {
                            // The source path is rebuilt by plain concatenation, so the image root
                            // folder must end with a separator. For example, "/shots/" + "a.png"
                            // gives "/shots/a.png".
                            fileSrc = new File(imageFolder + fileSrc.getName());
                            String name;
                            // If the file's data is reported corrupted, the undecorated file name
                            // is shown instead.
                            try {
                                name = browseFileController.getName(fileSrc);
                            } catch (HALDataFileCorruptedException e) {
                                name = browseFileController.getNameWithoutDecoration(fileSrc);
                            }
                            waitPopup.setLblProcessing(new _C(String.format(getBundle().getString(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_SCREENSHOT), name)));
                            try {
                                // Copies without overwrite. A full disk shows the warning popup
                                // and the loop moves on. A clash adds the source file to
                                // alreadyExistingFiles for the overwrite step. Any other
                                // IOException is printed and the file is skipped.
                                browseFileController.copy(fileSrc, foldDst);
                            } catch (FullDiskException e) {
                                getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
                            } catch (FileAlreadyExistsException e) {
                                alreadyExistingFiles.add(fileSrc);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Throwable t){
                        // Any other Throwable ends the whole loop; the generic warning popup is
                        // posted through invokeLater.
                        t.printStackTrace();
                        SwingUtilities.invokeLater(()->getFrameImpact().putPanel(WarningMessagePopup.getSingleton()));
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getFrameImpact().removePanel(getComponent().getScreenshotExportBrowsePopup());
                    // The overwrite confirmation appears only when at least one file clashed.
                    if(!alreadyExistingFiles.isEmpty()) {
                        getFrameImpact().putPanel(getComponent().getExportOverridePopup());
                    }
                }
            });
            waitingTask.runTask();
        }
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_ExportOverwritePopup_Validate")
    public void onExportOverrideValidate(String topic, Object data) {
        //evenement souscript lorsque le bouton de validation de la popup ExportOverride a été appuyé
        IBrowseFileController browseFileController = ImageImpactFileController.getSingleton();
        final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
        
        final File foldDst = ((ExportScreenshotBrowsePopup)getComponent().getScreenshotExportBrowsePopup()).getSelectedDirectory();
        // The space check now covers only the clashing files, which are the only ones copied
        // again.
        if (!hasEnoughDiskForListFile(foldDst, alreadyExistingFiles)) {
            getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
        } else {
            final WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable() {
                @Override
                public void run() {
                    // The localized format string is expected to hold one %s for the file name.
                    String msg = getBundle().getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
                    for(File file : alreadyExistingFiles){
                        String name;
                        try {
                            name = browseFileController.getName(file);
                        } catch (HALDataFileCorruptedException e) {
                            name = browseFileController.getNameWithoutDecoration(file);
                        }
                        waitPopup.setLblProcessing(new _C(String.format(msg, name)));
                        try {
                            // Copies with overwrite set to true; an IOException is printed and the
                            // loop goes on with the next file.
                            browseFileController.copy(file, foldDst,true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Clearing the list after the copy keeps files from this export out of the
                    // next one.
                    alreadyExistingFiles.clear();
                    getFrameImpact().removePanel(getComponent().getExportOverridePopup());
                }
            });
            waitingTask.runTask();
        }
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_ExportOverwritePopup_Cancel")
    public void onExportOverrideCancel(String topic, Object data) {
        //L'evenement onExportOverrideCancel se produit lorsque l'utilisateur clique sur annuler dans la popup de confirmation d'écrasement lors de l'export.
        alreadyExistingFiles.clear();
        // The cancel handler clears the list before closing the popup, so no clash carries over to
        // a later export.
        getFrameImpact().removePanel(getComponent().getExportOverridePopup());
    }
    
    @EventTopicSubscriber(topic="Home_ManageScreenshotPopup_ExportScreenshotPopup_Cancel")
    public void onExportScreenshotBrowsePopupCancel(String topic, Object data) {
        //L'evenement onExportScreenshotBrowsePopupCancel se produit lorsque l'utilisateur clique sur annuler dans la popup d'exportation d'image.
        getFrameImpact().removePanel(getComponent().getScreenshotExportBrowsePopup());
    }
    
    /**
     * Maps each stored index to its item, in the order the indexes were added. An index past the
     * end of the item list throws IndexOutOfBoundsException, which is why the selection is cleared
     * whenever the list may have changed.
     */
    private List<SlideshowItem> getSelectedSlideshowItem() {
        List<Integer> idSelectedItem = getComponent().getSlideshowPanel().getSelelectedItem();
        List<SlideshowItem> slideshowItemList = getComponent().getSlideshowPanel().getSlideshowItemList();
        List<SlideshowItem> selectedSlideshowItem = new ArrayList<>();
        for (int id : idSelectedItem) {
            selectedSlideshowItem.add(slideshowItemList.get(id));
        }
        return selectedSlideshowItem;
    }
    
    /**
     * Same order as the selection indexes; this order decides which names appear first and last in
     * the delete summary.
     */
    private List<File> getSelectedFile() {
        List<File> selectedFiles = new ArrayList<>();
        for (SlideshowItem si : getSelectedSlideshowItem()) {
            selectedFiles.add(si.getImageFile());
        }
        return selectedFiles;
    }
    
    /**
     * Nothing to prepare; the nodes here are built lazily by their getters.
     */
    @Override
    protected void preInitModel() {
    
    }
    
    @Override
    protected void entryRoutine(){
        // Each time entryRoutine runs, the selection is reset and checkbox visibility is
        // recomputed from the current directory contents.
        super.entryRoutine();
        // Clearing first leaves no index from a previous visit pointing into a changed item list.
        clearSelection();
        // The check runs after clearSelection so the checkbox is unchecked and hidden when the
        // directory has no .png files.
        updateChkBoxSelectAll();
    }
}
