package priroVio.gui.icon;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Icon of the gui toolkit, backed by an image.
 */
public interface ICVIcon extends Icon {

    /**
     * Image behind the icon; the buttons wrap it in a new ImageIcon each time they show it.
     */
    Image getImg();
}
