/*
 * Builds a non-opaque Swing panel showing two battery panels and a system icon panel, a date and
 * time block, and battery level and temperature readouts, laid out in a 2x2 grid inside an inner
 * panel placed at the centre. paintComponent draws the background from one of two cached gradient
 * images. The background type picks the image: LIGHT gives the light gradient, and anything else,
 * including the initial null, gives the dark one. Each cached image is rebuilt lazily when the
 * panel size changes. Child components come from lazy getters, so the layout code and outside
 * callers share one instance of each.
 */
package fr.pelnenia.impact.gui.tools.navigation.homebattery;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.BatteryPanel;
import fr.pelnenia.impact.presenter.tools.navigation.homeicon.SystemIconPanel;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.uimodel.EnumBatteryType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class UiHomeBattery extends APanel {

    /**
     * Selects which gradient the background uses; getBackgroundImage treats any value other than
     * LIGHT as dark.
     */
    public static enum EnumBackgroundType {

        DARK, LIGHT

    }

    private BatteryPanel firstBatteryPnl;
    private BatteryPanel secondBatteryPnl;
    private SystemIconPanel iconSystemPanel;
    private JPanelBatteryIcon panelBatteryIcon;

    private ImpactLabel lblHour;
    private ImpactLabel lblDate;
    private ImpactLabel lblBatLevel;
    private ImpactLabel lblBatLevelUnit;
    private ImpactLabel lblTemperature;
    private ImpactLabel lblTemperatureUnit;
    private final Font dateFont = new Font("Arial", Font.PLAIN, 12);

    private final Font hourFont = new Font("Arial", Font.BOLD, 13);
    private BufferedImage darkBackgroundImage;
    private BufferedImage lightBackgroundImage;
    /**
     * Stays null until setEnumBackgroundType is called, which getBackgroundImage handles as the
     * dark background.
     */
    private EnumBackgroundType enumBackgroundType;
    /**
     * Shared by all instances and used as the foreground of the four level and temperature labels,
     * while the date and hour labels use plain white.
     */
    private static Color lblDefaultlColor = UiColorFactory.getColor(Color.WHITE,
                                                                    UiColorFactory.Specific.HomeBattery.Label.LBL_DEFAULT);

    /**
     * Initialise le panneau de batterie
     */
    public UiHomeBattery() {
        super();
        // Builds the whole component tree at once, so the getters below already return components
        // that are attached to the layout after construction.
        initComponents();
    }

    /**
     * Retourne la batterie numéro 1
     */
    public BatteryPanel getFirstBattery() {
        // Created on the first call and kept; initComponents makes that first call, so later
        // callers receive the instance already placed in the layout.
        if (firstBatteryPnl == null) {
            firstBatteryPnl = new BatteryPanel();
        }
        return firstBatteryPnl;
    }

    /**
     * Récupère la batterie numéro 2
     */
    public BatteryPanel getSecondBattery() {
        if (secondBatteryPnl == null) {
            secondBatteryPnl = new BatteryPanel();
        }
        return secondBatteryPnl;
    }

    /**
     * Récupère le panneau d'icône système
     */
    public SystemIconPanel getIconSystem() {
        if (iconSystemPanel == null) {
            iconSystemPanel = new SystemIconPanel();
        }
        return iconSystemPanel;
    }

    private Paint createDarkBackgroundPaint() {
        // Vertical gradient from the top edge down to the current height; x is 0 at both ends, so
        // the colour varies only from top to bottom.
        return new GradientPaint(0f,
                                 0f,
                                 UiColorFactory.PAINT1_NAVIGATION_PANEL,
                                 0f,
                                 getHeight(),
                                 UiColorFactory.PAINT2_NAVIGATION_PANEL);
    }

    private Paint createLightBackgroundPaint() {
        // Same vertical gradient shape as the dark paint, only with the light colour pair.
        return new GradientPaint(0f,
                                 0f,
                                 UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1,
                                 0f,
                                 getHeight(),
                                 UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        // The cached image is drawn at the origin with no scaling; it is rebuilt whenever the
        // panel size no longer matches the size it was built for.
        g.drawImage(getBackgroundImage(),
                    0,
                    0,
                    null);
    }

    private void initDarkBackgroundImage() {
        // Sized to the panel at call time; getDarkBackgroundImage compares these dimensions with
        // the panel's to decide when to rebuild.
        darkBackgroundImage = new BufferedImage(getWidth(),
                                                getHeight(),
                                                BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d;

        g2d = darkBackgroundImage.createGraphics();
        g2d.setPaint(createDarkBackgroundPaint());
        g2d.fillRect(0,
                     0,
                     darkBackgroundImage.getWidth(),
                     darkBackgroundImage.getHeight());
        // Paints a one-pixel black line down the rightmost column; the one-pixel right EmptyBorder
        // set in initComponents keeps children from covering it.
        g2d.setColor(Color.BLACK);
        g2d.fillRect(darkBackgroundImage.getWidth() - 1,
                     0,
                     1,
                     darkBackgroundImage.getHeight());
        // Releases the graphics context; the pixels already drawn stay in the image.
        g2d.dispose();
    }

    private void initLightBackgroundImage() {
        // Same steps as initDarkBackgroundImage, filled with the light gradient instead.
        lightBackgroundImage = new BufferedImage(getWidth(),
                                                 getHeight(),
                                                 BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d;

        g2d = lightBackgroundImage.createGraphics();
        g2d.setPaint(createLightBackgroundPaint());
        g2d.fillRect(0,
                     0,
                     lightBackgroundImage.getWidth(),
                     lightBackgroundImage.getHeight());
        g2d.setColor(Color.BLACK);
        g2d.fillRect(lightBackgroundImage.getWidth() - 1,
                     0,
                     1,
                     lightBackgroundImage.getHeight());
        g2d.dispose();
    }

    /**
     * Retourne le label pour l'heure.
     */
    public ImpactLabel getLblHour() {
        if (lblHour == null) {
            lblHour = new ImpactLabel();
            lblHour.setOpaque(false);
            lblHour.setForeground(Color.WHITE);
            lblHour.setFont(hourFont);
            lblHour.setHorizontalAlignment(JLabel.CENTER);
            lblHour.setVerticalAlignment(JLabel.CENTER);
        }
        return lblHour;
    }

    /**
     * Retourne le label de la date.
     */
    public ImpactLabel getLblDate() {
        if (lblDate == null) {
            lblDate = new ImpactLabel();
            lblDate.setOpaque(false);
            lblDate.setForeground(Color.WHITE);
            lblDate.setFont(dateFont);
            lblDate.setHorizontalAlignment(JLabel.CENTER);
            lblDate.setVerticalAlignment(JLabel.CENTER);
        }
        return lblDate;
    }

    public ImpactLabel getLblBatLevel() {
        if (lblBatLevel == null) {
            lblBatLevel = new ImpactLabel();
            lblBatLevel.setOpaque(false);
            // The level and temperature labels share the static colour and a 12-point bold font,
            // and start with placeholder text.
            lblBatLevel.setForeground(lblDefaultlColor);
            lblBatLevel.setFont(new Font("Arial", Font.BOLD, 12));
            lblBatLevel.setHorizontalAlignment(JLabel.CENTER);
            lblBatLevel.setVerticalAlignment(JLabel.CENTER);
            lblBatLevel.setText("--");
        }
        return lblBatLevel;
    }

    public ImpactLabel getLblBatLevelUnit() {
        if (lblBatLevelUnit == null) {
            lblBatLevelUnit = new ImpactLabel();
            lblBatLevelUnit.setOpaque(false);
            lblBatLevelUnit.setForeground(lblDefaultlColor);
            lblBatLevelUnit.setFont(new Font("Arial", Font.BOLD, 12));
            lblBatLevelUnit.setHorizontalAlignment(JLabel.CENTER);
            lblBatLevelUnit.setVerticalAlignment(JLabel.CENTER);
            // Fixed unit text, kept in its own label so the value label can change independently.
            lblBatLevelUnit.setText("%");
        }
        return lblBatLevelUnit;
    }

    public ImpactLabel getLblTemperature() {
        if (lblTemperature == null) {
            lblTemperature = new ImpactLabel();
            lblTemperature.setOpaque(false);
            lblTemperature.setForeground(lblDefaultlColor);
            lblTemperature.setFont(new Font("Arial", Font.BOLD, 12));
            lblTemperature.setHorizontalAlignment(JLabel.CENTER);
            lblTemperature.setVerticalAlignment(JLabel.CENTER);
            lblTemperature.setText("--");
        }
        return lblTemperature;
    }

    public ImpactLabel getLblTemperatureUnit() {
        if (lblTemperatureUnit == null) {
            lblTemperatureUnit = new ImpactLabel();
            lblTemperatureUnit.setOpaque(false);
            lblTemperatureUnit.setForeground(lblDefaultlColor);
            lblTemperatureUnit.setFont(new Font("Arial", Font.BOLD, 12));
            lblTemperatureUnit.setHorizontalAlignment(JLabel.CENTER);
            lblTemperatureUnit.setVerticalAlignment(JLabel.CENTER);
            lblTemperatureUnit.setText("°C");
        }
        return lblTemperatureUnit;
    }

    private void initComponents() {
        // La gestion du fond est géré directement dans paintComponent()
        setOpaque(false);
        // One-pixel right inset so the centred child stops short of the black column drawn in the
        // background image.
        this.setBorder(new EmptyBorder(0, 0, 0, 1));
        this.setLayout(new BorderLayout());

        // Batteries
        final JPanel batteriesPanel;

        batteriesPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        // Horizontal box: both batteries, then the system icon, from left to right, each aligned
        // on its bottom edge so panels of different heights line up at the base.
        batteriesPanel.setLayout(new BoxLayout(batteriesPanel,
                                               BoxLayout.X_AXIS));

        getFirstBattery().setAlignmentY(Box.BOTTOM_ALIGNMENT);
        batteriesPanel.add(getFirstBattery());
        getSecondBattery().setAlignmentY(Box.BOTTOM_ALIGNMENT);
        batteriesPanel.add(getSecondBattery());
        getIconSystem().setAlignmentY(Box.BOTTOM_ALIGNMENT);
        batteriesPanel.add(getIconSystem());

        // Date + heure
        final JPanel dateTimePanel;

        dateTimePanel = UiPanelFactoryUtils.createNonOpaquePanel();
        dateTimePanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc_DateTimePanel = new GridBagConstraints();
        gbc_DateTimePanel.gridx = 0;
        gbc_DateTimePanel.gridy = 0;
        // GridBagLayout copies the constraints on each add, so reusing this object applies these
        // insets to the hour label too, and changes made after an add only affect later
        // components.
        gbc_DateTimePanel.insets = new Insets(3, 1, 2, 1);

        dateTimePanel.add(getLblDate(), gbc_DateTimePanel);
        gbc_DateTimePanel.gridx = 0;
        gbc_DateTimePanel.gridy = 1;
        // Makes the hour label at least 5 pixels taller than its minimum height; the date label
        // was already added, so it keeps ipady 0.
        gbc_DateTimePanel.ipady = 5;
        dateTimePanel.add(getLblHour(), gbc_DateTimePanel);

        // niveau de batterie
        final JPanel batLevelPanel;

        batLevelPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        batLevelPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc_batLevelPanel = new GridBagConstraints();
        gbc_batLevelPanel.fill = GridBagConstraints.BOTH;
        gbc_batLevelPanel.gridx = 0;
        gbc_batLevelPanel.gridy = 0;
        // The value is anchored to the end of its cell and the unit to the start, so the two sit
        // side by side, for example "--" followed by "%".
        gbc_batLevelPanel.anchor = GridBagConstraints.LINE_END;
        batLevelPanel.add(getLblBatLevel(), gbc_batLevelPanel);
        gbc_batLevelPanel.gridx = 1;
        gbc_batLevelPanel.gridy = 0;
        gbc_batLevelPanel.anchor = GridBagConstraints.LINE_START;
        batLevelPanel.add(getLblBatLevelUnit(), gbc_batLevelPanel);

        // niveau de température
        final JPanel tempLevelPanel;

        tempLevelPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        tempLevelPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc_tempLevelPanel = new GridBagConstraints();
        // Unlike the battery level panel, these cells leave the labels at their own size rather
        // than stretching them.
        gbc_tempLevelPanel.fill = GridBagConstraints.NONE;
        gbc_tempLevelPanel.gridx = 0;
        gbc_tempLevelPanel.gridy = 0;
        gbc_tempLevelPanel.anchor = GridBagConstraints.LINE_END;
        tempLevelPanel.add(getLblTemperature(), gbc_tempLevelPanel);
        gbc_tempLevelPanel.gridx = 1;
        gbc_tempLevelPanel.gridy = 0;
        gbc_tempLevelPanel.anchor = GridBagConstraints.LINE_START;
        tempLevelPanel.add(getLblTemperatureUnit(), gbc_tempLevelPanel);

        // panneau contenant tous les autres
        final JPanelBatteryIcon topPanel;

        // Taken from the lazy getter so the same instance later receives the two readout panels
        // used by setBatteryType.
        topPanel = getPanelBatteryIcon();
        topPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc_topPanel = new GridBagConstraints();
        gbc_topPanel.gridx = 0;
        gbc_topPanel.gridy = 0;
        // Row 0 gives the batteries column weight 0.4 and the date/time column 0.6 for sharing
        // extra width.
        gbc_topPanel.weightx = 0.4;
        gbc_topPanel.fill = GridBagConstraints.VERTICAL;
        gbc_topPanel.anchor = GridBagConstraints.ABOVE_BASELINE;
        topPanel.add(batteriesPanel, gbc_topPanel);
        gbc_topPanel.gridx = 1;
        gbc_topPanel.gridy = 0;
        gbc_topPanel.weightx = 0.6;
        gbc_topPanel.fill = GridBagConstraints.BOTH;
        gbc_topPanel.anchor = GridBagConstraints.CENTER;
        topPanel.add(dateTimePanel, gbc_topPanel);
        // weightx is not reset and stays 0.6 for both row-1 cells; GridBagLayout weights each
        // column by its largest cell, so column 0 ends at 0.6 like column 1 and extra width splits
        // evenly.
        gbc_topPanel.gridx = 0;
        gbc_topPanel.gridy = 1;
        // Only row 1 has a non-zero weighty, so row 0 keeps its preferred height and all extra
        // height goes to the readout row.
        gbc_topPanel.weighty = 0.1;
        gbc_topPanel.fill = GridBagConstraints.BOTH;
        gbc_topPanel.anchor = GridBagConstraints.CENTER;
        topPanel.add(batLevelPanel, gbc_topPanel);
        gbc_topPanel.gridx = 1;
        gbc_topPanel.gridy = 1;
        gbc_topPanel.weighty = 0.1;
        gbc_topPanel.fill = GridBagConstraints.BOTH;
        gbc_topPanel.anchor = GridBagConstraints.CENTER;
        topPanel.add(tempLevelPanel, gbc_topPanel);
        // These must be set before any setBatteryType call, which dereferences both panels.
        topPanel.setTempLevelPanel(tempLevelPanel);
        topPanel.setBatteryLevelPanel(batLevelPanel);

        this.add(topPanel, BorderLayout.CENTER);
    }

    @Override
    public void initIHM() {
        // Runs initComponents again; the lazily created children and the inner panel are reused
        // rather than created anew.
        initComponents();
    }

    public BufferedImage getBackgroundImage() {
        // Any value other than LIGHT, including null, falls through to the dark image.
        if (getEnumBackgroundType() == EnumBackgroundType.LIGHT) {
            return getLightBackgroundImage();
        }
        return getDarkBackgroundImage();
    }

    private BufferedImage getDarkBackgroundImage() {
        // Rebuilt when missing or when the panel was resized: an image built at 200x60 is replaced
        // once the panel is 220x60, with the black line moving to x=219; otherwise every repaint
        // reuses the cached image.
        if (darkBackgroundImage == null
            || darkBackgroundImage.getWidth() != getWidth()
            || darkBackgroundImage.getHeight() != getHeight()) {
            initDarkBackgroundImage();
        }
        return darkBackgroundImage;
    }

    private BufferedImage getLightBackgroundImage() {
        // Cached separately from the dark image, so switching the type back and forth reuses both
        // images without redrawing unless the size changed.
        if (lightBackgroundImage == null
            || lightBackgroundImage.getWidth() != getWidth()
            || lightBackgroundImage.getHeight() != getHeight()) {
            initLightBackgroundImage();
        }
        return lightBackgroundImage;
    }

    public EnumBackgroundType getEnumBackgroundType() {
        return enumBackgroundType;
    }

    public void setEnumBackgroundType(final EnumBackgroundType enumBackgroundType) {
        this.enumBackgroundType = enumBackgroundType;
        // Repaints so paintComponent picks the image that matches the new type.
        repaint();
    }

    public JPanelBatteryIcon getPanelBatteryIcon() {
        if (panelBatteryIcon == null) {
            panelBatteryIcon = new JPanelBatteryIcon();
        }

        return panelBatteryIcon;
    }

    /**
     * Non-opaque inner container for the 2x2 grid; it keeps references to the two readout panels
     * so their visibility can follow the battery type.
     */
    private class JPanelBatteryIcon extends JPanel {

        private JPanel tempLevelPanel;
        private JPanel batteryLevelPanel;

        EnumBatteryType batteryType;

        public JPanelBatteryIcon() {
            super();
            this.setOpaque(false);
        }

        public void setTempLevelPanel(JPanel tempLevelPanel) {
            this.tempLevelPanel = tempLevelPanel;
        }

        public void setBatteryLevelPanel(JPanel batteryLevelPanel) {
            this.batteryLevelPanel = batteryLevelPanel;
        }

        public EnumBatteryType getBatteryType() {
            return batteryType;
        }

        public void setBatteryType(EnumBatteryType enumBatteryType) {

            // Stored before the switch, so the field already holds the new value even when the
            // switch throws.
            batteryType = enumBatteryType;

            // A null argument makes the switch throw NullPointerException, and any constant not
            // listed below throws UnsupportedOperationException; both panel references must
            // already be set.
            switch (enumBatteryType) {
                case EXTERNAL_BATTERY:
                case INTERNAL_BATTERY:
                    tempLevelPanel.setVisible(true);
                    batteryLevelPanel.setVisible(true);
                    break;
                // With no battery, both readout panels are hidden, while the batteries and
                // date/time row stays visible.
                case NO_BATTERY:
                    tempLevelPanel.setVisible(false);
                    batteryLevelPanel.setVisible(false);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }

    }

}
