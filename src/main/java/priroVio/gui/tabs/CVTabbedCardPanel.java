/*
 * Shows one component at a time under a row of tab buttons and keeps a selected key in sync with a
 * button group. addTab creates a button through the factory, registers it with the button group
 * and the button panel, adds the component as a card named by convertKeyToString, and records both
 * in an insertion-ordered map. setSelectedItem is the one place where the selection changes: it
 * updates the button group, flips the card and fires a "selectedItem" property change, while a
 * listener on the group routes button clicks back into it. The presenter callbacks entry, leave
 * and doShow are forwarded to the card layout unless dispatching has been turned off.
 */
package priroVio.gui.tabs;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.PanelFactory;
import priroVio.gui.resizables.IResizable;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tabButtons.ITabButtonFactory;

import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jdesktop.beans.AbstractBean;

public class CVTabbedCardPanel<K> extends JPanel implements ILazyPanel, IPresenterSupport, IResizable {

    private K                                  defaultTabKey;



    /**
     * Ties a tab's card component to its button. addTab creates each group with isEnabled true,
     * and setSelectedItem and getFirstTabKeyVisible skip any group that is not enabled.
     */
    private class Group {

        final ACVTabButton button;
        final Component          comp;
        final boolean            isEnabled;

        public Group(Component comp, boolean isEnabled, ACVTabButton button) {
            this.button = button;
            this.comp = comp;
            this.isEnabled = isEnabled;
        }
    }



    private CVCardLayout                        cardlayout;
    private TabButtonPanel                      panelButton;
    private JPanel                              panelCard;

    /**
     * Handed unchanged to CVCardLayout when the card layout is first created.
     */
    private final int                           packPolicy;
    private final ICVButtonGroup<K>             buttonGroup;
    /**
     * The insertion order of this LinkedHashMap is the tab order used by getFirstTabKeyVisible, by
     * removeTab when it picks a replacement, and by setSelectedIndex.
     */
    private final Map<K, Group>                map;
    private IGui.EAlignment                     alignment;

    /**
     * When false, entry, leave and doShow do nothing.
     */
    private boolean                             dispatchEventsEnabled = true;
    private boolean                             childPresentersLeaving;

    public static final int     DEFAULT_PACKPOLICY         = 3;
    public static final boolean DEFAULT_ONLYMODEL          = false;

    private final ITabButtonFactory             tabButtonFactory;
    private Color                               parentBG;
    private int                                 widthMax;

    public CVTabbedCardPanel(ITabButtonFactory tabButtonFactory, boolean log, Color parentBG) {
        this(tabButtonFactory, DEFAULT_PACKPOLICY, IGui.EAlignment.RIGHT, DEFAULT_ONLYMODEL, log, parentBG);
    }

    public CVTabbedCardPanel(ITabButtonFactory tabButtonFactory, IGui.EAlignment alignment, boolean log, Color parentBG) {
        this(tabButtonFactory, DEFAULT_PACKPOLICY, alignment, DEFAULT_ONLYMODEL, log, parentBG);
    }

    /**
     * With onlyModel true, the button and card panels are not placed in this panel, although
     * addTab and the getters still create them lazily. The updateSize call is queued on the event
     * thread, so it runs after the constructor returns, by which time tabs added in the same
     * event-thread task are already in the map.
     */
    public CVTabbedCardPanel(ITabButtonFactory tabButtonFactory, int packPolicy, IGui.EAlignment alignment, boolean onlyModel, boolean log, Color parentBG) {
        super(new CardLayout());

        this.parentBG = parentBG;
        this.tabButtonFactory = tabButtonFactory;
        this.packPolicy = packPolicy;
        this.alignment = alignment;
        setOpaque(true);
        setBackground(parentBG);

        map = new LinkedHashMap<>();

        if(!onlyModel) this.initComponents();

        // The group's "selectedItem" change is fed back into setSelectedItem, so clicking a button
        // selects its card; this requires the factory's group to be an AbstractBean.
        buttonGroup = tabButtonFactory.createTabButtonGroup(log);
        ((AbstractBean) this.buttonGroup).addPropertyChangeListener("selectedItem", getBgSelectedItemPCL());

        SwingUtilities.invokeLater( () -> updateSize());
    }

