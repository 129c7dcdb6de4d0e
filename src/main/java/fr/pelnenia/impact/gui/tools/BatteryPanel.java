package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory.Specific;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 *
 * The panel representing the battery.
 *
 */
@SuppressWarnings("serial")
public class BatteryPanel extends JPanel {

    /**
     * Percentage from 0 to 100; it is not clamped here, so values outside that range make the
     * hidden height in getBatteryInteriorHeight negative or larger than the body.
     */
    private int batteryLevel         = 100;
    private EnumBatteryType batteryType;
    private boolean onCharge         = false;
    private boolean lighting_visible = false;
    private boolean battery_visible  = true;
    private boolean smallBattery     = false;
    private boolean noBattery        = false;

    /**
     * Margin in pixels kept around the drawing on every side of the panel; updateSize subtracts it
     * twice from each dimension.
     */
    protected static final int BORDER_EXT       = 3;
    /**
     * Thickness of the exterior outline left visible around the interior fill.
     */
    protected static final int BORDER_INT       = 1;
    protected static final int BORDER_LIGHTNING = 0;

    /**
     * Fraction of the interior width used for the lightning stroke; the same value sets its
     * half-height at the middle bend.
     */
    protected static final double RATIO_LIGHTNING_THICKNESS = 0.33;

    /**
     * With 0.125, a 40 px drawable height gives a 5 px top and a 35 px body.
     */
    protected static final double RATIO_BAT_TOP_HEIGHT = 0.125;
    protected static final double RATIO_BAT_TOP_WIDTH = 0.5;

    protected Color exteriorColor;
    protected Color interiorColor;
    protected Color backgroundColor;

    private int totalHeight;
    private int totalWidth;

    private int batteryTopHeight;
    private int batteryTopWidth;// centered in the batteryBoddy
    private int batteryBoddyHeight;
    private int batteryBoddyWidth;
    private int batteryTopX;
    private int batteryTopY;
    private int batteryBoddyX;
    private int batteryBoddyY;
    private int batteryInteriorX;
    private int batteryInteriorY;
    private int batteryInteriorWidth;
    private int batteryInteriorFullHeight;

