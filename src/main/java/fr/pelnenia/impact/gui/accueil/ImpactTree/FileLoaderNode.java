package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

/**
 * Node whose value is the model loaded from the file named by a file name node, for instance the
 * equipment selected in a choice popup.
 *
 * @param <P> type of the loaded model
 */
public abstract class FileLoaderNode<P> extends AComputeNode<P> {

	private final Class<P> pojoClass;
	private final INode<String> fileNameNode;

	protected FileLoaderNode(final Class<P> pojoClass, final IActivity activity, final INode<String> fileNameNode) {
		super(pojoClass, activity);
		// Kept for the loader, which needs the target class.
		this.pojoClass = pojoClass;
		this.fileNameNode = fileNameNode;
	}

	/**
	 * Loads the file named by the file name node; null when there is no such file. A file that
	 * cannot be read throws {@link HALInvalidDataException}.
	 */
	@Override
	protected P computePropertyValue() {
		final String fileName = fileNameNode.getValue();
		// An empty name counts as no selection, like null.
		if (fileName == null || fileName.isEmpty()) {
			return null;
		}
		final File file = new File(fileName);
		// False for folders and missing paths, so these give null rather than an exception.
		if (!file.isFile()) {
			return null;
		}
		final P model;
		try {
			model = ModelImpactFileHelper.getSingleton().load(pojoClass, file);
		} catch (IOException e) {
			// Wraps the checked IOException together with the file that failed.
			throw new HALInvalidDataException(file, e);
		}
		final Consumer<P> postLoadConsumer = getPostLoadConsumer();
		// The hook never sees a null model.
		if (model != null && postLoadConsumer != null) {
			postLoadConsumer.accept(model);
		}
		return model;
	}

	/** @return what is applied to each freshly loaded model, null for nothing. */
	protected Consumer<P> getPostLoadConsumer() {
		return null;
	}
}
