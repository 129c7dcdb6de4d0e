/*
 * Drives the screenshot-saving popup: on each entry it proposes a file name ending in the next
 * free number found in the screenshot folder, and it lets the user pick an indication to attach
 * the picture to. The indication list is rebuilt from the manager's accessor node whenever that
 * node or the context selection node changes. It keeps only entries that are not G-segment
 * indications and locates the currently selected one. indexIndication and hasSelection are shared
 * by the rebuild, the previous/next buttons and getSelectedIndication, which reads the final
 * choice.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.tools.ImageRecorderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.popup.browse.UiInfoSystemPr;
import fr.pelnenia.impact.uimodel.EnumIncrementType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ImageRecorderPopupPr extends ACVPresenter<ImageRecorderPopup> {
    
    private final ICaptureIndicationManager indicationManager;
    private final IRONode<ICaptureIndicationAccessor> indicationAccessorNode;
    private final IRONode<ICaptureContextSelection> selectionNode;
    /**
     * Position in indications of the indication shown in the text field; it is meaningful only
     * while hasSelection is true.
     */
    private int indexIndication = 0;
    private boolean hasSelection;
    /**
     * Filtered copy of the manager's indications, refilled in place by updateIndicationsList; the
     * visibility node and the navigation methods read it.
     */
    private final List<ICaptureIndication> indications;
    private IRONode<Boolean> chbAddPicToIndicationVisibleNode;
    /**
     * Text shown in the indication field when no indication is chosen.
     */
    private final String strDefault = "- - -";

    public ImageRecorderPopupPr(ImageRecorderPopup component) {
        super(component);
        
        indicationManager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
        indicationAccessorNode = indicationManager.getIndicationAccessorNode();
        selectionNode = indicationManager.getIndicationSelection().getContextSelectionNode();
        
        indications = new ArrayList<>();
    }
    
    private void updateIndicationsList() {
        // Indications for which isGSegmentIndication is true are left out, so every index below
        // refers to the filtered list, not to the manager's list.
        List<ICaptureIndication> list = indicationAccessorNode.getValue().getCaptureIndications();
        indications.clear();
        
        for (ICaptureIndication indic : list) {
            if (!CaptureIndicationTools.isGSegmentIndication(indic)) {
                indications.add(indic);
            }
            
        }
        
        // With several indications selected, the first selected one becomes the current one. If it
        // was filtered out, or nothing is selected, hasSelection turns false and indexIndication
        // keeps its old value, which the navigation methods then ignore.
        if (selectionNode.getValue().hasMultiSelection()) {
            ICaptureIndication firstSelectedIndication = selectionNode.getValue().getAllSelectedIndications().get(0);
            if (indications.contains(firstSelectedIndication)) {
                indexIndication = indications.indexOf(firstSelectedIndication);
                hasSelection = true;
            } else {
                hasSelection = false;
            }
        } else {
            Optional<ICaptureIndication> selectedIndication = selectionNode.getValue().getSelectedIndication();
            if (selectedIndication.isPresent()) {
                if (indications.contains(selectedIndication.get())) {
                    indexIndication = indications.indexOf(selectedIndication.get());
                    hasSelection = true;
                } else {
                    hasSelection = false;
                }
            } else {
                hasSelection = false;
            }
        }
        
        if (hasSelection) {
            // The field shows the indication's id, not its position in the list.
            int idSelected = indications.get(indexIndication).getId();
            getComponent().getFtfIndication().setText(String.valueOf(idSelected));
            
        } else {
            getComponent().getFtfIndication().setText(String.valueOf(strDefault));
        }
    }
    
    /**
     * Shared by the accessor node and the selection node, so a change of either the indication
     * content or the selection rebuilds the list and the field.
     */
    private final PropertyChangeListener changeSelectionListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt
        ) {
            updateIndicationsList();
        }
    };
    
    private final PropertyChangeListener addPicToIndicationListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt
        ) {
            updateIndicationButtons();
        }
    };
    
    @Override
    public void install() {
        super.install();
        addGuiConstraints();
        addAction("Home_ManageScreenshotPopup_PreviousIndication", getComponent().getBtnPreviousIndication());
        addAction("Home_ManageScreenshotPopup_NextIndication", getComponent().getBtnNextIndication());
        // Toggling the add-to-indication choice enables or disables the previous/next buttons.
        getComponent().getChbAddPicToIndication().addPropertyChangeListener("selectedItem", addPicToIndicationListener);
        indicationAccessorNode.addPropertyChangeListener("value", changeSelectionListener);
        selectionNode.addPropertyChangeListener("value", changeSelectionListener);
    }

    private void addGuiConstraints() {
        // All four widgets are bound to the same computed node, so they appear and disappear
        // together.
        addGuiConstraint(getComponent().getChbAddPicToIndication(), GuiConstraintType.Visible.getPropertyName(), getChbAddPicToIndicationVisibleNode());
        addGuiConstraint(getComponent().getBtnPreviousIndication(), GuiConstraintType.Visible.getPropertyName(), getChbAddPicToIndicationVisibleNode());
        addGuiConstraint(getComponent().getFtfIndication(), GuiConstraintType.Visible.getPropertyName(), getChbAddPicToIndicationVisibleNode());
        addGuiConstraint(getComponent().getBtnNextIndication(), GuiConstraintType.Visible.getPropertyName(), getChbAddPicToIndicationVisibleNode());
    }

    private IRONode<Boolean> getChbAddPicToIndicationVisibleNode() {
        if (chbAddPicToIndicationVisibleNode == null) {
            // Depends on the accessor node and is also refreshed through addActivityUpdate; the
            // value is true only while the relecture presenter is showing and the filtered list is
            // non-empty.
            chbAddPicToIndicationVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(indicationAccessorNode);
                    ImageRecorderPopupPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getUiRelecturePr().isPresenterShowing()) {
                        return indications.size() != 0;
                    } else {
                        return false;
                    }
                }
            };
        }
        return chbAddPicToIndicationVisibleNode;
    }

    @Override
    protected void entryRoutine() {
        // The trailing _number is removed before a new one is added, so suffixes do not pile up:
        // with shot_3 in the field and shot_1.png to shot_4.png in the folder, the field becomes
        // shot_5.
        String imageName = getComponent().getFileName();
        imageName = removeSufix(imageName);
        getComponent().setFileName(getImageIncrementedName(EnumIncrementType.NUMBER, imageName));
        // The insert-picture choice is hidden while the home, system preferences or system info
        // screens are showing.
        if (getUiAccueilPr().isPresenterShowing() || getUiPrefSystem().isPresenterShowing() || getUiInfoSystemPr().isPresenterShowing()) {
            getComponent().getChbInsertPicture().setVisible(false);
        } else {
            getComponent().getChbInsertPicture().setVisible(true);
        }
        
        // Rebuilt on each entry as well as on node changes, so the field matches the current
        // selection when the popup opens.
        updateIndicationsList();
    }
    
    private UiRelecturePr getUiRelecturePr() {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiAnalysis().getUiRelecture(), UiRelecturePr.class);
    }
    
    private UiAccueilPr getUiAccueilPr() {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class);
    }
    
    private UiPrefSystemPr getUiPrefSystem() {
        return getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
    }
    
    private UiInfoSystemPr getUiInfoSystemPr() {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiInfoSystem(), UiInfoSystemPr.class);
    }

    @EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_PreviousIndication")
    public void onPreviousIndicationScreenshot(String topic, Object data) {
        updateForPreviousIndication();
    }

    @EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_NextIndication")
    public void onNextIndicationScreenshot(String topic, Object data) {
        updateForNextIndication();
    }

    @EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_AddScreenshotIndication")
    public void onAddScreenshotIndicationClick(String topic, Object data) {
        updateIndicationButtons();
    }
    
    private void updateIndicationButtons() {
        // The combo's selected item is unboxed as a Boolean; the buttons are enabled only while it
        // is true.
        if ((boolean) getComponent().getChbAddPicToIndication().getSelectedItem()) {
            getComponent().getBtnPreviousIndication().setEnabled(true);
            getComponent().getBtnNextIndication().setEnabled(true);
        } else {
            getComponent().getBtnPreviousIndication().setEnabled(false);
            getComponent().getBtnNextIndication().setEnabled(false);
        }
    }
    
    /**
     * Without a current indication, both directions jump to the first one in the list, which must
     * then be non-empty. Otherwise the index wraps: with three indications, next from index 2
     * gives (2 + 1) % 3 = 0.
     */
    public void updateForNextIndication() {
        if (hasSelection) {
            int nbIndications = indications.size();
            indexIndication = (indexIndication + 1) % nbIndications;
            ICaptureIndication nextIndication = indications.get(indexIndication);
            int id = nextIndication.getId();
            getComponent().getFtfIndication().setText(String.valueOf(id));
        } else {
            ICaptureIndication firstIndication = indications.get(0);
            int id = firstIndication.getId();
            getComponent().getFtfIndication().setText(String.valueOf(id));
            indexIndication = 0;
            hasSelection = true;
        }
    }
    
    public void updateForPreviousIndication() {
        if (hasSelection) {
            int nbIndications = indications.size();
            // floorMod keeps the result in range where % would not: from index 0 with three
            // indications, floorMod(-1, 3) is 2, while -1 % 3 is -1.
            indexIndication = Math.floorMod(indexIndication - 1, nbIndications);
            ICaptureIndication previousIndication = indications.get(indexIndication);
            int id = previousIndication.getId();
            getComponent().getFtfIndication().setText(String.valueOf(id));
        } else {
            ICaptureIndication firstIndication = indications.get(0);
            int id = firstIndication.getId();
            getComponent().getFtfIndication().setText(String.valueOf(id));
            indexIndication = 0;
            hasSelection = true;
        }
    }
    
    /**
     * Gives the indication the user ended on; the bounds check guards an index that no longer fits
     * the current list.
     */
    public Optional<ICaptureIndication> getSelectedIndication() {
        if (hasSelection && indications != null && !indications.isEmpty()) {
            if (indexIndication < indications.size()) {
                return Optional.ofNullable(indications.get(indexIndication));
            }
            return Optional.empty();
        }
        return Optional.empty();
    }

    @Override
    protected void preInitModel() {
    }
    
    /**
     * NUMBER appends _ plus one more than the highest number used by matching PNG files. DATE_TIME
     * appends _ plus the current time formatted with the pattern shown. Any other type yields an
     * empty suffix.
     */
    private String getSuffix(EnumIncrementType incrementType, String fileName) {
        StringBuilder builder = new StringBuilder();
        Path screenshotFolderPath = Paths.get(this.getAppProperties().getScreenshotRepository().getExternalPath());
        if (incrementType == EnumIncrementType.NUMBER) {
            builder.append("_");
            builder.append(getMaxNumber(screenshotFolderPath.toString(), fileName));
        } else if (incrementType == EnumIncrementType.DATE_TIME) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_ssmmHH");
            Date resultdate = new Date(System.currentTimeMillis());
            builder.append("_");
            builder.append(sdf.format(resultdate));
        }
        return builder.toString();
    }
    
    private String getImageIncrementedName(EnumIncrementType incrementType, String arg0) {
        return arg0 + getSuffix(incrementType, arg0);
    }
    
    /**
     * Scans backward for an underscore followed only by digits that parse as an int, and cuts the
     * name just before that underscore. The loop decrements i once more after a match, so for
     * shot_12 the underscore at index 4 is found with i = 5 and the result is substring(0, 4),
     * shot. Names such as a_x or a_12_x, a suffix too large for an int, or an empty name are
     * returned unchanged.
     */
    private String removeSufix(String name) {
        boolean found = false;
        int i = name.length();
        for (; i > 0 && !found; i--) {
            if (name.charAt(i - 1) == '_') {
                String result = name.substring(i);
                String tmp = result.replaceAll("[0-9]+", "");
                if (tmp.isEmpty() && !result.isEmpty()) {
                    Integer nb = null;
                    try {
                        nb = Integer.parseInt(result);
                    } catch (NumberFormatException e) {
                        System.err.println(e);
                    }
                    if (nb != null) {
                        found = true;
                    }
                }
            }
        }
        return found ? name.substring(0, i) : name;
    }
    
    private int getMaxNumber(String folderName, String fileName) {
        int max = 0;
        
        List<Integer> listInt = new ArrayList<>();
        
        // A missing screenshot folder is created so that listing it finds a directory.
        File folder = new File(folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        for (File f : getPngFileList(folder)) {
            String name = f.getName();
            // A file matches when its name merely contains fileName, so myshot_9.png also counts
            // toward shot. The name is cut at the first .png, and its trailing _number is then
            // read with the same scan as removeSufix.
            if (name.contains(".png") && name.contains(fileName)) {
                name = name.substring(0, name.indexOf(".png"));
                boolean found = false;
                int i = name.length();
                for (; i > 0 && !found; i--) {
                    if (name.charAt(i - 1) == '_') {
                        String result = name.substring(i);
                        String tmp = result.replaceAll("[0-9]+", "");
                        if (tmp.isEmpty() && !result.isEmpty()) {
                            Integer nb = null;
                            try {
                                nb = Integer.parseInt(result);
                            } catch (NumberFormatException e) {
                                System.err.println(e);
                            }
                            if (nb != null) {
                                listInt.add(nb);
                                found = true;
                            }
                        }
                    }
                }
            }
        }
        
        for (Integer i : listInt) {
            if (i > max) {
                max = i;
            }
        }
        
        // The result is one more than the largest number found, or 1 when no file matches: with
        // shot_1.png and shot_4.png it returns 5.
        max++;
        
        return max;
    }
    
    /**
     * Returns the text from the last dot, dot included, in lower case, so a.b.PNG gives .png;
     * returns null when the name has no dot.
     */
    public String getExtension(File file) {
        if (file.getName().lastIndexOf(".") != -1) {
            String extension = file.getName().substring(file.getName().lastIndexOf("."));
            extension = extension.toLowerCase();
            return extension;
        } else {
            return null;
        }
    }
    
    /**
     * Lists only plain files whose extension is .png in any letter case. An empty listing, or null
     * from listFiles, gives an empty list, and a null or non-directory argument gives null.
     */
    private List<File> getPngFileList(File directory) {
        if (directory != null && directory.isDirectory()) {
            File[] files = directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File arg0) {
                    if (arg0.isDirectory()) {
                        return false;
                    }
                    return ".png".equals(getExtension(arg0));
                }
            });
            if (files == null || files.length == 0) {
                return Collections.emptyList();
            }
            return Arrays.asList(files);
        }
        return null;
    }
}