    /**
     * Constructor.
     */
    public BatteryPanel() {
        super();

        // Only the width is fixed at 20 px; the preferred height already reported by the panel is
        // kept.
        setPreferredSize(new Dimension(20, (int) getPreferredSize().getHeight()));
        setBackgroundColor(UiColorFactory.getColor(Color.DARK_GRAY, Specific.HomeBattery.BatteryIcon.BACKGROUND));
        setOpaque(false);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    /**
     * Update the battery geometry from the current panel size
     */
    public void updateSize() {
        // Recomputed on every paint, so the geometry always follows the current size without a
        // resize listener.
        Dimension dim = getSize();
        totalHeight = (int) (dim.getHeight() - BORDER_EXT * 2);
        totalWidth = (int) (dim.getWidth() - BORDER_EXT * 2);

        // Internal batteries are drawn at 90 percent of the available size and stay anchored at
        // the top-left margin, not centered.
        if (isSmallBattery()) {
            totalHeight = (int) (0.9 * (totalHeight));
            totalWidth = (int) (0.9 * (totalWidth));
        }

        // Top battery size
        batteryTopHeight = (int) (totalHeight * RATIO_BAT_TOP_HEIGHT);
        batteryTopWidth = (int) (totalWidth * RATIO_BAT_TOP_WIDTH);

        // Boddy battery size
        batteryBoddyHeight = totalHeight - batteryTopHeight;
        batteryBoddyWidth = totalWidth;

        // Center top battery
        batteryTopX = BORDER_EXT + (batteryBoddyWidth / 2 - batteryTopWidth / 2);
        batteryTopY = BORDER_EXT;
        batteryBoddyX = BORDER_EXT;
        batteryBoddyY = BORDER_EXT + batteryTopHeight;
        batteryInteriorX = batteryBoddyX + BORDER_INT;
        batteryInteriorY = batteryBoddyY + BORDER_INT;
        batteryInteriorWidth = batteryBoddyWidth - BORDER_INT * 2;
        batteryInteriorFullHeight = batteryBoddyHeight - BORDER_INT * 2;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Geometry must be refreshed before any fill, because every rectangle below reads the
        // fields it sets.
        updateSize();

        // No battery and a hidden blink phase are drawn the same way: a fixed outline color with
        // an empty interior.
        if (isNoBattery() || (!battery_visible)) {
            g.setColor(UiColorFactory.getColor(Color.BLACK, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_NO_BATTERY));

            g.fillRect(batteryTopX, batteryTopY, batteryTopWidth, batteryTopHeight);

            g.fillRect(batteryBoddyX, batteryBoddyY, batteryBoddyWidth, batteryBoddyHeight);

            g.setColor(getBackgroundColor());
            g.fillRect(batteryInteriorX, batteryInteriorY, batteryInteriorWidth, batteryInteriorFullHeight);
        } else {
            // battery_visible is true and noBattery is false

            // Exterior Battery
            g.setColor(getExteriorColor());
            g.fillRect(batteryTopX, batteryTopY, batteryTopWidth, batteryTopHeight);

            g.fillRect(batteryBoddyX, batteryBoddyY, batteryBoddyWidth, batteryBoddyHeight);

            // Interior Battery
            // onCharge
            if (isOnCharge()) {
                // Hide the batteryLevel
                g.setColor(getBackgroundColor());
                g.fillRect(batteryInteriorX, batteryInteriorY, batteryInteriorWidth, batteryInteriorFullHeight);

                // the ligthing
                if (lighting_visible) {
                    // ligthning is drawn as a 6 points polygon based on the interior battery size

                    g.setColor(getInteriorColor());

                    // point definition (starting from top left)
                    int x[] = {
                        batteryInteriorX,
                        batteryInteriorX + (int) (batteryInteriorWidth * RATIO_LIGHTNING_THICKNESS),
                        batteryInteriorX + BORDER_LIGHTNING,
                        batteryInteriorX + batteryInteriorWidth,
                        batteryInteriorX + batteryInteriorWidth - (int) (batteryInteriorWidth * RATIO_LIGHTNING_THICKNESS),
                        batteryInteriorX + batteryInteriorWidth - BORDER_LIGHTNING
                    };
                    // y[i]= referenceY + h* [-1 | 1]
                    int y[] = {
                        batteryInteriorY + (int) (batteryInteriorFullHeight * 0.5) + (int) (batteryInteriorWidth * RATIO_LIGHTNING_THICKNESS * 0.5),
                        batteryInteriorY + (int) (batteryInteriorFullHeight * 0.5) + (int) (batteryInteriorWidth * RATIO_LIGHTNING_THICKNESS * 0.5),
                        batteryInteriorY + batteryInteriorFullHeight - BORDER_LIGHTNING,
                        batteryInteriorY + (int) (batteryInteriorFullHeight * 0.5) - (int) (batteryInteriorWidth * RATIO_LIGHTNING_THICKNESS * 0.5),
                        batteryInteriorY + (int) (batteryInteriorFullHeight * 0.5) - (int) (batteryInteriorWidth * RATIO_LIGHTNING_THICKNESS * 0.5),
                        batteryInteriorY + BORDER_LIGHTNING
                    };

                    // A copy is used so the antialiasing hints do not stay on the shared Graphics
                    // for the rest of the paint.
                    Graphics2D g2d = (Graphics2D) g.create();
                    try {
                        Shape lightning = new Polygon(x, y, 6);
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                        g2d.fill(lightning);
                    } finally {
                        g2d.dispose();
                    }

                }

            } else {
                // Show the batteryLevel
                g.setColor(getInteriorColor());
                g.fillRect(batteryInteriorX, batteryInteriorY, batteryInteriorWidth, batteryInteriorFullHeight);

                // Hide the batterLevel
                g.setColor(getBackgroundColor());
                // The body height is passed rather than the interior height; the method removes
                // the inner borders itself.
                g.fillRect(batteryInteriorX, batteryInteriorY, batteryInteriorWidth, getBatteryInteriorHeight(batteryBoddyHeight));
            }
        }
    }

    /**
     * Calculate the size of the background of the battery according to the battery level
     *
     * @param totalBatteryInteriorHeight
     *            Height of the battery body
     * @return the height the background should be drawed
     *
     */
    private int getBatteryInteriorHeight(int totalBatteryInteriorHeight) {
        // Example: level 75 with body 35 gives 0.25 * 33 = 8 px hidden at the top.
        int batteryInteriorHeight = (int) (((100 - getBatteryLevel()) * 0.01) * (totalBatteryInteriorHeight - 2 * BORDER_INT));

        return batteryInteriorHeight;
    }

    /**
     * True: activate lightning, False: deactivate lightning
     *
     * @param lighting_visible
     *
     */
    public void setAcBlinking(boolean lighting_visible) {
        this.lighting_visible = lighting_visible;
        this.repaint();
    }

    /**
     * True: activate battery, False: deactivate battery
     *
     * @param battery_visible
     *
     */
    public void setBatteryBlicking(boolean battery_visible) {
        this.battery_visible = battery_visible;
        this.repaint();
    }

    /**
     * Get method
     * 
     * @return it determines the battery level (0 -> 100)
     *
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Set method
     * 
     * @param batteryLevel
     *            it determines the battery level (0 -> 100)
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        this.repaint();
    }

    /**
     * Get method
     *
     * @return Whether the battery is charging
     *
     */
    public boolean isOnCharge() {
        return onCharge;
    }

    /**
     * Set method
     * 
     * @param onCharge
     *            Whether the battery is charging
     *
     */
    public void setOnCharge(boolean onCharge) {
        this.onCharge = onCharge;
        this.repaint();
    }

    /**
     * Get method
     *
     * @return Exterior battery color according to the battery type and level
     *
     */
    private Color getExteriorColor() {
        return exteriorColor;
    }

    /**
     * Set method
     * 
     * @param exteriorColor
     *            Exterior battery color according to the battery type and level
     */
    private void setExteriorColor(Color exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    /**
     * Get method
     *
     * @return Interior battery color according to the battery type and level
     *
     */
    private Color getInteriorColor() {
        return interiorColor;
    }

    /**
     * Set method
     * 
     * @param interiorColor
     *            Interior battery color according to the battery type and level
     */
    private void setInteriorColor(Color interiorColor) {
        this.interiorColor = interiorColor;
    }

    /**
     * Get method
     *
     * @return Background battery color according to the battery type and level
     *
     */
    private Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Set method
     * 
     * @param backgroundColor
     *            Background battery color according to the battery type and level
     */
    private void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Get method
     *
     * @return the battery type
     *
     */
    public EnumBatteryType getBatteryType() {
        return batteryType;
    }

    /**
     * set method
     * 
     * @param enumBatteryType
     *
     */
    public void setBatteryType(EnumBatteryType enumBatteryType) {
        batteryType = enumBatteryType;
        switch (enumBatteryType) {
            case EXTERNAL_BATTERY:
                setSmallBattery(false);
                setNoBattery(false);
                break;

            case INTERNAL_BATTERY:
                setSmallBattery(true);
                setNoBattery(false);
                break;

            case NO_BATTERY:
                setSmallBattery(false);
                setNoBattery(true);
                break;

            default:
                throw new UnsupportedOperationException();
        }
        this.repaint();
    }

    /**
     * set Method
     * 
     * @param enumBatteryLevelStatus
     *            Normal ->Warning ->Critical->Shutdown
     * @param popupAvailable
     * 
     */
    public void setBatteryColor(EnumBatteryLevelStatus enumBatteryLevelStatus, boolean popupAvailable) {
        switch (enumBatteryLevelStatus) {
            // FULL falls through and uses the NORMAL colors.
            case FULL:

            case NORMAL:
                // popupAvailable chooses between the dark and light exterior variants of each
                // status.
                if (popupAvailable) {
                    setExteriorColor(UiColorFactory.getColor(Color.GREEN, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_DARK_LEVEL_NORMAL));
                } else {
                    setExteriorColor(UiColorFactory.getColor(Color.GREEN, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_LIGHT_LEVEL_NORMAL));
                }
                setInteriorColor(UiColorFactory.getColor(Color.GREEN, Specific.HomeBattery.BatteryIcon.Interior.INTERIOR_LEVEL_NORMAL));
                break;

            case WARNING:
                if (popupAvailable) {
                    setExteriorColor(UiColorFactory.getColor(Color.BLACK, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_DARK_LEVEL_WARNING));
                }
                else {
                    setExteriorColor(UiColorFactory.getColor(Color.ORANGE, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_LIGHT_LEVEL_WARNING));
                }
                setInteriorColor(UiColorFactory.getColor(Color.ORANGE, Specific.HomeBattery.BatteryIcon.Interior.INTERIOR_LEVEL_WARNING));
                break;

            case CRITICAL:
                if (popupAvailable) {
                    setExteriorColor(UiColorFactory.getColor(Color.RED, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_DARK_LEVEL_CRITICAL));
                }
                else {
                    setExteriorColor(UiColorFactory.getColor(Color.RED, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_LIGHT_LEVEL_CRITICAL));
                }
                setInteriorColor(UiColorFactory.getColor(Color.RED, Specific.HomeBattery.BatteryIcon.Interior.INTERIOR_LEVEL_CRITICAL));
                break;

            case SHUTDOWN:
                if (popupAvailable) {
                    setExteriorColor(UiColorFactory.getColor(Color.RED, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_DARK_LEVEL_SHUTDOWN));
                }
                else {
                    setExteriorColor(UiColorFactory.getColor(Color.RED, Specific.HomeBattery.BatteryIcon.Exterior.EXTERIOR_LIGHT_LEVEL_SHUTDOWN));
                }
                setInteriorColor(UiColorFactory.getColor(Color.RED, Specific.HomeBattery.BatteryIcon.Interior.INTERIOR_LEVEL_SHUTDOWN));
                break;

            default:
                break;
        }
        this.repaint();
    }

    /**
     *
     * @return True : if the battery is small, else : if the battery is large
     *
     */
    private boolean isSmallBattery() {
        return smallBattery;
    }

    /**
     * Set whether the battery is drawn small
     * 
     * @param smallBattery
     *            True : if the battery is small, else : if the battery is large
     *
     */
    private void setSmallBattery(boolean smallBattery) {
        this.smallBattery = smallBattery;
    }

    /**
     *
     * @return True : if there is no battery, else : if there is battery
     *
     */
    private boolean isNoBattery() {
        return noBattery;
    }

    /**
     * True : if there is no battery, else : if there is battery
     * 
     * @param noBattery
     */
    public void setNoBattery(boolean noBattery) {
        this.noBattery = noBattery;
        this.repaint();
    }

}
