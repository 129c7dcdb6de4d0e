/*
 * Runs a task inside the atomic sections of several asynchronous valued instances at once. It
 * nests each instance's executeAtomic call around the next one and runs the task at the innermost
 * level. Null instances are dropped first, and with none left the task runs directly.
 */
package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.check.ConditionUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class AsynchValuedInstanceUtil {
	//
	// Constructor
	//

	private AsynchValuedInstanceUtil() {
		throw new UnsupportedOperationException();
	}
	
	//
	// Static methods
	//

	public static void executeAtomic(final Runnable runnable, final IAsynchValuedInstance<?>... valuedInstances) {
		if(runnable == null) {
			throw new IllegalArgumentException("runnable can't be null."); //$NON-NLS-1$
		}
		
		if(valuedInstances == null) {
			throw new IllegalArgumentException("valuedInstances can't be null."); //$NON-NLS-1$
		}
		
		final List<IAsynchValuedInstance<?>> nonNullValuedInstancesList = Arrays.stream(valuedInstances)
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		final RecursiveExecuteAtomic recursiveExecuteAtomic = new RecursiveExecuteAtomic(
				nonNullValuedInstancesList,
				runnable
				);
		recursiveExecuteAtomic.run();
	}

	//
	// Static members
	//

	private static class RecursiveExecuteAtomic implements Runnable {

		private final List<IAsynchValuedInstance<?>> valuedInstances;
		private final Runnable deepestRunnable;
		
		/**
		 * Index of the next instance to enter. It is shared by all nesting levels, so one object
		 * serves a single pass.
		 */
		private int level;

		public RecursiveExecuteAtomic(final List<IAsynchValuedInstance<?>> valuedInstances, final Runnable deepestRunnable) {
			if(valuedInstances == null) {
				throw new IllegalArgumentException("valuedInstances can't be null."); //$NON-NLS-1$
			}
			ConditionUtil.checkDoNotContainNullValue(valuedInstances, "valuedInstances"); //$NON-NLS-1$
			
			if(deepestRunnable == null) {
				throw new IllegalArgumentException("deepestRunnable can't be null."); //$NON-NLS-1$
			}
			
			this.valuedInstances = valuedInstances;
			this.deepestRunnable = deepestRunnable;
			
			this.level = 0;
		}
		
		@Override
		public void run() {
			if(this.level < this.valuedInstances.size()) {
				final IAsynchValuedInstance<?> valuedInstance = this.valuedInstances.get(this.level);
				
				this.level++;
				
				// Passing this object recurses. For instances [a, b], run enters a with level set
				// to 1; when a runs it, run enters b with level set to 2, and that inner run
				// reaches the task.
				valuedInstance.executeAtomic(this);
			} else {
				this.deepestRunnable.run();
			}
		}
		
	}

}
