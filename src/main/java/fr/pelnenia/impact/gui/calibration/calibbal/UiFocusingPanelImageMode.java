/*
 * Builds one row of focusing-mode images, one per EnumFocusing value given to createCard; the
 * constructor fills it with the depth, sound path and distance modes on the ribbon central
 * background. Each image is stored in imageMap for getImagePanel, and its image panel is also
 * registered in the ImpactImageGroup from getIgMode.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.core.node.model.BalayageCompoundNode.EnumFocusing;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UiFocusingPanelImageMode extends CVCardPanel<EnumFocusing> {

    private ImpactImageGroup<EnumFocusing> igMode;
    
    /**
     * Create the panel.
     */
    public UiFocusingPanelImageMode() {
        setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.CentralPanel.Background));
        initComponents();
    }
    
    private void initComponents() {
        add(createCard(EnumFocusing.FOCUSING_DEPTH, EnumFocusing.FOCUSING_SOUNDPATH, EnumFocusing.FOCUSING_DISTANCE));
    }
    
    private JPanel createCard(EnumFocusing... modes) {
        JPanel result = new JPanel();
        result.setOpaque(false);
        // Zero rows with one column per mode lets the grid add rows as needed. With the three
        // modes given, it lays them out as one row of three columns, 10 pixels apart.
        GridLayout gridLayout = new GridLayout(0, modes.length);
        gridLayout.setHgap(10);
        gridLayout.setVgap(0);
        result.setLayout(gridLayout);
        
        for (EnumFocusing mode : modes) {            
            UiFocusingImageMode img = new UiFocusingImageMode(mode);
            result.add(img);
            imageMap.put(mode, img);
            getIgMode().addImageForValue(img.getImagePanel(), mode);
        }
        
        return result;
    }
    
    public ImpactImageGroup<EnumFocusing> getIgMode() {
        if (igMode == null) {
            igMode = new ImpactImageGroup<EnumFocusing>();
        }
        return igMode;
    }
    
    /**
     * Initialised with its declaration, so it already exists when the constructor runs createCard.
     * A repeated mode overwrites its earlier entry, and a mode never added makes getImagePanel
     * return null.
     */
    private final Map<EnumFocusing, UiFocusingImageMode> imageMap = new HashMap<EnumFocusing, UiFocusingImageMode>();
    
    public UiFocusingImageMode getImagePanel(EnumFocusing mode) {
        return imageMap.get(mode);
    }
    
}
