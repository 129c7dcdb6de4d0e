package fr.pelnenia.impact.util.threads;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs posted tasks one at a time on a single daemon thread, so pending tasks never keep the JVM
 * alive.
 */
public class SingleThreadExecutor extends Thread {
	private static SingleThreadExecutor singleton;
	private final BlockingQueue<Runnable> queue;
	private boolean stopped=true;
	private final ReentrantLock lock=new ReentrantLock();
	
	/**
	 * The method is already synchronized on the class, so the inner check and block add no further
	 * exclusion.
	 */
	public static synchronized SingleThreadExecutor getSingleton() {
		if( singleton==null ) {
			synchronized(SingleThreadExecutor.class) {
				if( singleton==null ) {
					singleton=new SingleThreadExecutor(); 
				}
			}
		}
		return singleton;
	}
	
	private static final int QUEUE_SIZE = 100; 

	/**
	 * The queue is bounded at QUEUE_SIZE; posting never blocks because full queues drop the task.
	 */
	public SingleThreadExecutor() {
		super();
		this.queue = new ArrayBlockingQueue<Runnable>(QUEUE_SIZE);
		this.setDaemon(true);
	}
	
	public synchronized boolean isStopped() {
		return stopped;
	}
	
	private void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
	
	/**
	 * Synchronized so the lazy start happens once; Thread.start may be called only once per
	 * thread.
	 */
	public synchronized void postTask( Runnable task ) {
		
		// The worker thread is started lazily on the first posted task
		if(this.isStopped()){
			this.start();
			this.setStopped(false);
		}
		
		// Duplicate tasks and tasks beyond the queue capacity are dropped
		if(!this.queue.contains(task) && this.queue.size()<QUEUE_SIZE) {
			this.queue.add(task);
		}
	}

	@Override
	public void run() {
		try {
			while(!this.isStopped()) {
				// take blocks until a task arrives; a task that throws is reported and later
				// tasks still run.
				Runnable task = this.queue.take();
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (InterruptedException e) { 
			e.printStackTrace();
		}  
	}

	public ReentrantLock getLock() {
		return lock;
	}
}
