/*
 * Tracks open requests in a list used as a stack: opening pushes a request, and completion pops
 * from the top, discarding entries that do not match the topic or are not asynchronous. Every
 * access to the list is guarded by locking on the list. Completion can be switched off per thread.
 * A topic that matches no request is recorded, so that shutdown throws a
 * ReportAndShutdownException.
 */
package test.fonctionnel.application;

import fr.pelnenia.impact.application.ReportAndShutdownException;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.swing.IRequest;
import fr.pelnenia.impact.swing.IRequestService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestService implements IRequestService {
	private final ArrayList<IRequest> requests;
	/**
	 * Starts as true for every thread, so completion stays enabled until the calling thread
	 * disables it.
	 */
	private final ThreadLocal<Boolean> completionEnabled = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return true;
		}
	};

	private final List<String> topicCompletionWarnings = new CopyOnWriteArrayList<>();

	public RequestService() {
		requests = new ArrayList<>();
	}

	@Override
	public IRequest open(final CmdLineContext cmdLineContext) {
		final Request request = new Request(cmdLineContext != null ? cmdLineContext.getName() : null);
		pushRequest(request);
		return request;
	}

	@Override
	public IRequest open(final String name) {
		final Request request;
		// The parent lookup and the push happen under one lock, so no other thread can change the
		// top of the stack in between.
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

		final IRequest request = popAsynchronousRequest();
		if (request == null) {
			System.out.println("[FAILURE] Failed to complete last asynchronous request");
		} else {
			request.complete();
		}
	}

	@Override
	public void complete(final String topic) {
		if (!isCompletionEnabled()) {
			return;
		}

		final IRequest request = popRequest(topic);
		if (request == null) {
			// Recorded for shutdown, which fails when any topic went unmatched.
			topicCompletionWarnings.add(topic);
			LogSettings.printLn(String.format("[FAILURE] Failed to complete last asynchronous request: topic=%s", topic));
		} else {
			request.complete();
		}
	}

	@Override
	public void complete(final IRequest request) {
		if (!isCompletionEnabled()) {
			return;
		}

		synchronized (requests) {
			// Only a request still in the list is completed; a second call for the same request
			// logs a failure instead.
			if (requests.remove(request)) {
				request.complete();
			} else {
				LogSettings.printLn(String.format("[FAILURE] Failed to complete last asynchronous request: " + request));
			}
		}
	}

	@Override
	public void abort(final IRequest request) {
		synchronized (requests) {
			if (!requests.remove(request)) {
				System.out.println("[WARNING: Pending request not found] " + request);
				return;
			}

			// Aborts only when the request was still in the list.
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

	private void pushRequest(final IRequest request) {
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

	private IRequest popRequest(final String topic) {
		IRequest request = null;
		synchronized (requests) {
			IRequest current = null;
			// Pops from the top until a name matches, dropping each non-matching request without
			// completing or aborting it. For example, with [A, B, C] and topic B, C is discarded,
			// B is returned and A stays. The topic must not be null.
			while ((current = popRequest()) != null) {
				if (topic.equals(current.getName())) {
					request = current;
					break;
				}
				System.out.println("[DISCARDED][" + topic + "][BAD TOPIC] " + current);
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
				}
				System.out.println("[DISCARDED][BAD TYPE] " + current);
			}
			return request;
		}
	}

	/**
	 * Walks from the top without locking, so callers must already hold the lock on the list, as
	 * open(String) does.
	 */
	private IRequest getLastAsynchronousRequest() {
		IRequest request = null;
		for (int i = requests.size() - 1; i >= 0; i--) {
			final IRequest current = requests.get(i);
			if (current.isAsynchronous()) {
				request = current;
				break;
			}
		}
		return request;
	}

	@Override
	public void shutdown() {
		if (!topicCompletionWarnings.isEmpty()) {
			throw new ReportAndShutdownException(true);
		}
	}
}
