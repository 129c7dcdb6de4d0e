/*
 * Implements the EventBus EventService by forwarding every call to the Swing event service held by
 * EventServiceLocator. Only publish(String, Object) adds behaviour: it opens a request named after
 * the topic from RequestServiceProvider before publishing and completes it afterwards when the
 * request is synchronous. All other methods, including class and type publishing, subscriptions,
 * veto listeners, queries and caches, pass their arguments and results through unchanged, so this
 * wrapper and the shared Swing service always agree on state.
 */
package fr.pelnenia.impact.swing;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Pattern;

import org.bushe.swing.event.EventService;
import org.bushe.swing.event.EventServiceLocator;
import org.bushe.swing.event.EventSubscriber;
import org.bushe.swing.event.EventTopicSubscriber;
import org.bushe.swing.event.VetoEventListener;
import org.bushe.swing.event.VetoTopicEventListener;

public class RequestEventService implements EventService {

    /**
     * Looks the service up on every call instead of keeping a field, so each method reaches
     * whatever Swing service the locator holds at that moment and this class keeps no state.
     */
    private EventService getEventService() {
        return EventServiceLocator.getSwingEventService();
    }

    /**
     * Class-based publishing opens no request; only the topic form below is tied to the request
     * service.
     */
    public void publish(Object event) {
        getEventService().publish(event);
    }

    public void publish(Type genericType, Object event) {
        getEventService().publish(genericType, event);
    }


    /**
     * Opens the request before publishing so it exists while subscribers handle the event, then
     * completes it at once only if it reports itself synchronous. An asynchronous request stays
     * open for other code to complete, and a null request, as the fallback service in
     * RequestServiceProvider returns, skips completion. If publishing throws, the completion step
     * is not reached.
     */
    public void publish(String topic, Object o) {

        IRequest request = RequestServiceProvider.getInstance().open(topic);
        getEventService().publish(topic, o);
        // the default request service opens no request
        if (request != null && !request.isAsynchronous()) {
            RequestServiceProvider.getInstance().complete(request);
        }
    }

    /**
     * In EventBus the plain subscribe methods hold the subscriber weakly, so the caller must keep
     * its own reference for it to go on receiving events.
     */
    public boolean subscribe(Class eventClass, EventSubscriber subscriber) {
        return getEventService().subscribe(eventClass, subscriber);
    }

    public boolean subscribe(Type type, EventSubscriber subscriber) {
        return getEventService().subscribe(type, subscriber);
    }

    /**
     * Exact-class subscription: events of subclasses of eventClass are not delivered to this
     * subscriber.
     */
    public boolean subscribeExactly(Class eventClass, EventSubscriber subscriber) {
        return getEventService().subscribeExactly(eventClass, subscriber);
    }

    /**
     * Topic subscribers are the ones reached by publish(String, Object), so their handling is
     * wrapped in the request opened there.
     */
    public boolean subscribe(String topic, EventTopicSubscriber subscriber) {
        return getEventService().subscribe(topic, subscriber);
    }

    /**
     * Any topic matching the regular expression reaches this subscriber, including topics
     * published through the request-opening path.
     */
    public boolean subscribe(Pattern topicPattern, EventTopicSubscriber subscriber) {
        return getEventService().subscribe(topicPattern, subscriber);
    }

    /**
     * The four strong variants keep the subscriber referenced by the service until it is
     * unsubscribed.
     */
    public boolean subscribeStrongly(Class eventClass, EventSubscriber subscriber) {
        return getEventService().subscribeStrongly(eventClass, subscriber);
    }

    public boolean subscribeExactlyStrongly(Class eventClass, EventSubscriber subscriber) {
        return getEventService().subscribeExactlyStrongly(eventClass, subscriber);
    }

    public boolean subscribeStrongly(String topic, EventTopicSubscriber subscriber) {
        return getEventService().subscribeStrongly(topic, subscriber);
    }

    public boolean subscribeStrongly(Pattern topicPattern, EventTopicSubscriber subscriber) {
        return getEventService().subscribeStrongly(topicPattern, subscriber);
    }

    /**
     * Returns the Swing service's answer on whether the subscriber was registered and has been
     * removed.
     */
    public boolean unsubscribe(Class eventClass, EventSubscriber subscriber) {
        return getEventService().unsubscribe(eventClass, subscriber);
    }

    public boolean unsubscribeExactly(Class eventClass, EventSubscriber subscriber) {
        return getEventService().unsubscribeExactly(eventClass, subscriber);
    }

    public boolean unsubscribe(String topic, EventTopicSubscriber subscriber) {
        return getEventService().unsubscribe(topic, subscriber);
    }

    public boolean unsubscribe(Pattern topicPattern, EventTopicSubscriber subscriber) {
        return getEventService().unsubscribe(topicPattern, subscriber);
    }

