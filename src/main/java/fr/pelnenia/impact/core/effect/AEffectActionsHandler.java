package fr.pelnenia.impact.core.effect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class designed to store commands to be launched at the end of an effect. The effect is triggered by an EffectSupport
 * class. It can be used in touch or transition effects : it doesn't matter.
 * The method {@link AEffectActionsHandler#launchRunnableCommands()} must be called at the end of any effect.
 *
 */
public class AEffectActionsHandler {
	/**
	 * Copy-on-write lets actions be added while launchRunnableCommands iterates; an action added
	 * during the loop is not run in that pass but is wiped by the following clear.
	 */
	private final List<Runnable> runnableCommands = new CopyOnWriteArrayList<>();

	public AEffectActionsHandler(){
		
	}
	
	public AEffectActionsHandler(Runnable... actions){
		addAction(actions);
	}
	
	/**
	 * Launches all the Runnable stored in this class, then clears them
	 * in order to prevent their launching again.
	 */
	public void launchRunnableCommands(){
		launchRunnableCommands(runnableCommands);
	}

	/**
	 * Runs the commands in insertion order, skips null entries, then clears the list so a second
	 * call runs nothing. A null list is ignored. A command that throws stops the loop before
	 * clear, so the commands stay stored.
	 */
	public static void launchRunnableCommands(List<Runnable> runnableCommands){
		if (runnableCommands != null){
			for (Runnable r : runnableCommands){
				if (r != null)
					r.run();
			}
			runnableCommands.clear();
		}
	}

	/**
	 * Stores the given Runnables to be launched later.
	 * @param actions the Runnables to store.
	 */
	public void addAction(Runnable... actions){
		// A null array is ignored, but null elements are stored and later skipped at launch.
		if (actions != null){
			for (Runnable r : actions)
				runnableCommands.add(r);
		}
	}
}
