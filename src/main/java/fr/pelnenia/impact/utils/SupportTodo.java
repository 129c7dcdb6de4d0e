package fr.pelnenia.impact.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * This is a support for tasks. Tasks are collected and all run, in the order they were added, when the support is flushed.
 * 
 *
 *
 */
public class SupportTodo {

	private final List<Runnable> listTask = Collections.synchronizedList(new ArrayList<Runnable>());

	public void addTask(Runnable task) {
		listTask.add(task);
	}

	public boolean hasTasks() {
		return !listTask.isEmpty();
	}

	public void clearTasks() {
		listTask.clear();
	}

	public boolean flush() {
		// Holding the list lock during the whole flush keeps other threads from adding tasks until
		// it ends, and tasks added by a running task run in the same flush.
		synchronized (listTask) {
			while (listTask.size() != 0) {
				listTask.remove(0).run();
			}
		}
		// Always returns true.
		return true;
	}

}
