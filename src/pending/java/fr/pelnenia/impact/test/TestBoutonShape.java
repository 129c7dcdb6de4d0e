/*
 * Shows a window that holds a row of five buttons built by UiButtonFactory against a black
 * background. main creates the frame on the Swing event queue.
 */
package fr.pelnenia.impact.test;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TestBoutonShape extends JFrame {
    private final JPanel contentPane;

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    TestBoutonShape frame = new TestBoutonShape();
                    frame.setVisible(true);
                } catch (Exception e) {
                    // Runnable.run cannot throw checked exceptions, so any failure while building
                    // the frame is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Create the frame.
     */
    public TestBoutonShape() {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 800, 400);
        // The panel comes from UiPanelFactoryUtils; its border, layout and background are then set
        // here.
        contentPane = UiPanelFactoryUtils.createBasicPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        // LINE_AXIS lays the buttons out in a single row that follows the component orientation.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.LINE_AXIS));
        setContentPane(contentPane);
        // Two buttons from createValidImpactButton come first, then three from
        // createImpactTextButton, each built with the same LocalizedStringConstant argument.
        contentPane.add(UiButtonFactory.createValidImpactButton(new LocalizedStringConstant("tttttt1")));
        contentPane.add(UiButtonFactory.createValidImpactButton(new LocalizedStringConstant("tttttt1")));
        contentPane.add(UiButtonFactory.createImpactTextButton(new LocalizedStringConstant("tttttt1")));
        contentPane.add(UiButtonFactory.createImpactTextButton(new LocalizedStringConstant("tttttt1")));
        contentPane.add(UiButtonFactory.createImpactTextButton(new LocalizedStringConstant("tttttt1")));
        contentPane.setBackground(java.awt.Color.BLACK);
    }

}