    /**
     * Veto listeners can stop an event before delivery; for a topic event stopped this way,
     * publish(String, Object) still completes its synchronous request, since publishing returns
     * normally.
     */
    public boolean subscribeVetoListener(Class eventClass, VetoEventListener vetoListener) {
        return getEventService().subscribeVetoListener(eventClass, vetoListener);
    }

    public boolean subscribeVetoListenerExactly(Class eventClass, VetoEventListener vetoListener) {
        // Forwards to subscribeVetoListenerExactly, so the listener does not receive subclasses of
        // the event class.
        return getEventService().subscribeVetoListenerExactly(eventClass, vetoListener);
    }

    /**
     * Topic veto listeners see the same topics that publish(String, Object) wraps in requests.
     */
    public boolean subscribeVetoListener(String topic, VetoTopicEventListener vetoListener) {
        return getEventService().subscribeVetoListener(topic, vetoListener);
    }

    public boolean subscribeVetoListener(Pattern topicPattern, VetoTopicEventListener vetoListener) {
        return getEventService().subscribeVetoListener(topicPattern, vetoListener);
    }

    public boolean subscribeVetoListenerStrongly(Class eventClass, VetoEventListener vetoListener) {
        return getEventService().subscribeVetoListenerStrongly(eventClass, vetoListener);
    }

    public boolean subscribeVetoListenerExactlyStrongly(Class eventClass, VetoEventListener vetoListener) {
        return getEventService().subscribeVetoListenerExactlyStrongly(eventClass, vetoListener);
    }

    public boolean subscribeVetoListenerStrongly(String topic, VetoTopicEventListener vetoListener) {
        return getEventService().subscribeVetoListenerStrongly(topic, vetoListener);
    }

    public boolean subscribeVetoListenerStrongly(Pattern topicPattern, VetoTopicEventListener vetoListener) {
        return getEventService().subscribeVetoListenerStrongly(topicPattern, vetoListener);
    }

    /**
     * One removal method per veto registration kind, each returning the Swing service's result.
     */
    public boolean unsubscribeVetoListener(Class eventClass, VetoEventListener vetoListener) {
        return getEventService().unsubscribeVetoListener(eventClass, vetoListener);
    }

    public boolean unsubscribeVetoListenerExactly(Class eventClass, VetoEventListener vetoListener) {
        return getEventService().unsubscribeVetoListenerExactly(eventClass, vetoListener);
    }

    public boolean unsubscribeVetoListener(String topic, VetoTopicEventListener vetoListener) {
        return getEventService().unsubscribeVetoListener(topic, vetoListener);
    }

    public boolean unsubscribeVetoListener(Pattern topicPattern, VetoTopicEventListener vetoListener) {
        return getEventService().unsubscribeVetoListener(topicPattern, vetoListener);
    }

    /**
     * Query methods hand back the lists produced by the Swing service, with no copying or
     * filtering here.
     */
    public <T> List<T> getSubscribers(Class<T> eventClass) {
        return getEventService().getSubscribers(eventClass);
    }

    /**
     * Answers with getSubscribers(eventClass), the same call as the method above, so both give the
     * same list.
     */
    public <T> List<T> getSubscribersToClass(Class<T> eventClass) {
        return getEventService().getSubscribers(eventClass);
    }

    public <T> List<T> getSubscribersToExactClass(Class<T> eventClass) {
        return getEventService().getSubscribersToExactClass(eventClass);
    }

    public <T> List<T> getSubscribers(Type type) {
        return getEventService().getSubscribers(type);
    }

    public <T> List<T> getSubscribers(String topic) {
        return getEventService().getSubscribers(topic);
    }

    /**
     * Answers with getSubscribers(topic), so it matches getSubscribers(String).
     */
    public <T> List<T> getSubscribersToTopic(String topic) {
        return getEventService().getSubscribers(topic);
    }

    public <T> List<T> getSubscribers(Pattern pattern) {
        return getEventService().getSubscribers(pattern);
    }

    /**
     * Takes the pattern as a String and passes it to the service's own by-pattern query.
     */
    public <T> List<T> getSubscribersByPattern(String topic) {
        return getEventService().getSubscribersByPattern(topic);
    }

    /**
     * Each veto query here forwards to the same-named method of the Swing service.
     */
    public <T> List<T> getVetoSubscribers(Class<T> eventClass) {
        return getEventService().getVetoSubscribers(eventClass);
    }

    public <T> List<T> getVetoSubscribersToExactClass(Class<T> eventClass) {
        return getEventService().getVetoSubscribersToExactClass(eventClass);
    }

    public <T> List<T> getVetoSubscribersToClass(Class<T> eventClass) {
        return getEventService().getVetoSubscribersToClass(eventClass);
    }

