/*
 * Builds an on-screen numeric keypad whose buttons type into Swing fields by synthesizing real key
 * events through an AWT Robot. Each digit and decimal button first calls grabFocusFtf, which moves
 * focus to the current text field or, if that is hidden, to the current password field. Only then
 * does the button press and release a numpad key, so the OS-level event lands in that field.
 * Callers must set the current text field, and the password field for the hidden case, before any
 * button is pressed. The comma and minus buttons are exposed through getters so the owner can
 * reach them after construction.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.swing.button.UiButtonFactory;

import java.awt.AWTException;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

class PanelPad extends JPanel {
   private Robot robot;
   /**
    * Target for typed keys while visible; grabFocusFtf reads it on every button press, so it must
    * be non-null by then.
    */
   private JFormattedTextField currentTextField;
   /**
    * Fallback target used only when the current text field is hidden; if both are hidden no field
    * is focused and the keys go wherever focus already is.
    */
   private JPasswordField currentPasswordField;

   public JFormattedTextField getCurrentTextField() {
      return currentTextField;
   }

   public void setCurrentTextField(JFormattedTextField currentTextField) {
      this.currentTextField = currentTextField;
   }

   public JPasswordField getCurrentPasswordField() {
      return currentPasswordField;
   }

   public void setCurrentPasswordField(JPasswordField currentPasswordField) {
      this.currentPasswordField = currentPasswordField;
   }

   private final JButton commaButton;
   private final JButton minusButton;

   /**
    * Creates the robot, lays out a four-row, three-column grid of keys and wires each key to its
    * numpad code, with 7-8-9 on the top row and 1-2-3 on the third, as on a hardware numpad.
    */
   public PanelPad() {

      try {
         // Robot creation fails with AWTException when the platform does not allow low-level input
         // control; the exception is rethrown unchecked, so the panel cannot be built without a
         // working robot.
         robot = new Robot();
         // With auto-wait off, each robot call returns without waiting for the event queue to
         // drain, which keeps the button's action handler short.
         robot.setAutoWaitForIdle(false);
      } catch (AWTException e1) {
         throw new RuntimeException(e1);
      }
      setOpaque(false);
      GridBagLayout gbl_panel = new GridBagLayout();
      // Columns 1 to 3 hold the keys at 60 pixels each; columns 0 and 4 stay empty as 20-pixel
      // side strips, and the trailing zero-width column carries the Double.MIN_VALUE weight.
      gbl_panel.columnWidths = new int[] { 20, 60, 60, 60, 20, 0 };
      // Rows 0 to 3 hold keys at 50 pixels each; row 4 is an empty 20-pixel strip below them.
      gbl_panel.rowHeights = new int[] { 50, 50, 50, 50, 20 };
      gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
      gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
      setLayout(gbl_panel);

      JButton btn7 = UiButtonFactory.createKeyBoardImpactButton("7");
      btn7.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            // Each keyPress is followed by its keyRelease; every digit button follows the same
            // pattern.
            robot.keyPress(KeyEvent.VK_NUMPAD7);
            robot.keyRelease(KeyEvent.VK_NUMPAD7);
         }
      });
      GridBagConstraints gbc_btn7 = new GridBagConstraints();
      // Each key gets 5 pixels of space on its bottom and right and fills its whole cell; the
      // other keys repeat these constraints at their own grid positions.
      gbc_btn7.insets = new Insets(0, 0, 5, 5);
      gbc_btn7.fill = GridBagConstraints.BOTH;
      gbc_btn7.gridx = 1;
      gbc_btn7.gridy = 0;
      add(btn7, gbc_btn7);

      JButton btn8 = UiButtonFactory.createKeyBoardImpactButton("8");
      btn8.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD8);
            robot.keyRelease(KeyEvent.VK_NUMPAD8);
         }
      });
      GridBagConstraints gbc_btn8 = new GridBagConstraints();
      gbc_btn8.insets = new Insets(0, 0, 5, 5);
      gbc_btn8.fill = GridBagConstraints.BOTH;
      gbc_btn8.gridx = 2;
      gbc_btn8.gridy = 0;
      add(btn8, gbc_btn8);

      JButton btn9 = UiButtonFactory.createKeyBoardImpactButton("9");
      btn9.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD9);
            robot.keyRelease(KeyEvent.VK_NUMPAD9);
         }
      });
      GridBagConstraints gbc_btn9 = new GridBagConstraints();
      gbc_btn9.insets = new Insets(0, 0, 5, 5);
      gbc_btn9.fill = GridBagConstraints.BOTH;
      gbc_btn9.gridx = 3;
      gbc_btn9.gridy = 0;
      add(btn9, gbc_btn9);

      JButton btn4 = UiButtonFactory.createKeyBoardImpactButton("4");
      btn4.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD4);
            robot.keyRelease(KeyEvent.VK_NUMPAD4);
         }
      });
      GridBagConstraints gbc_btn4 = new GridBagConstraints();
      gbc_btn4.insets = new Insets(0, 0, 5, 5);
      gbc_btn4.fill = GridBagConstraints.BOTH;
      gbc_btn4.gridx = 1;
      gbc_btn4.gridy = 1;
      add(btn4, gbc_btn4);

      JButton btn5 = UiButtonFactory.createKeyBoardImpactButton("5");
      btn5.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD5);
            robot.keyRelease(KeyEvent.VK_NUMPAD5);
         }
      });
      GridBagConstraints gbc_btn5 = new GridBagConstraints();
      gbc_btn5.insets = new Insets(0, 0, 5, 5);
      gbc_btn5.fill = GridBagConstraints.BOTH;
      gbc_btn5.gridx = 2;
      gbc_btn5.gridy = 1;
      add(btn5, gbc_btn5);

      JButton btn6 = UiButtonFactory.createKeyBoardImpactButton("6");
      btn6.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD6);
            robot.keyRelease(KeyEvent.VK_NUMPAD6);
         }
      });
      GridBagConstraints gbc_btn6 = new GridBagConstraints();
      gbc_btn6.insets = new Insets(0, 0, 5, 5);
      gbc_btn6.fill = GridBagConstraints.BOTH;
      gbc_btn6.gridx = 3;
      gbc_btn6.gridy = 1;
      add(btn6, gbc_btn6);

      JButton btn1 = UiButtonFactory.createKeyBoardImpactButton("1");
      btn1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD1);
            robot.keyRelease(KeyEvent.VK_NUMPAD1);
         }
      });
      GridBagConstraints gbc_btn1 = new GridBagConstraints();
      gbc_btn1.insets = new Insets(0, 0, 5, 5);
      gbc_btn1.fill = GridBagConstraints.BOTH;
      gbc_btn1.gridx = 1;
      gbc_btn1.gridy = 2;
      add(btn1, gbc_btn1);

      JButton btn2 = UiButtonFactory.createKeyBoardImpactButton("2");
      btn2.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD2);
            robot.keyRelease(KeyEvent.VK_NUMPAD2);

         }
      });
      GridBagConstraints gbc_btn2 = new GridBagConstraints();
      gbc_btn2.insets = new Insets(0, 0, 5, 5);
      gbc_btn2.fill = GridBagConstraints.BOTH;
      gbc_btn2.gridx = 2;
      gbc_btn2.gridy = 2;
      add(btn2, gbc_btn2);

      JButton btn3 = UiButtonFactory.createKeyBoardImpactButton("3");
      btn3.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD3);
            robot.keyRelease(KeyEvent.VK_NUMPAD3);
         }
      });
      GridBagConstraints gbc_btn3 = new GridBagConstraints();
      gbc_btn3.insets = new Insets(0, 0, 5, 5);
      gbc_btn3.fill = GridBagConstraints.BOTH;
      gbc_btn3.gridx = 3;
      gbc_btn3.gridy = 2;
      add(btn3, gbc_btn3);

      // Labelled with a dot but sends the numpad decimal key, so the character that appears
      // follows the platform's mapping of that key.
      commaButton = UiButtonFactory.createKeyBoardImpactButton(".");
      commaButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_DECIMAL);
            robot.keyRelease(KeyEvent.VK_DECIMAL);
         }
      });

      JButton btn0 = UiButtonFactory.createKeyBoardImpactButton("0");
      btn0.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            grabFocusFtf();
            robot.keyPress(KeyEvent.VK_NUMPAD0);
            robot.keyRelease(KeyEvent.VK_NUMPAD0);
         }
      });

      minusButton = UiButtonFactory.createKeyBoardImpactButton("-");

      // Bottom row: minus in column 1, zero in column 2, decimal in column 3; minus fills only
      // horizontally, so it keeps its preferred height inside the 50-pixel row.
      GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
      gbc_btnNewButton.fill = GridBagConstraints.HORIZONTAL;
      gbc_btnNewButton.insets = new Insets(0, 0, 5, 5);
      gbc_btnNewButton.gridx = 1;
      gbc_btnNewButton.gridy = 3;
      add(minusButton, gbc_btnNewButton);
      GridBagConstraints gbc_btn0 = new GridBagConstraints();
      gbc_btn0.fill = GridBagConstraints.HORIZONTAL;
      gbc_btn0.insets = new Insets(0, 0, 5, 5);
      gbc_btn0.fill = GridBagConstraints.BOTH;
      gbc_btn0.gridx = 2;
      gbc_btn0.gridy = 3;
      add(btn0, gbc_btn0);

      GridBagConstraints gbc_btnPoint = new GridBagConstraints();
      gbc_btnPoint.insets = new Insets(0, 0, 5, 5);
      gbc_btnPoint.fill = GridBagConstraints.BOTH;
      gbc_btnPoint.gridx = 3;
      gbc_btnPoint.gridy = 3;
      add(commaButton, gbc_btnPoint);
   }

   public JButton getCommaButton() {
      return commaButton;
   }

   public JButton getMinusButton() {
      return minusButton;
   }

   /**
    * Picks the field that receives the next robot key: the text field when visible, else the
    * password field when visible, else none. Visibility is checked rather than focus, so a hidden
    * text field passes input to the password field.
    */
   public void grabFocusFtf() {
      if (currentTextField.isVisible()) {
         currentTextField.grabFocus();
      }
      else {
         if (currentPasswordField.isVisible()) {
            currentPasswordField.grabFocus();
         }
      }
   }
}
