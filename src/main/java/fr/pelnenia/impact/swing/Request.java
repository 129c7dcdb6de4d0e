/*
 * Tracks one request from OPENED to a final COMPLETED, ABORTED or TIMEOUT state and lets threads
 * wait for that change. A ReentrantLock guards the state and its Condition. complete and abort
 * move an open request to its final state, signal every waiter, and then drop the Condition so
 * that later waits return at once. waitForStateChanged waits up to a timeout in milliseconds and
 * marks the request TIMEOUT if no signal arrives. Each request takes a unique id from a shared
 * counter and is named either by its command-line context or by an explicit name. That name also
 * decides its command type. Construction and every state change print the request.
 */
package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.presenter.tools.CommandGUI;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import test.fonctionnel.application.CmdLineContext;

public class Request implements IRequest {

  private enum State {
    OPENED,
    COMPLETED,
    ABORTED,
    TIMEOUT
  }

  /**
   * Shared by all instances and starting at 1; getAndIncrement gives each new request a distinct
   * id even when requests are created on several threads.
   */
  private static AtomicLong Counter = new AtomicLong(1);

  private final long id;

  private final CmdLineContext cmdLineContext;

  private final String name;

  /**
   * The newest pending asynchronous request at the time this one was opened by name, or null;
   * abort cascades to it.
   */
  private final IRequest asynchronousParentRequest;

  private State state;

  private final ReentrantLock lock;

  /**
   * Set to null once the request completes or aborts, which waitForStateChanged treats as nothing
   * left to wait for.
   */
  private Condition stateChanged;

  public Request(final CmdLineContext cmdLineContext) {
    this.state = State.OPENED;
    this.lock = new ReentrantLock();
    this.stateChanged = this.lock.newCondition();
    this.id = Counter.getAndIncrement();
    this.cmdLineContext = cmdLineContext;
    this.name = null;
    this.asynchronousParentRequest = null;
    System.out.println(this);
  }

  public Request(final String name, final IRequest asynchronousParentRequest) {
    this.state = State.OPENED;
    this.lock = new ReentrantLock();
    this.stateChanged = this.lock.newCondition();
    this.id = Counter.getAndIncrement();
    this.cmdLineContext = null;
    this.name = name;
    this.asynchronousParentRequest = asynchronousParentRequest;
    System.out.println(this);
  }

  @Override
  public void complete() {
    completeInternal();
    if (this.asynchronousParentRequest != null) {
    }
  }

  private void completeInternal() {
    try {
      lock.lock();
      // A second complete, or a complete after an abort or a timeout, throws with this request's
      // description.
      if (this.state != State.OPENED) {
        throw new UnsupportedOperationException(toString());
      }
      this.state = State.COMPLETED;
      System.out.println(this);
      this.stateChanged.signalAll();
      this.stateChanged = null;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean isCompleted() {
    return this.state == State.COMPLETED;
  }

  @Override
  public void abort() {
    abortInternal();
    if (this.asynchronousParentRequest != null) {
      // The parent is aborted through the service, which first removes it from the pending list
      // and then cascades further up its own parent chain.
      RequestService.instance().abort(this.asynchronousParentRequest);
    }
  }

  private void abortInternal() {
    try {
      lock.lock();
      // The same rule as completion: only an OPENED request can be aborted.
      if (this.state != State.OPENED) {
        throw new UnsupportedOperationException(toString());
      }
      this.state = State.ABORTED;
      System.out.println(this);
      this.stateChanged.signalAll();
      this.stateChanged = null;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public String getName() {
    // The constructors set exactly one of the two sources, and the command-line context wins when
    // present.
    return (this.cmdLineContext != null) ? this.cmdLineContext.getName() : this.name;
  }

  @Override
  public String toString() {
    return String.format("[%s][%s] Request %s: %s",
        this.state,
        getType(),
        this.id,
        getName());
  }

  @Override
  public boolean isAsynchronous() {
    return getType() == CommandGUI.Type.Asynchronous;
  }

  private CommandGUI.Type getType() {
    // The type is looked up from the name, so two requests with the same name share a type.
    return CommandGUI.getType(getName());
  }

  @Override
  public void waitForStateChanged(final long timeout) throws InterruptedException {
    try {
      lock.lock();
      if (this.stateChanged != null) {
        // await returns false when the time elapses without a signal; a timeout of zero or less
        // returns false at once and marks the request TIMEOUT.
        boolean succeed = this.stateChanged.await(timeout, TimeUnit.MILLISECONDS);
        if (!succeed) {
          LogSettings.printLn(String.format("Timeout of %sms has elapsed for request: %s", timeout, this));
          // The Condition is kept here, so a later complete or abort on this request throws
          // because the state is no longer OPENED.
          this.state = State.TIMEOUT;
          System.out.println(this);
        }
      }
    } finally {
      lock.unlock();
    }
  }

}
