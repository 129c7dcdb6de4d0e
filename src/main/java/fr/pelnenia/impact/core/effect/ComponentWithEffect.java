/*
 * Overlay component, normally reached through a lazily created shared instance, that draws the
 * touch effects of registered ATouchEffectManager objects above a window. It never takes the mouse
 * itself because contains always answers false. Instead, a global AWT listener receives every
 * mouse and motion event and either consumes it while blocking is on, or converts it into this
 * component's coordinates and passes it to each manager. Managers report changes as property
 * change events, which re-evaluate visibility and turn any PaintingRequest into a repaint or an
 * immediate update.
 */
package fr.pelnenia.impact.core.effect;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Permet d'ajouter des effets sur un composant.
 * <p>
 * This class is an extension of JComponent. It allows to display effects such as button press or swipe touch. This must
 * be done with a component that is universal and uniquely represents the window.
 *
 */
public class ComponentWithEffect extends JComponent implements IComponentWithEffect, PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    /**
     * Managers in registration order; drawing and both dispatch loops walk this list by index.
     */
    private ArrayList<ATouchEffectManager> effectManagerList;
    /**
     * Last event passed to the managers, in this component's coordinates; it lets redispatch close
     * a drag that leaves the accepted area.
     */
    private MouseEvent currentMouseEvent = null;
    /**
     * Events from a component whose class is assignable to any entry are not redispatched; the
     * constructor preloads five Swing classes.
     */
    private final ArrayList<Class<?>> listClassWithNoEffect = new ArrayList<>();

    private static ComponentWithEffect componentWithEffect;
    /**
     * Nesting counter: each blockMouseEvent(true) adds one and each false removes one, floored at
     * zero, so after true, true, false the counter is 1 and blocking still holds.
     */
    private static int blockingEvent = 0;
    private static boolean errorMode = false;

    public final static ComponentWithEffect getComponentWithEffect() {
        if (componentWithEffect == null) {
            componentWithEffect = new ComponentWithEffect();
        }
        return componentWithEffect;
    }

    public static boolean isBlockingEvent() {
        return blockingEvent > 0 && !errorMode;
    }

    /**
     * Visibility is recomputed only when the effective blocking state flips, for instance when the
     * counter goes from 0 to 1 while error mode is off.
     */
    public static void blockMouseEvent(boolean block) {
        boolean curMode = isBlockingEvent();
        blockingEvent += (block) ? 1 : -1;
        if (blockingEvent < 0) blockingEvent = 0;
        if (curMode != isBlockingEvent()) {
            getComponentWithEffect().controlVisibility();
        }
    }

    public static void setMouseEventErrorMode(boolean errorMode) {
        ComponentWithEffect.errorMode = errorMode;
    }

    public ComponentWithEffect() {
        super();
        initBasicForbiddenComponentClasses();
        setOpaque(false);
        setEffectManagerList(new ArrayList<ATouchEffectManager>());
        // The listener asks only for the mouse and motion masks, which is what lets the casts to
        // MouseEvent hold; each new instance registers its own listener.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {

                                                            @Override
                                                            public void eventDispatched(AWTEvent event) {
                                                                if(isBlockingEvent()){
                                                                    ((MouseEvent) event).consume();
                                                                } else {
                                                                    redispatch((MouseEvent) event);
                                                                }
                                                            }
                                                        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
        );
    }

    private void initBasicForbiddenComponentClasses() {
        listClassWithNoEffect.add(BasicArrowButton.class);
        listClassWithNoEffect.add(JList.class);
        listClassWithNoEffect.add(JSlider.class);
        listClassWithNoEffect.add(JRadioButton.class);
        listClassWithNoEffect.add(JScrollPane.class);
    }

    private final void redispatch(MouseEvent me) {
        // The point is converted from the source component and checked against the bounds through
        // the inherited contains, because the overridden one always answers false. An accepted
        // event is converted, sent to the managers and remembered.
        if (super.contains(SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), this).x,
                SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), this).y
        ) && isEffectAllowed(me.getComponent()) && !(me.getComponent() instanceof IEffectStandAlone)) {
            MouseEvent men = SwingUtilities.convertMouseEvent(me.getComponent(), me, this);
            dispatchMouseEvents(men);
            currentMouseEvent = men;
        } else if (currentMouseEvent != null) {
            // a pending drag is replaced by the matching release event
            if (currentMouseEvent.getID() != MouseEvent.MOUSE_RELEASED && currentMouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
                // Example: a drag remembered at (100, 40), followed by any event outside the area,
                // yields a MOUSE_RELEASED at (100, 40) with the drag's time, modifiers and button.
                MouseEvent releaseEvent = new MouseEvent(
                        currentMouseEvent.getComponent(),
                        MouseEvent.MOUSE_RELEASED,
                        currentMouseEvent.getWhen(),
                        currentMouseEvent.getModifiers(),
                        currentMouseEvent.getX(),
                        currentMouseEvent.getY(),
                        currentMouseEvent.getXOnScreen(),
                        currentMouseEvent.getYOnScreen(),
                        currentMouseEvent.getClickCount(),
                        currentMouseEvent.isPopupTrigger(),
                        currentMouseEvent.getButton()
                );
                // Storing the release first means that later outside events find no pending drag
                // and send nothing more.
                currentMouseEvent = releaseEvent;
                dispatchMouseEvents(releaseEvent);
            }
        }
    }

    /**
     * Matching uses isAssignableFrom, so subclasses of a listed class are excluded too; for
     * example, a JList subclass gets no effects.
     */
    private final boolean isEffectAllowed(Component component) {
        for (int i = 0; i < listClassWithNoEffect.size(); i++) {
            if (listClassWithNoEffect.get(i).isAssignableFrom(component.getClass())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A call with a single class picks this overload, which adds the class without a duplicate
     * check; removeComponentClassForbidden drops only the first occurrence, so a class added twice
     * stays listed after one removal.
     */
    public final ComponentWithEffect addComponentClassForbidden(Class<?> cl) {
        listClassWithNoEffect.add(cl);
        return this;
    }

    public final ComponentWithEffect addComponentClassForbidden(Class<?>... cl) {
        if (cl != null) {
            for (Class<?> c : cl) {
                if (!listClassWithNoEffect.contains(c)) {
                    listClassWithNoEffect.add(c);
                }
            }
        }
        return this;
    }

    public final ComponentWithEffect removeComponentClassForbidden(Class<?> cl) {
        if (listClassWithNoEffect.contains(cl)) {
            listClassWithNoEffect.remove(cl);
        }
        return this;
    }


    /*
     * Always false so that the mouse reaches the components beneath the
     * effects; the events are received through the AWT event listener and
     * redispatched.
     */
    @Override
    public boolean contains(int x, int y) {
        return false;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Nothing else is painted; the component is not opaque, so only the effects cover what
        // lies beneath.
        drawAnimations(g);
    }

    /**
     * The component is shown while any manager holds effects or while blocking is active, and
     * hidden otherwise; setVisible is called only when the state actually changes.
     */
    private void controlVisibility() {
        if (!isDrawToBeDone()) {
            if (isVisible()) {
                setVisible(false);
            }
            return;
        } else if (!isVisible()) {
            setVisible(true);
        }
    }

    private boolean isDrawToBeDone() {
        return areEffectsToBeDrawn() || isBlockingEvent();
    }

    /**
     * this method is intended to return the real state in order to control the visible state regardless of the
     * mouseEvent blocked state
     */
    private boolean areEffectsToBeDrawn() {
        // Unlike isDrawToBeDone, this ignores blocking; it returns true as soon as one manager
        // reports more than zero effects.
        if (!effectManagerList.isEmpty()) {
            for (ATouchEffectManager manager : effectManagerList) {
                if (manager.getNbEffects() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setEffectManagerList(ArrayList<ATouchEffectManager> array) {
        this.effectManagerList = array;
    }

    /**
     * Draws only the managers whose animation can continue; it returns true whenever the list is
     * non-empty, even if nothing was drawn, and paintComponent ignores the result.
     */
    private boolean drawAnimations(Graphics g) {
        if (!effectManagerList.isEmpty()) {
            int index = 0;
            ATouchEffectManager effect;
            while (index < effectManagerList.size()) {
                effect = effectManagerList.get(index);
                if (effect.canAnimationContinue()) {
                    effect.drawEffects(g);
                }
                index++;
            }
            return true;
        } else return false;
    }

    @Override
    public void addEffectManager(ATouchEffectManager effectManager) {
        effectManager.addPropertyChangeListener(this);
        effectManagerList.add(effectManager);
    }

    @Override
    public void removeEffectManager(ATouchEffectManager effectManager) {
        effectManager.removePropertyChangeListener(this);
        effectManagerList.remove(effectManager);
    }

    @Override
    public final void dispatchCustomMouseEvent(CustomMouseEvent e) {
        // Custom events reach every manager, with no blocking, bounds or class check.
        int i = 0;
        while (i < effectManagerList.size()) {
            effectManagerList.get(i).processCustomMouseEvents(e);
            i++;
        }
    }

    private void dispatchMouseEvents(MouseEvent e) {
        int i = 0;
        ATouchEffectManager effectManager;
        while (i < effectManagerList.size()) {
            effectManager = effectManagerList.get(i);
            effectManager.processMouseEvents(e);
            i++;
        }
    }

    /*
     * Every time a property changes, we check whether there is something to
     * draw.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Visibility is settled first, so a request is acted on only if the component is still
        // shown afterwards. The new value must be non-null, and only an exact PaintingRequest
        // counts; NO_REQUEST does nothing.
        controlVisibility();
        if (evt.getNewValue().getClass().equals(PaintingRequest.class) && isVisible()) {
            PaintingRequest request = (PaintingRequest) evt.getNewValue();
            if (request.getRequestType() == PaintingRequestType.REPAINT) {
                this.repaint();
            } else if (request.getRequestType() == PaintingRequestType.REPAINT_RECT) {
                int x = request.getPosX();
                int y = request.getPosY();
                int width = request.getRepaintWidth();
                int height = request.getRepaintHeight();
                this.repaint(x, y, width, height);
            } else if (request.getRequestType() == PaintingRequestType.UPDATE) {
                this.update(this.getGraphics());
            }
        }
    }
}
