/*
 * Pane that shows one item at a time in a card layout, with previous and next arrows placed either
 * on both sides or together on the right. Items are named in the card layout by their index as
 * text, so names and indexes match as long as items are only appended. The arrows do not change
 * the shown item themselves: each runs an action set by the owner, which can call setSelected.
 * Enabling or disabling the pane does the same to both arrows.
 */
package priroVio.gui.sliderButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.sliders.ISliderPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Pane showing one of its items at a time between navigation arrows; the arrows run the owner's
 * previous and next actions.
 */
public class CVSliderPane extends JPanel implements ISliderPane, IGui<Integer> {

    private final CardLayout cards = new CardLayout();
    private final JPanel content = new JPanel(cards);
    private final List<Component> items = new ArrayList<>();
    private final ACVIconButton previousButton;
    private final ACVIconButton nextButton;
    private Runnable previousAction;
    private Runnable nextAction;
    /**
     * -1 means no item is shown yet; the first addItem moves it to 0.
     */
    private int selected = -1;

    public CVSliderPane(final IGui.EAlignment alignment, final int nbPageVisible, final int width,
            final EnumSliderButtonPosition position) {
        super(new BorderLayout());
        setOpaque(false);
        content.setOpaque(false);
        previousButton = IconButtonFactory.getSingleton().createIconButton(IGui.ESize.SMALL, IconResources.NavigationButton.Left);
        nextButton = IconButtonFactory.getSingleton().createIconButton(IGui.ESize.SMALL, IconResources.NavigationButton.Right);
        previousButton.setTransparent(true);
        nextButton.setTransparent(true);
        // The field is read at click time, so an action set or replaced later still applies; with
        // no action set, the click does nothing.
        previousButton.addActionListener(e -> run(previousAction));
        nextButton.addActionListener(e -> run(nextAction));
        add(content, BorderLayout.CENTER);
        if (position == EnumSliderButtonPosition.TWO_SIDES) {
            add(previousButton, BorderLayout.WEST);
            add(nextButton, BorderLayout.EAST);
        } else {
            // With the RIGHT position, both arrows sit in one right-aligned row with a 2 px gap,
            // east of the content.
            final JPanel arrows = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
            arrows.setOpaque(false);
            arrows.add(previousButton);
            arrows.add(nextButton);
            add(arrows, BorderLayout.EAST);
        }
        // A positive width fixes the preferred size to that width and the previous arrow's
        // preferred height; 0 or less keeps the layout's own size.
        if (width > 0) {
            setPreferredSize(new Dimension(width, previousButton.getPreferredSize().height));
        }
    }

    private static void run(final Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    public void setPreviousAction(final Runnable previousAction) {
        this.previousAction = previousAction;
    }

    public void setNextAction(final Runnable nextAction) {
        this.nextAction = nextAction;
    }

    public void addItem(final Component item) {
        // The card name is the index the item is about to get; for example, the third item added
        // is named "2".
        content.add(item, String.valueOf(items.size()));
        items.add(item);
        // Only the first item added is shown automatically; later items stay hidden until
        // selected.
        if (selected < 0) {
            setSelected(0);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void setSelected(final int index) {
        // An out-of-range index, and any index while the pane is empty, is ignored and keeps the
        // current item shown.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selected = index;
        cards.show(content, String.valueOf(index));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }
}
