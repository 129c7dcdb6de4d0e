/*
 * Builds a popup with a border on every side, made of a title bar, a middle content panel and a
 * bottom button panel. The bar holds a localized caption and a close mark that stays hidden until
 * an action is set. The title bar and both panels are transparent, so a subclass that returns two
 * colours sees its vertical gradient behind them. Keeping the title string lets updateI18n and
 * setPopupTitle read its value again; null gives an empty caption.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Popup made of a title bar (with an optional close icon), a content panel that subclasses fill,
 * and a button panel at the bottom.
 */
public abstract class ModelImpactPopupEx extends AModelImpactPopupEx {

    private ILocalizedString lsTitle;
    private JLabel titleLabel;
    private JLabel closeIcon;
    private Runnable closeIconAction;
    private JPanel contentPanel;
    private JPanel buttonPanel;

    public ModelImpactPopupEx() {
        // With no title and a height of -1, the layout decides the size; every shorter constructor
        // reaches the three-argument one with autoResized set to true.
        this(null, -1);
    }

    public ModelImpactPopupEx(ILocalizedString lsTitle) {
        this(lsTitle, -1);
    }

    /**
     * @param height the popup height, -1 for the height of its layout
     */
    public ModelImpactPopupEx(ILocalizedString lsTitle, int height) {
        this(lsTitle, height, true);
    }

    public ModelImpactPopupEx(ILocalizedString lsTitle, int height, boolean autoResized) {
        super(height, autoResized);
        this.lsTitle = lsTitle;
    }

    @Override
    public void initIHM() {
        setLayout(new BorderLayout());
        // The same borderMargin, inherited from the superclass, on top, left, bottom and right.
        setBorder(BorderFactory.createEmptyBorder(borderMargin, borderMargin, borderMargin, borderMargin));
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setOpaque(false);
        titlePanel.add(getTitleLabel(), BorderLayout.CENTER);
        titlePanel.add(getCloseIcon(), BorderLayout.EAST);
        add(titlePanel, BorderLayout.NORTH);
        add(getContentPanel(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void updateI18n() {
        super.updateI18n();
        // Reading the value again on each call lets a language switch reach the title.
        getTitleLabel().setText(lsTitle != null ? lsTitle.getValue() : "");
    }

    private JLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new JLabel(lsTitle != null ? lsTitle.getValue() : "");
        }
        return titleLabel;
    }

    private JLabel getCloseIcon() {
        if (closeIcon == null) {
            closeIcon = new JLabel(" X ");
            closeIcon.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            // Invisible at first. The listener looks up closeIconAction when clicked, so a later
            // setCloseIconAction takes effect at once, and a cleared action makes the click do
            // nothing.
            closeIcon.setVisible(false);
            closeIcon.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (closeIconAction != null) {
                        closeIconAction.run();
                    }
                }
            });
        }
        return closeIcon;
    }

    public void setPopupTitle(ILocalizedString lsTitle) {
        this.lsTitle = lsTitle;
        getTitleLabel().setText(lsTitle != null ? lsTitle.getValue() : "");
    }

    /**
     * Shows a close icon in the title bar that runs the given action; null hides it.
     */
    public void setCloseIconAction(Runnable action) {
        this.closeIconAction = action;
        getCloseIcon().setVisible(action != null);
    }

    /** First colour of the background gradient (top), null for the default background. */
    protected Color createGradientColor1() {
        return null;
    }

    /** Second colour of the background gradient (bottom), null for the default background. */
    protected Color createGradientColor2() {
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color color1 = createGradientColor1();
        Color color2 = createGradientColor2();
        // Both gradient colours and an opaque popup are needed; otherwise painting is left to the
        // superclass.
        if (color1 == null || color2 == null || !isOpaque()) {
            super.paintComponent(g);
            return;
        }
        // A copy of the graphics keeps the gradient paint from carrying over to the child
        // components painted next, and it is released after the fill. The gradient is vertical,
        // color1 at y 0 and color2 at y getHeight(), so a 300 px popup is halfway between them at
        // y 150.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, color1, 0, getHeight(), color2));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }

    public JPanel getContentPanel() {
        if (contentPanel == null) {
            contentPanel = new JPanel();
            contentPanel.setOpaque(false);
        }
        return contentPanel;
    }

    public JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setOpaque(false);
        }
        return buttonPanel;
    }
}
