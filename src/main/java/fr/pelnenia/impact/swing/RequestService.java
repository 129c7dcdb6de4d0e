/*
 * Keeps a stack of pending requests and completes or aborts them. initInstance creates the
 * singleton, but if instance is called first it stores a no-op service, and initInstance will then
 * not replace it. Opening pushes a new Request. When a request is opened by name, it is linked to
 * the newest pending asynchronous request as its parent. The no-argument complete pops down to the
 * newest asynchronous request, and complete with a topic pops down to the newest request with that
 * name; both print and drop the requests they pass over. complete with a request removes that
 * exact one. A per-thread flag can switch completion off, but abort ignores that flag.
 */
package fr.pelnenia.impact.swing;

import java.util.ArrayList;

import test.fonctionnel.application.CmdLineContext;

/**
 * Service used by the controller to notify the main view that a client has completed its request so that its main view can take back control
 * over the application.
 *
 * <ul>
 * <li>open a new request: <tt>request = RequestService.instance().open(name)</tt>
 * <li>complete last asynchronous request: <tt>RequestService.instance().complete()</tt>
 * <li>complete given request: <tt>RequestService.instance().complete(request)</tt>
 * <li>abort given request: <tt>RequestService.instance().abort(request)</tt>
 * </ul>
 */
public class RequestService implements IRequestService {

	public static final boolean DEBUG_REQUEST_SERVICE = false;

	/**
	 * Holds whichever service was assigned first, either the real one or the no-op one.
	 */
	private static IRequestService Singleton;

	/**
	 * Pending requests in the order they were opened, with the newest at the end acting as the top
	 * of the stack. Every access in this class holds this list's monitor.
	 */
	private final ArrayList<IRequest> requests;

	/**
	 * ThreadLocal, so disabling completion on one thread leaves completion on every other thread
	 * unchanged.
	 */
	private final ThreadLocal<Boolean> completionEnabled = new ThreadLocal<Boolean>() {
		protected Boolean initialValue() {
			return true; // completion is enabled by default
		};
	};

	public static void initInstance() {
		if (Singleton == null) {
			Singleton = new RequestService();
		}
	}

	public static IRequestService instance() {
		if (Singleton == null) {
			// no-op service used when initInstance() has not been called
			Singleton = new IRequestService() {
				public IRequest open(CmdLineContext cmdLineContext) {
					return null;
				}

				public IRequest open(String name) {
					return null;
				}

				public void complete() {
				}

				public void complete(String topic) {
				}

				public void complete(IRequest request) {
				}

				@Override
				public void abort(IRequest request) {
				}

				public void disableCompletion() {
				}

				public void enableCompletion() {
				}

				public boolean isCompletionEnabled() {
					// The no-op service reports completion as disabled.
					return false;
				}

				public void shutdown() {
				}
			};
		}
		return Singleton;
	}

	private RequestService() {
		requests = new ArrayList<>();
	}

	@Override
	public IRequest open(CmdLineContext cmdLineContext) {
		Request request = new Request(cmdLineContext);
		pushRequest(request);
		return request;
	}

	@Override
	public IRequest open(String name) {
		Request request;
		// The lock spans both the parent lookup and the push, so no other request can slip between
		// them; pushRequest re-enters the same monitor.
		synchronized (requests) {
			request = new Request(name, getLastAsynchronousRequest());
			pushRequest(request);
		}
		return request;
	}

	@Override
	public void complete() {
		if (!isCompletionEnabled()) {
			return;
		}
		IRequest request = popAsynchronousRequest();
		if (request == null) {
			// A missing asynchronous request is only printed, unlike complete with a topic, which
			// throws.
			System.out.println("[FAILURE] Failed to complete last asynchronous request");
		} else {
			request.complete();
		}
	}

	@Override
	public void complete(String topic) {
		if (!isCompletionEnabled()) {
			return;
		}
		// For example, with pending [A named x, B named y], complete of x pops and discards B,
		// then completes A. If no name matches, the whole stack is emptied and the call throws.
		IRequest request = popRequest(topic);
		if (request == null) {
			throw new UnsupportedOperationException();
		}
		request.complete();
	}

	@Override
	public void complete(IRequest request) {
		if (!isCompletionEnabled()) {
			return;
		}
		synchronized (requests) {
			// A request that is no longer pending, for example one already popped, makes this
			// throw.
			if (!requests.remove(request)) {
				throw new UnsupportedOperationException();
			}
			request.complete();
		}
	}

	@Override
	public void abort(IRequest request) {
		synchronized (requests) {
			if (!requests.remove(request)) {
				System.out.println("[WARNING: Pending request not found] " + request);
				return;
			}
			// Aborts only a pending request, which cascades to its parent.
			request.abort();
		}
	}

	@Override
	public void disableCompletion() {
		completionEnabled.set(false);
	}

	@Override
	public void enableCompletion() {
		completionEnabled.set(true);
	}

	@Override
	public boolean isCompletionEnabled() {
		return completionEnabled.get();
	}

	@Override
	public void shutdown() {
		// This service keeps no record of failed completions, so there is nothing to report.
	}

	private void pushRequest(IRequest request) {
		synchronized (requests) {
			requests.add(request);
		}
	}

	private IRequest popRequest() {
		IRequest request = null;
		synchronized (requests) {
			if (!requests.isEmpty()) {
				request = requests.remove(requests.size() - 1);
			}
		}
		return request;
	}

	private IRequest popRequest(String topic) {
		IRequest request = null;
		synchronized (requests) {
			IRequest current = null;
			// Pops from the top one at a time; every request popped before a match is lost, not
			// pushed back.
			while ((current = popRequest()) != null) {
				if (topic.equals(current.getName())) {
					request = current;
					break;
				} else {
					System.out.println("[DISCARDED][" + topic + "][BAD TOPIC] " + current);
				}
			}
			return request;
		}
	}

	private IRequest popAsynchronousRequest() {
		IRequest request = null;
		synchronized (requests) {
			IRequest current = null;
			while ((current = popRequest()) != null) {
				if (current.isAsynchronous()) {
					request = current;
					break;
				} else {
					System.out.println("[DISCARDED][BAD TYPE] " + current);
				}
			}
			return request;
		}
	}

	private IRequest getLastAsynchronousRequest() {
		IRequest request = null;
		// Scans from newest to oldest without removing anything; it is only called from open with
		// the list's lock already held.
		for (int i = requests.size() - 1; i >= 0; i--) {
			IRequest current = requests.get(i);
			if (current.isAsynchronous()) {
				request = current;
				break;
			}
		}
		return request;
	}

}
