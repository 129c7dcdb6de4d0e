package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.swing.RequestServiceProvider;

import javax.swing.SwingUtilities;

/**
 * Shows a waiting popup while a task runs on its own thread, then closes it and runs the end
 * callback on the Swing thread.
 */
public class WaitingTask {
	private final Thread thTask;
	private final MessageWaitingPopup messageWaitingPopup;
	private ILocalizedString localizedString = null;

	public WaitingTask(final MessageWaitingPopup messageWaitingPopup, final Runnable task, final Runnable endTaskInSwing) {
		this(messageWaitingPopup, null, task, endTaskInSwing);
	}

	public WaitingTask(final MessageWaitingPopup messageWaitingPopup, final ILocalizedString localizedString,
			final Runnable task, final Runnable endTaskInSwing) {
		this(messageWaitingPopup
				,localizedString
				,NodeFactory.getInstance().createExternalNode(false)
				,task
				,endTaskInSwing);
	}

	/**
	 * Creates a waiting task, a popup which will wait for the end of the task and execute in swing thread the endTaskInSwing.
	 * The popup animation and the frame animation are launched then closed with callbacks.
	 * Note : RequestService is completed / Frame is exit of WaitMode in procedure
	 *
	 * @param messageWaitingPopup the progress bar
	 * @param localizedString the message to display
	 *  @param processNode the process node; the end of the task is delayed while its value is true.
	 *  @param task the task which can be done in async or sync mode.
	 *  @param endTaskInSwing the task which will be done in swing thread.
	 */
	public WaitingTask(final MessageWaitingPopup messageWaitingPopup, final ILocalizedString localizedString,
			final INode<Boolean> processNode, final Runnable task, final Runnable endTaskInSwing) {
		super();

		this.messageWaitingPopup = messageWaitingPopup;
		this.localizedString = localizedString;

		this.thTask = new Thread(task) {
			@Override
			public void run() {
				// The task runs first on this thread, and the completion steps follow after it
				// returns or fails.
				try {
					try {
						super.run();
					} finally {

					// Polls every 100 ms until the process node turns false; the default node from
					// the shorter constructors starts false.
					while(processNode.getValue()) {
						try {
							Thread.sleep(100);
						} catch (final InterruptedException e) {
							e.printStackTrace();
						}
					}

					// invokeAndWait ensures the popup is removed before the end callback runs, and
					// the callback completes before the request service is completed.
					SwingUtilities.invokeAndWait(() -> {
						GekkoUtil.getFrame().removePanel(WaitingTask.this.messageWaitingPopup);
						WaitingTask.this.messageWaitingPopup.stopAnimation();
					});
					}

					if (endTaskInSwing != null) {
						SwingUtilities.invokeAndWait(endTaskInSwing);
					}

				} catch (final Throwable e) {
					// Any failure, including a task exception, still ends the thread, after the
					// request service is completed and wait mode is exited.
					throw new RuntimeException(e);
				} finally {
					RequestServiceProvider.getInstance().complete();

					GekkoUtil.getFrame().exitWaitMode();
				}

			}

		};
	}

	public void runTask() {
		if (this.localizedString != null) {
			this.messageWaitingPopup.setLblProcessing(this.localizedString);
		}

		// Wait mode is entered at once, while the popup is added later on the Swing thread via
		// invokeLater.
		GekkoUtil.getFrame().enterWaitMode();

		SwingUtilities.invokeLater(() -> GekkoUtil.getFrame().putPanel(this.messageWaitingPopup));

		//waiting task
		this.messageWaitingPopup.startAnimation();

		// A Thread can be started only once, so a second runTask call throws
		// IllegalThreadStateException.
		this.thTask.start();
	}
}