    /**
     * Gives the card name for a key, so keys whose toString text is equal would map to the same
     * card name in the card panel.
     */
    protected String convertKeyToString(final K key) {
       return key.toString();
    }

    public void setDispatchEventsEnabled(boolean dispatchEventsEnabled) {
        this.dispatchEventsEnabled = dispatchEventsEnabled;
    }

    private boolean isDispatchEventsEnabled() {
        return this.dispatchEventsEnabled;
    }

    /**
     * Applies only to buttons created by later addTab calls; existing buttons keep their width
     * limit.
     */
    public void setWidthMax(int widthMax){
        this.widthMax = widthMax;
    }

    /**
     * The returned index is only reported back. With idx -1 it becomes the size of the group's
     * button list minus one, read before addButtonForKey registers this button, so a group that
     * already holds 3 buttons yields 2. The button is appended to the button panel whatever idx
     * is.
     */
    public int addTab(Component comp, K tabKey, final ILocalizedString localizedString, int idx) {

        final ACVTabButton<?> button = tabButtonFactory.createButton(getButtonGroup(), tabKey, localizedString);
        button.setWidthMax(widthMax);
        getPanelButton().setBackground(parentBG);
        getPanelButton().addButton(button);
        if(idx == -1) idx = getButtonGroup().getListButton().size() - 1;

        getButtonGroup().addButtonForKey(tabKey, button);

        getPanelCard().add(comp, convertKeyToString(tabKey));
        map.put(tabKey, new Group(comp, true, button));
        // Sizing is deferred to the event thread, after the button has been added to its panel.
        SwingUtilities.invokeLater( () -> button.updateSize());
        return idx;
    }

    public int addTab(Component comp, K tabKey, final ILocalizedString localizedString) {
        return addTab(comp, tabKey, localizedString, -1);
    }

    /**
     * Unknown keys report false.
     */
    public boolean isTabVisible(K tabKey) {
        boolean visible = false;
        Group value = map.get(tabKey);
        if(value != null) {
            visible = value.button.isVisible();
        }
        return visible;
    }

    public void setTabVisible(K tabKey, boolean visible) {

        Group value = map.get(tabKey);
        if(value != null) {
            value.button.setVisible(visible);
        }
        // Comparison by identity. Hiding the selected tab moves the selection to the first tab
        // whose button is visible and which is enabled.
        if((!visible) && (getSelectedItem() == tabKey)) {
            K key = getFirstTabKeyVisible();
            if(key != null) setSelectedItem(key);
        }
    }

    /**
     * The key must have been added; for an unknown key map.get returns null and the call throws
     * NullPointerException.
     */
    public void setTabTitle(K tabKey, ILocalizedString lsTitle) {
        map.get(tabKey).button.setLocalizedString(lsTitle);
    }

    /**
     * Walks the tabs in insertion order and returns the first enabled one with a visible button,
     * or null when none qualify.
     */
    private K getFirstTabKeyVisible() {
        for(Map.Entry<K, Group> entry : map.entrySet()) {
            if(entry.getValue().button.isVisible() && entry.getValue().isEnabled)
                return entry.getKey();
        }
        return null;
    }

    public ACVTabButton getButtonForKey(final K key) {
        if(map.containsKey(key))
            return map.get(key).button;

        return null;
    }

