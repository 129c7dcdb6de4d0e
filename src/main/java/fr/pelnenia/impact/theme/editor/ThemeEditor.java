/*
 * Reads a theme properties file of comma-separated color values, turns each entry into a
 * ThemeProperty, sorts them and fills the table model of the UiThemeEditor panel. The Save button
 * copies the table's colors back into the ThemeManager theme and writes it. The Reload button and
 * the first load in install both go through load(), which clears the model before refilling it.
 * install must run after the panel has been added to a JFrame, because load walks up four parents
 * to find that frame, and each load registers a new resize listener on it.
 */
package fr.pelnenia.impact.theme.editor;

import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.theme.ThemeManager;
import fr.pelnenia.impact.core.theme.ThemeProperty;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ThemeEditor {
    private final UiThemeEditor uiThemeEditor = new UiThemeEditor();
    private final ThemeManager themeManager;

    public ThemeEditor(){
        // If GEK_APP_HOME is unset, getenv returns null and the File is built from the relative
        // child path alone, which resolves against the working directory.
        File propertiesFile = new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties");
        AppPropertiesManager manager = new AppPropertiesManager(propertiesFile, false, EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.UNKNOWN, EnumMuxUS.MUX_64x128);
        themeManager = new ThemeManager(manager);
    }

    public UiThemeEditor getUi(){
        return uiThemeEditor;
    }

    private void msgBox(String msg){
        JOptionPane.showMessageDialog(getUi(), msg, "Gekko Theme Editor", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Each success message follows whenever load or save returns without throwing; load's own read
     * errors are only printed, so the message still appears after them.
     */
    public void install(){
        uiThemeEditor.getBtnReload().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                load();
                msgBox("Theme reloaded successfully !");
            }
        });

        uiThemeEditor.getBtnSave().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
                msgBox("Theme saved successfully !");
            }
        });

        load();
    }

    private void load(){
        List<ThemeProperty> themeProperties = load(themeManager.getDefaultThemeFullFilename());
        // Clearing first keeps a reload from duplicating rows; each add then fires its own insert
        // event.
        removeAllThemeProperties();
        for (ThemeProperty themeProperty : themeProperties) {
            addThemeProperty(themeProperty);
        }

        // When the panel is added with frame.add, its parents are the content pane, the layered
        // pane and the root pane, so the fourth getParent is the JFrame; any other nesting makes
        // this cast fail.
        JFrame frame = ((JFrame) getUi().getParent().getParent().getParent().getParent());
        frame.setTitle(themeManager.getDefaultThemeFullFilename());
        frame.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                getUi().resizeColumnWidth();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
        // Called once here because the listener only reacts to later size changes.
        getUi().resizeColumnWidth();
    }

    private List<ThemeProperty> load(String themeFilename){
        Properties props = new Properties();
        // A missing or unreadable file is only printed and leaves props empty, so the method
        // returns an empty list and the table ends up with no rows.
        try (FileReader reader = new FileReader(themeFilename)) {
            props.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<ThemeProperty> themePropertyList = new ArrayList<ThemeProperty>();
        for (Map.Entry<Object, Object> pair : props.entrySet()) {
            String key = (String)pair.getKey();
            Color color = parseColor((String)pair.getValue());
            ThemeProperty themeProperty = ThemeProperty.createInstance(key, color);
            // Keys for which createInstance returns null are logged and skipped instead of
            // stopping the load.
            if(themeProperty == null){
                LogSettings.printLn("Can not create theme property for <" + key + ">");
            }else {
                themePropertyList.add(themeProperty);
            }
        }

        // Orders rows by category, then by name within a category, since Properties iteration
        // order is not defined.
        Collections.sort(themePropertyList, new Comparator<ThemeProperty>() {
            @Override
            public int compare(ThemeProperty o1, ThemeProperty o2) {
                int res = o1.getCategory().compareTo(o2.getCategory());
                if(res != 0) return res;
                return o1.getName().compareTo(o2.getName());
            }
        });
        return themePropertyList;
    }

    /**
     * "10,20,30" gives an opaque RGB color and "10,20,30,128" the same color with alpha 128; any
     * other number of parts yields red. Parts are not trimmed, so "10, 20, 30" throws
     * NumberFormatException, and values outside 0 to 255 make the Color constructor throw
     * IllegalArgumentException.
     */
    public static Color parseColor(String color){
        String[] values = color.split(",");
        if(values.length == 3){
            return new Color(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
        }
        if(values.length == 4){
            return new Color(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]), Integer.valueOf(values[3]));
        }
        return Color.RED;
    }

    private void save(){
        save(themeManager.getDefaultThemeFullFilename());
    }

    private void save(String themeFilename){
        // Gets the theme for the default file, then each table row overwrites its color under the
        // property's relative field name; setTheme makes that theme current before saveTheme
        // writes it.
        ThemeManager.Theme theme = themeManager.getTheme(new File(themeManager.getDefaultThemeFullFilename()));

        for (ThemeProperty themeProperty : getUi().getTableModel().getThemeProperties()) {
            theme.putColor(themeProperty.getRelativeFieldName(), themeProperty.getColor());
        }

        themeManager.setTheme(theme);
        themeManager.saveTheme(theme);
    }

    public void addThemeProperty(ThemeProperty themeProperty){
        getUi().getTableModel().addThemeProperty(themeProperty);
    }

    public void removeAllThemeProperties(){
        getUi().getTableModel().removeAllThemeProperties();
    }

    /**
     * The panel is added before install because load looks up the enclosing frame; pack then sizes
     * the frame around the already filled table.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ThemeEditor themeEditor = new ThemeEditor();
        frame.add(themeEditor.getUi());
        themeEditor.install();
        frame.pack();
        frame.setVisible(true);
    }

}
