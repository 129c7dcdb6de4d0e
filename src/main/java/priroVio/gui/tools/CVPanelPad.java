/*
 * Numeric keypad panel with twelve buttons laid out like a calculator: 7-8-9 on top, and minus, 0
 * and the decimal key at the bottom. Each button injects a numpad key code into whichever text or
 * password field is current. Buttons are created lazily by their getters, which the constructor
 * calls once each in placement order.
 */
package priroVio.gui.tools;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

public class CVPanelPad extends ACVPad {

    public CVPanelPad() {
        setOpaque(false);
        // Three columns and five rows are declared, but placement starts at row 1, so row 0 holds
        // no button.
        setLayout(toArrays(3, buttonWidth),
                toArrays(5, buttonHeight));

        setDefaultInsets(getKeyboardInsets());

        // The getter call order fixes the order of keyboardButtons: 7, 8, 9, 4, 5, 6, 1, 2, 3,
        // minus, 0, then the btnComma key.
        int row = 1;
        addComponent(getBtn7(), 0, row);
        addComponent(getBtn8(), 1, row);
        addComponent(getBtn9(), 2, row);

        row++;
        addComponent(getBtn4(), 0, row);
        addComponent(getBtn5(), 1, row);
        addComponent(getBtn6(), 2, row);

        row++;
        addComponent(getBtn1(), 0, row);
        addComponent(getBtn2(), 1, row);
        addComponent(getBtn3(), 2, row);

        row++;
        addComponent(getBtnMinus(), 0, row);
        addComponent(getBtn0(), 1, row);
        addComponent(getBtnComma(), 2, row);
    }

    private JButton btn0;
    private JButton btnComma;
    private JButton btnMinus;
    private JButton btn7;
    private JButton btn8;
    private JButton btn9;
    private JButton btn4;
    private JButton btn5;
    private JButton btn6;
    private JButton btn1;
    private JButton btn2;
    private JButton btn3;

    
    public JButton getBtnMinus() {
        if (btnMinus == null) {
            // Numpad codes run on from VK_NUMPAD0 (0x60): 0x60 + 13 = 0x6D, which is
            // KeyEvent.VK_SUBTRACT.
            btnMinus = createButton("-", KeyEvent.VK_NUMPAD0 + 13);
        }

        return btnMinus;
    }

    public JButton getBtn0() {
        if (btn0 == null) {
            // Digits use VK_NUMPAD0 + n, which for n from 0 to 9 equals VK_NUMPADn.
            btn0 = createButton("0", KeyEvent.VK_NUMPAD0 + 0);
        }

        return btn0;
    }


    public JButton getBtnComma() {
        if (btnComma == null) {
            // 0x60 + 14 = 0x6E, which is KeyEvent.VK_DECIMAL, shown with a dot label.
            btnComma = createButton(".", KeyEvent.VK_NUMPAD0 + 14);
        }

        return btnComma;
    }

    public JButton getBtn3() {
        if (btn3 == null) {
            btn3 = createButton("3", KeyEvent.VK_NUMPAD0 + 3);

        }

        return btn3;
    }

    public JButton getBtn2() {
        if (btn2 == null) {
            btn2 = createButton("2", KeyEvent.VK_NUMPAD0 + 2);

        }

        return btn2;
    }

    public JButton getBtn1() {
        if (btn1 == null) {
            btn1 = createButton("1", KeyEvent.VK_NUMPAD0 + 1);

        }

        return btn1;
    }

    public JButton getBtn6() {
        if (btn6 == null) {
            btn6 = createButton("6", KeyEvent.VK_NUMPAD0 + 6);

        }

        return btn6;
    }

    public JButton getBtn5() {
        if (btn5 == null) {
            btn5 = createButton("5", KeyEvent.VK_NUMPAD0 + 5);

        }

        return btn5;
    }

    public JButton getBtn4() {
        if (btn4 == null) {
            btn4 = createButton("4", KeyEvent.VK_NUMPAD0 + 4);

        }

        return btn4;
    }

    public JButton getBtn9() {
        if (btn9 == null) {
            btn9 = createButton("9", KeyEvent.VK_NUMPAD0 + 9);

        }

        return btn9;
    }

    public JButton getBtn8() {
        if (btn8 == null) {
            btn8 = createButton("8", KeyEvent.VK_NUMPAD0 + 8);

        }

        return btn8;
    }

    public JButton getBtn7() {
        if (btn7 == null) {
            btn7 = createButton("7", KeyEvent.VK_NUMPAD0 + 7);

        }

        return btn7;
    }

    @Override
    public void grabFocusFtf() {
        if (currentTextField.isVisible()) {
            currentTextField.grabFocus();
        } else if (currentPasswordField.isVisible()) {
            currentPasswordField.grabFocus();
        }
    }

}
