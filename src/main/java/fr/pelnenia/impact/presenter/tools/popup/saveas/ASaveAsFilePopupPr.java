package fr.pelnenia.impact.presenter.tools.popup.saveas;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.gui.tools.popup.saveas.ASaveAsFilePopup;

import java.io.File;
import java.io.IOException;

/**
 * Presenter de la popup {@link ASaveAsFilePopup}
 *
 */
public class ASaveAsFilePopupPr<T extends ASaveAsFilePopup> extends ACVPresenter<T> {

	protected INode<String> filenameNode;
	protected IRONode<Boolean> enabledBtnValid;

	public ASaveAsFilePopupPr(T aComponent) {
		super(aComponent);
	}

	@Override
	public void install() {
		super.install();
		// The name field, filled by the callers, is only read: every popup of a class shares this
		// presenter, which each of them installs.
		addSynchro(new ASynchro<>(getComponent().getFtfName(), "text", getFilenameNode(), "value", SynchroStrategy.READ_ONLY));
		addSynchro(getEnabledBtnValid().createUniSynchro(getComponent().getBtnOk(), "enabled"));
	}

	@Override
	protected void preInitModel() {
	}
	/**
	 * Created lazily on first call with an empty string, so the validation button stays disabled
	 * until a name is entered.
	 */
	public INode<String> getFilenameNode() {
		if (filenameNode == null) {
			filenameNode = NodeFactory.getInstance().createExternalNode("");
		}
		return filenameNode;
	}

	protected IRONode<Boolean> getEnabledBtnValid() {
		if (enabledBtnValid == null) {
			enabledBtnValid = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getFilenameNode());
					ASaveAsFilePopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Only the filename node is tested for emptiness, trimmed as a rename trims it.
					// The path itself is rebuilt from the component's root path, name field and
					// extension, and a null root path or extension is left out. Example: "/data",
					// "a" and ".txt" give "/data/a.txt".
					if(getFilenameNode().getValue() != null && !getFilenameNode().getValue().toString().trim().isEmpty()) {
					// recomposed full Filename
					String filename = "";
					filename += (((ASaveAsFilePopup)getComponent()).getRootPath() != null)? ((ASaveAsFilePopup)getComponent()).getRootPath()+ "/" : "";
					filename += ((ASaveAsFilePopup)getComponent()).getFtfName().getText();
					filename += ((ASaveAsFilePopup)getComponent()).getFileExtension() != null? ((ASaveAsFilePopup)getComponent()).getFileExtension() : "";
					File f = new File(filename);
					boolean b = !f.exists();
					try {
						// Also enabled when the file exists but its canonical path does not end
						// with the entered name. If this throws, the existence check alone
						// decides.
						b |= !f.getCanonicalPath().endsWith(f.getName());
					} catch (IOException e) {
						e.printStackTrace();
					}
					return b;
					}
					return false;
				}
			};
		}
		return enabledBtnValid;
	}
}