    public <T> List<T> getVetoEventListeners(String topicOrPattern) {
        return getEventService().getVetoEventListeners(topicOrPattern);
    }

    public <T> List<T> getVetoSubscribersToTopic(String topic) {
        return getEventService().getVetoSubscribersToTopic(topic);
    }

    public <T> List<T> getVetoSubscribers(Pattern pattern) {
        return getEventService().getVetoSubscribers(pattern);
    }

    public <T> List<T> getVetoSubscribersByPattern(String topic) {
        return getEventService().getVetoSubscribersByPattern(topic);
    }

    public <T> List<T> getVetoSubscribers(String topic) {
        return getEventService().getVetoSubscribers(topic);
    }

    /**
     * Acts on the shared Swing service itself, so every user of EventServiceLocator's Swing
     * service loses its subscribers, not only callers of this wrapper.
     */
    public void clearAllSubscribers() {
        getEventService().clearAllSubscribers();
    }

    /**
     * Cache sizes live in the Swing service, and getDefaultCacheSizePerClassOrTopic reads them
     * back from it.
     */
    public void setDefaultCacheSizePerClassOrTopic(int defaultCacheSizePerClassOrTopic) {
        getEventService().setDefaultCacheSizePerClassOrTopic(defaultCacheSizePerClassOrTopic);
    }

    public int getDefaultCacheSizePerClassOrTopic() {
        return getEventService().getDefaultCacheSizePerClassOrTopic();
    }

    public void setCacheSizeForEventClass(Class eventClass, int cacheSize) {
        getEventService().setCacheSizeForEventClass(eventClass, cacheSize);
    }

    public int getCacheSizeForEventClass(Class eventClass) {
        return getEventService().getCacheSizeForEventClass(eventClass);
    }

    /**
     * The topic caches it sizes also hold data published through publish(String, Object).
     */
    public void setCacheSizeForTopic(String topicName, int cacheSize) {
        getEventService().setCacheSizeForTopic(topicName, cacheSize);
    }

    public void setCacheSizeForTopic(Pattern pattern, int cacheSize) {
        getEventService().setCacheSizeForTopic(pattern, cacheSize);
    }

    public int getCacheSizeForTopic(String topic) {
        return getEventService().getCacheSizeForTopic(topic);
    }

    public <T> T getLastEvent(Class<T> eventClass) {
        return getEventService().getLastEvent(eventClass);
    }

    public <T> List<T> getCachedEvents(Class<T> eventClass) {
        return getEventService().getCachedEvents(eventClass);
    }

    /**
     * Last cached data for a topic, including data that went through the request-opening publish
     * path.
     */
    public Object getLastTopicData(String topic) {
        return getEventService().getLastTopicData(topic);
    }

    public List getCachedTopicData(String topic) {
        return getEventService().getCachedTopicData(topic);
    }

    /**
     * Cache clearing by class, topic, pattern or in full acts on the shared Swing service.
     */
    public void clearCache(Class eventClass) {
        getEventService().clearCache(eventClass);
    }

    public void clearCache(String topic) {
        getEventService().clearCache(topic);
    }

    public void clearCache(Pattern pattern) {
        getEventService().clearCache(pattern);
    }

    public void clearCache() {
        getEventService().clearCache();
    }

    /**
     * Removes a subscriber registered through a proxy, identified by that object rather than by an
     * EventSubscriber.
     */
    public boolean unsubscribe(Class eventClass, Object subscribedByProxy) {
        return getEventService().unsubscribe(eventClass, subscribedByProxy);
    }

    public boolean unsubscribeExactly(Class eventClass, Object subscribedByProxy) {
        return getEventService().unsubscribeExactly(eventClass, subscribedByProxy);
    }

    public boolean unsubscribe(String topic, Object subscribedByProxy) {
        return getEventService().unsubscribe(topic, subscribedByProxy);
    }

    public boolean unsubscribe(Pattern pattern, Object subscribedByProxy) {
        return getEventService().unsubscribe(pattern, subscribedByProxy);
    }

    /**
     * Proxy-registered veto listeners are removed the same way, by the object they were registered
     * with.
     */
    public boolean unsubscribeVeto(Class eventClass, Object subscribedByProxy) {
        return getEventService().unsubscribeVeto(eventClass, subscribedByProxy);
    }

    public boolean unsubscribeVetoExactly(Class eventClass, Object subscribedByProxy) {
        return getEventService().unsubscribeVetoExactly(eventClass, subscribedByProxy);
    }

    public boolean unsubscribeVeto(String topic, Object subscribedByProxy) {
        return getEventService().unsubscribeVeto(topic, subscribedByProxy);
    }

    public boolean unsubscribeVeto(Pattern pattern, Object subscribedByProxy) {
        return getEventService().unsubscribeVeto(pattern, subscribedByProxy);
    }
}
