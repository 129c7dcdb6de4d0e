/*
 * Vertical menu popup over a fixed set of edition modes. setAvailableModes chooses which of
 * fixModes are shown, and previous and next cycle through that list with wraparound.
 * setCurrentMode marks each button as current, selected (the global edition mode) or neither. A
 * listener on the frame's mouse blocker closes the popup on a click made beyond x 175.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class AVerticalSubMenuPopup extends AVerticalTranslucentPopup<EditionMode> {

    protected EditionMode currentMode;
    protected final List<EditionMode> availableModes = new ArrayList<>();
    protected final EditionMode[] fixModes;

    public AVerticalSubMenuPopup(EditionMode[] fixModes, boolean backgroundVisibility) {
        super(backgroundVisibility);
        this.fixModes = fixModes;

        // Closes the popup on a click outside the menu area
        ((FrameImpact) getApplication().getFrame()).getMouseBlockerComponent().addMouseListener(new MouseAdapter() {
            private boolean pressedOutside;

            @Override
            public void mousePressed(MouseEvent e) {
                // The popup closes only when both the press and the release land past x 175, so a
                // drag that starts inside the menu does not close it.
                pressedOutside = 175 < e.getPoint().getX();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (pressedOutside && 175 < e.getPoint().getX()) {
                    close();
                }
            }
        });
    }

    public void close() {
        // Removes the panel only while its presenter is showing, so further outside clicks do
        // nothing more.
        if (getPresenter().isPresenterShowing()) {
            GekkoUtil.getApplication().getFrame().removePanel(this);
        }
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

    public void setAvailableModes(List<EditionMode> modes) {
        // The result keeps fixModes order whatever the order or duplicates in modes, and an empty
        // list hides every button.
        availableModes.clear();

        for (EditionMode mode : fixModes) {
            if (findIndex(modes, mode) != -1) {
                availableModes.add(mode);
                getButton(mode).setVisible(true);
            } else {
                getButton(mode).setVisible(false);
            }
        }
    }

    public List<EditionMode> getAvailableModes() {
        return availableModes;
    }

    protected int findIndex(List<EditionMode> modes, EditionMode mode) {
        for (int i = 0; i < modes.size(); i++) {
            // Compares by reference, and the first match wins.
            if (mode == modes.get(i)) {
                return i;
            }
        }
        return -1;
    }

    public EditionMode previous(EditionMode mode) {
        // Moves forward and wraps: with [A, B, C], C gives A and A gives B. A mode missing from a
        // non-empty list gives index -1 and returns the first entry, while an empty list throws on
        // get(0).
        int idx = findIndex(availableModes, mode);

        if (idx == availableModes.size() - 1) {
            return availableModes.get(0);
        }

        return availableModes.get(idx + 1);
    }


    public EditionMode next(EditionMode mode) {
        // Moves backward and wraps: with [A, B, C], A gives C and C gives B. A missing mode also
        // gives C, and an empty list throws on get(-1).
        int idx = findIndex(availableModes, mode);

        if (idx <= 0) {
            return availableModes.get(availableModes.size() - 1);
        }

        return availableModes.get(idx - 1);
    }

    public void setCurrentMode(EditionMode currentMode) {
        this.currentMode = currentMode;
        for (EditionMode mode : fixModes) {
            ModeButton.ButtonState state;
            final EditionMode selectedMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
            // A current mode of None clears every button, even the one matching the global edition
            // mode.
            if (currentMode == EditionMode.None) {
                state = ModeButton.ButtonState.None;
            } else if (mode == currentMode) {
                state = ModeButton.ButtonState.Current;
            } else if (mode == selectedMode) {
                state = ModeButton.ButtonState.Selected;
            } else {
                state = ModeButton.ButtonState.None;
            }
            getButton(mode).setState(state);
        }
    }

    public EditionMode getCurrentMode() {
        return currentMode;
    }

    @Override
    public void paint(Graphics g) {
        // When the transition effect reports that it painted, normal painting is skipped for this
        // paint call.
        if (transitionEffect == null ||
                !transitionEffect.paintEffects(g)) {
            super.paint(g);
        }
    }

}
