/*
 * Job information panel that builds one labeled TextAreaPanel per localized string, caches it by
 * that string and registers it under a generated UI name. addGroupComponent places the label in
 * column 0 and the text area in column 1 of the given row. removeComponents empties the panel,
 * unregisters the cached panels and clears the cache.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import fr.pelnenia.impact.util.UiNameFactory;
import priroVio.gui.panels.assistants.CVPanel;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>Name:</b> UiJobInformation
 */
public class UiJobInformation extends CVPanel {

    /**
     * Keyed by the localized string itself, so lookups depend on that type's equals and hashCode;
     * the index passed to getGroupComponent is not part of the key.
     */
    private final Map<ILocalizedString,TextAreaPanel> mapObj = new HashMap<>();
    private JobDetailsElementBrowsePopup browserPopup;
    /**
     * Static and mutable, so a change alters the columns that every instance returns from getCols.
     */
    public static int firstCol = 200;
    public static int secondCol = 280;

    public UiJobInformation() {
        initComponents();
    }

    public void addGroupComponent(int y, TextAreaPanel grp) {
        addComponent(grp.getLblField(), 0, y);
        addComponent(grp.getMainComponent(), 1, y);
    }
    
    public TextAreaPanel getGroupComponent(int i, ILocalizedString ls) {
        TextAreaPanel obj = mapObj.get(ls);
        if (obj == null) {
            // New panels are 100 wide and fieldHeight tall, with no unit and a regular label.
            obj = new TextAreaPanel ( ls, 100, fieldHeight, false, false);
            String name = getUiName(obj, i, ls);
            obj.setUiName(name);
            try {
                // A name the factory already knows is not registered again, and checked failures
                // are rethrown unchecked.
                if (UiNameFactory.getSingleton().getField(name) == null) {
                    CVPanel.putNameOnUiField(name, obj, true);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mapObj.put(ls, obj);
        }
        return obj;
        
    }
    
    /**
     * For example, a constant string Operator at index 2 gives TextAreaPanel_Operator_2. A
     * LocalizedString gives TextAreaPanel_ followed by its resource key, and any other kind gives
     * TextAreaPanel_ alone.
     */
    private String getUiName(TextAreaPanel obj, int i, ILocalizedString ls) {
        String suffix = "" ;
        if (ls instanceof LocalizedString) {
            LocalizedString localizedString = (LocalizedString) ls;
            suffix +=  localizedString.getKey().getResourceKey();
        } else if (ls instanceof LocalizedStringConstant){
            suffix +=  ls.getValue() + "_"+i;
        }

        return obj.getClass().getSimpleName() + "_"+ suffix;
    }
    
    
    /**
     * Unregisters every cached panel's name and clears the cache, so getGroupComponent
     * creates and registers new instances.
     */
    public void removeComponents (  ) {
        removeAll();
        for (var comp: mapObj.values()) {
            UiNameFactory.getSingleton().remove(comp);
        }
        mapObj.clear();
    }
    
    private void initComponents() {
        setDefaultInsets(getCentralInsets());
        setBackground(getCentralBackground());
        setMinimumSize(new Dimension(getFixedWidth(),600));
    }
    
    public JobDetailsElementBrowsePopup getBrowserPopup () {
        if (browserPopup == null) {

            browserPopup = new JobDetailsElementBrowsePopup(createLS(LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_INFORMATIONS));
        }
        return browserPopup;
    }

    public int[] getCols() {
        return new int[] {
                firstCol
                ,secondCol
                , 10
        };
    }
    public int fieldHeight = 56;
    /**
     * Builds r rows, each fieldHeight tall: r = 3 gives 56, 56, 56, and r = 0 gives an empty
     * array.
     */
    public int[] getRows(int r) {
        int[] rows = new int[r];
        for(int i = 0; i<r;i++) {
            rows[i]=fieldHeight;
        }
        return rows;
    }

    public void removeComponent(int idx) {
        mapObj.remove(idx);
    }
}
