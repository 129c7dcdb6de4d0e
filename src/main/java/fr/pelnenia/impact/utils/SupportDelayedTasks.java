package fr.pelnenia.impact.utils;

import java.util.Deque;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This support is used to delay tasks. Tasks will be only executed the more recent one.
 * when this object receives a task a any time he will wait a specific delay before it run it.
 * 
 *
 */
public class SupportDelayedTasks {

	private final Deque<Runnable> tasks;
	private volatile boolean sleeping = true;
	private final Timer timer;
	private final int delay_ms;

	public SupportDelayedTasks(int delay_ms) {
		tasks = new LinkedList<Runnable>();
		timer = new Timer();
		this.delay_ms = delay_ms;
	};

	public void addTask(Runnable task) {
		// Only the first task after an idle period schedules the timer; later ones just queue
		// until it fires.
		boolean wasSleeping;
		synchronized (tasks) {
			wasSleeping = sleeping;
			sleeping = false;
		}
		if (wasSleeping) {
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					synchronized (tasks) {
						// The most recently pushed task is the one run; older tasks are dropped by
						// the clear below.
						Runnable task = tasks.poll();
						try {
							if (task != null) {
								task.run();
							}
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						tasks.clear();
					}
					// Reset after the run so the next task schedules a new delay.
					sleeping = true;
				}
			}, delay_ms);
		}
		synchronized (tasks) {
			tasks.push(task);
		}
	}

	/**
	 * Example: prints only the last task added, after two seconds.
	 */
	public static void main(String[] args) {
		SupportDelayedTasks s = new SupportDelayedTasks(2000);
		
		s.addTask(new Runnable() {
			@Override
			public void run() {
				System.out.println("Toto");
			}
		});
		
		final Runnable tataTask = new Runnable() {
			@Override
			public void run() {
				System.out.println("tata");
			}
		};
		s.addTask(tataTask);
		s.addTask(tataTask);
	}

}
