package priroVio.gui.panels.assistants;

import java.awt.event.MouseAdapter;

/**
 * BlockMouseAdapter : use in panel to disable action 
 *
 */

public class BlockMouseAdapter extends MouseAdapter {
}
