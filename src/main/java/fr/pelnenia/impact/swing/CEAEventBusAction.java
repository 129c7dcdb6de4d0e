/*
 * Swing action that publishes its topic on the event bus through EventBusAction, optionally with a
 * fixed value, and logs each command before publishing. A static flag shared by all instances,
 * plus a check on TransitionEffectFactory, drops any action fired while another action is
 * publishing or a transition effect runs. Each public constructor reaches EventBusAction's (name,
 * icon) constructor through the private one and then sets the topic; the one taking info stores it
 * last.
 */
package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.core.effect.TransitionEffectFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import org.bushe.swing.event.EventBusAction;

public class CEAEventBusAction extends EventBusAction {

    /**
     * Fixed value published in place of the one EventBusAction would take from the event; null
     * means none, and it also picks the class whose name the logger uses.
     */
    Object info;
    public static final String NO_INFO = "noinfo";
    public static final String NO_INFO_CLASS = "noinfoclass";

    /**
     * Static, so one action in progress blocks every instance, including actions fired by
     * subscribers during the publish.
     */
    static boolean isPerformingAction = false;

    // liste servant pour créer la chaine affichée avec le NO_INFO_CLASS
    public static final List<Class<?>> primitiveClasses = new ArrayList<>();

    static {
        primitiveClasses.add(Integer.class);
        primitiveClasses.add(Float.class);
        primitiveClasses.add(Double.class);
        primitiveClasses.add(Boolean.class);
        primitiveClasses.add(String.class);
    }

    //________________________ CONSTRUCTEURS ________________________

    private CEAEventBusAction(String actionName, ImageIcon icon) {
        super(actionName, icon);
    }

    /**
     * Creates an action with no name and no icon; only the topic is set.
     */
    public CEAEventBusAction(String topicName) {
        this(topicName, null, null);
    }

    public CEAEventBusAction(String topicName, Object info) {
        this(topicName, null, null);
        this.info = info;
    }

    @Override
    protected Object getTopicValue(ActionEvent event) {
        if (info != null) return info;
        return super.getTopicValue(event);
    }

    //________________________ METHODES PRIVEES ________________________

    private boolean logInfoValue() {
        // Matches by exact class, so only values whose class is in primitiveClasses are written
        // into the log.
        return (info != null && primitiveClasses.contains(info.getClass()));
    }

    /**
     * For info = Integer.valueOf(5) this gives "java.lang.Integer 5"; for a null info or any
     * unlisted class it gives "noinfoclass noinfo".
     */
    private String buildLogInfo() {
        return logInfoValue() ? info.getClass().getName() + " " + info.toString() : NO_INFO_CLASS + " " + NO_INFO;
    }

    //--------------------------_____CONSTRUCTEURS____-----------------------------

    /**
     * @param topicName        whatever is appropriate
     * @param actionName         value of Action.NAME for this action
     * @param icon  what it displays, may be null
     */
    public CEAEventBusAction(String topicName, String actionName, ImageIcon icon) {
        this(actionName, icon);
        setTopicName(topicName);
    }

    //--------------------------_____SURCHARGE/IMPLEMENTATION/MODIFIEURS____-----------------------------

    @Override
    public void actionPerformed(ActionEvent event) {

        if (!isPerformingAction) {
            //bloquage de requetes multiples d'actions
            if (!TransitionEffectFactory.isTransitionPerforming()) {

                isPerformingAction = true;
                Class<?> cl;
                if (info == null) {
                    cl = this.getClass();
                } else {
                    cl = info.getClass();
                }
                // Logs for example "COMMAND save java.lang.Integer 5 TIME <millis>" under a logger
                // named after info's class, or after this action's class when info is null.
                Logger.getLogger(cl.getName()).info("COMMAND " + getTopicName(event) + " " + buildLogInfo() + " TIME " + System.currentTimeMillis());
                try {
                    super.actionPerformed(event);
                } finally {
                    // The flag is reset in a finally block, so an exception from publishing does
                    // not leave every action blocked.
                    isPerformingAction = false;
                }
            }
        }

    }
}