    private PropertyChangeListener  pclBgSelectedItem;
    /**
     * Created once and reused, so the constructor always registers the same listener instance.
     */
    private PropertyChangeListener getBgSelectedItemPCL () {

        if(pclBgSelectedItem == null) {
            pclBgSelectedItem = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // When the group reports the key that is already selected here, the identity
                    // check in setSelectedItem makes this call do nothing, which ends the round
                    // trip that setSelectedItem starts by pushing into the group.
                    setSelectedItem(getButtonGroup().getSelectedItem());
                }
            };
        }
        return pclBgSelectedItem;
    }

    public ICVButtonGroup<K> getButtonGroup() {
        return this.buttonGroup;
    }

    /**
     * Created lazily, first through getPanelCard, so the update*Status helpers skip it until a
     * card panel exists.
     */
    private CardLayout getCardlayout() {

        if(this.cardlayout == null) {
            this.cardlayout = new CVCardLayout(this.packPolicy);
        }

        return this.cardlayout;
    }

    /**
     * Lazy, so initComponents and addTab share one instance whether or not the panel was laid out
     * at construction.
     */
    public final TabButtonPanel getPanelButton() {

        if(this.panelButton == null) {
            this.panelButton = new TabButtonPanel(this.alignment, this.tabButtonFactory, this.parentBG);
        }

        return this.panelButton;
    }

    public JPanel getPanelCard() {

        if(this.panelCard == null) {
            this.panelCard = PanelFactory.getSingleton().createNonOpaquePanel();
            this.panelCard.setLayout(this.getCardlayout());
        }

        return this.panelCard;

    }

    /**
     * Read from the button group, not from the map order that setSelectedIndex uses.
     */
    public Integer getSelectedIndex() {
        return this.getButtonGroup().getSelectedIndex();
    }

    /**
     * Replaces the CardLayout passed to super with a BorderLayout: buttons on top, cards filling
     * the centre.
     */
    private void initComponents() {

        this.setLayout(new BorderLayout(0, 0));

        this.add(this.getPanelButton(), BorderLayout.NORTH);
        this.add(this.getPanelCard());

    }

    /**
     * Unknown keys are ignored. For keys A, B, C with B selected, removing B selects C; with C
     * selected, removing C selects B; removing the only tab clears the selection. When another tab
     * is selected, the final setSelectedItem receives the current key and does nothing.
     */
    public void removeTab(K key) {
        if(map.containsKey(key)) {
            Object oldSelectedItem = this.getSelectedItem();
            List<K> tmp = new ArrayList<K>(map.keySet()) ;
            // Compares with equals here, whereas setSelectedItem compares by identity.
            boolean removingSelected = key.equals(oldSelectedItem);
            K newSelectedItem = removingSelected ? null : (K) oldSelectedItem;
            // Picks a replacement selection only when the removed tab is the selected one: the
            // next tab in insertion order if there is one, otherwise the previous one. Otherwise
            // the current selection is kept.
            if(removingSelected && (tmp.indexOf(key)+1)<tmp.size()){
                newSelectedItem = tmp.get(tmp.indexOf(key)+1) ;
            } else if(removingSelected && (tmp.indexOf(key)-1)>=0) {
                newSelectedItem = tmp.get(tmp.indexOf(key)-1) ;
            }
            // The button, the group entry, the card and the map entry go before reselecting; tmp
            // was copied earlier so the neighbour lookup could still see the removed key.
            Group value = map.get(key);
            this.getPanelButton().removeButton(value.button);
            this.getButtonGroup().removeButtonForKey(key);
            this.getPanelCard().remove(value.comp);
            map.remove(key);
            setSelectedItem(newSelectedItem);
        }
    }

    /**
     * Ends with setSelectedItem(null), which fires a "selectedItem" change only if something was
     * selected.
     */
    public void removeAllTabs() {
        getPanelButton().removeAllButtons();
        getPanelCard().removeAll();
        if(buttonGroup != null) buttonGroup.clear();
        map.clear();
        setSelectedItem(null);
    }

    public int getTabCount() {
        return map.size();
    }

    public void setButtonOpaque(boolean isOpaque) {
        this.getPanelButton().setOpaque(isOpaque);
    }

    public void setCardBorder(Border border) {
        this.getPanelCard().setBorder(border);
    }

    /**
     * Steps through the keys in insertion order, so index 2 selects the third remaining tab. The
     * index must be between 0 and getTabCount() - 1, otherwise it.next() throws
     * NoSuchElementException; a null index throws when unboxed.
     */
    public void setSelectedIndex(final Integer index) {

        Iterator<K> it = this.map.keySet().iterator();
        for (int idx = 0; idx < index; idx++) {
            it.next();
        }
        setSelectedItem(it.next());
    }

    /**
     * These three helpers do nothing until the card layout exists.
     */
    private void updateEntryStatus() {
        if(cardlayout != null) cardlayout.updateEntryStatus();
    }

    private void updateLeaveStatus() {
        if(cardlayout != null) cardlayout.updateLeaveStatus();
    }

    private void updateShowStatus() {
        if(cardlayout != null) cardlayout.updateShowStatus();
    }

    private K selectedItem                                              = null;


    /**
     * Proceeds only when key is a different object from the current selection and is null, unknown
     * to the map, or an enabled tab. selectedItem is assigned before the button group is told, so
     * when the group's change event calls back into this method it sees the same key and stops. A
     * null key passes null to the card layout's show.
     */
    public void setSelectedItem(K key) {

        final K oldSelectedItem  = getSelectedItem();
        if((oldSelectedItem != key) &&
                ((key == null) ||
                 ((map.get(key) == null) || map.get(key).isEnabled))) {

            this.selectedItem          = key;
            if(this.buttonGroup != null) {
                this.buttonGroup.setSelectedItem(selectedItem);
            }
            if(selectedItem!=null){
                show(convertKeyToString(selectedItem));
            } else {
                show(null);
            }
            firePropertyChange("selectedItem", oldSelectedItem, key);
        }
    }

    public void setSelectedItemByDefault() {
        if(this.defaultTabKey != null) {
            this.setSelectedItem(this.defaultTabKey);
        }
    }

    public boolean isDefaultItemSelected() {
        // Compares by identity, like setSelectedItem.
        return (this.defaultTabKey != null) && (this.getSelectedItem() == this.defaultTabKey);
    }


    public K getSelectedItem() {

        return this.selectedItem;
    }

    private void show(String key) {
        this.getCardlayout().show(getPanelCard(), key);
    }


    /**
     * Forwards the presenter's entry to the card layout; leave and doShow below do the same for
     * their events.
     */
    @Override
    public void entry(){
        if(isDispatchEventsEnabled())
            updateEntryStatus();
    }

    @Override
    public void leave(){
        if(isDispatchEventsEnabled())
            updateLeaveStatus();
    }

    @Override
    public void doShow() {
        if(isDispatchEventsEnabled())
            updateShowStatus();
    }

    @Override
    public boolean isPresenterLeaving() {
        return childPresentersLeaving;
    }

    /**
     * Only direct children are visited: the button and card panels once initComponents has added
     * them, and not the components inside the card panel.
     */
    @Override
    public void setPresenterLeaving(boolean presenterLeaving) {

        this.childPresentersLeaving = presenterLeaving;
        for(Component c : getComponents()) {
            if(IPresenterSupport.class.isAssignableFrom(c.getClass()))
                ((IPresenterSupport)c).setPresenterLeaving(presenterLeaving);
        }

    }

    public void setDefaultTab(final K defaultTabKey) {
        this.defaultTabKey = defaultTabKey;
    }

    public K getDefaultTab() {

        return this.defaultTabKey;
    }

    /**
     * Resizes every tab button; the constructor queues one call on the event thread.
     */
    @Override
    public void updateSize() {
        for(final Group group : map.values()) {
            group.button.updateSize();
        }
    }
}
