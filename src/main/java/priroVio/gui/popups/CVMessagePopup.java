/*
 * Shows a localized text message in an editor pane that fills the popup's central panel. Each
 * constructor hands the size and button settings to ACVPopup and then builds the layout once. The
 * editor pane is created lazily on the first getEditorPane call, with a font taken from the popup
 * resources, so setMessage and getMessage all reach the same pane. Pressing Cancel removes the
 * popup from the frame it was added to.
 */
package priroVio.gui.popups;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.EmptyBorder;

public class CVMessagePopup extends ACVPopup {
	
	//---------------------------------------------------------------------------	
	private CVEditorPane editorPane;
	
	//---------------------------------------------------------------------------
	public CVMessagePopup(ILocalizedString title, int width, int height) {
		// Delegates with a null OK command and with the Cancel button shown.
		this(null, title, width, height, true);
	}
	
	//---------------------------------------------------------------------------
	public CVMessagePopup(ILocalizedString title, int height) {
		// Same as the constructor above, with a width of 0 handed on to ACVPopup.
		this(null, title, 0, height, true);
	}
	
	//---------------------------------------------------------------------------
	public CVMessagePopup(String commandGuiOK, ILocalizedString title, int height, boolean displayBtnCancel) {
		super(commandGuiOK, title, 0, height, displayBtnCancel, false);
		this.initComponents();
	}
	
	//---------------------------------------------------------------------------
	public CVMessagePopup(String commandGuiOK, ILocalizedString title, int width, int height, boolean displayBtnCancel) {
		super(commandGuiOK, title, width, height, displayBtnCancel, false);
		this.initComponents();
	}
	
	//---------------------------------------------------------------------------
	private void initComponents() {
		// The same padding value is used twice: half of it on each border edge and all of it as
		// the layout gap, so a padding of 10 gives 5-pixel margins and 10-pixel gaps; integer
		// division makes a padding of 7 give 3-pixel margins.
		int padding = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingWidth);
		// Marges lues depuis les ressources du popup
		Insets defaultInsets = new Insets(padding/2, padding/2, padding/2, padding/2);
		this.getCentralPanel().setBorder(new EmptyBorder(defaultInsets));

		this.getCentralPanel().setLayout(new BorderLayout(padding, padding));
		// This is the first call to getEditorPane, so the pane exists as soon as a constructor
		// returns.
		this.getCentralPanel().add(this.getEditorPane());
		// Runs once per instance because only the two constructors that call super directly call
		// initComponents.
		this.addBtnCancelActionListener();
	}
	
	//---------------------------------------------------------------------------
	public CVEditorPane getEditorPane() {
		// The pane and its font are set up only once; later calls return the same instance.
		if (this.editorPane == null) {
			this.editorPane = this.getUiFactory().getPanelFactory().createEditorPane();
			
			// Police de caractères lue depuis les ressources du popup
			ICVFontBundle.EnumFontStyleProperty style = ICVFontBundle.EnumFontStyleProperty.values()[(Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontStyle)];
			int size = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontSize);
			// The style resource is used as an ordinal into EnumFontStyleProperty.values(), so an
			// index outside that range throws ArrayIndexOutOfBoundsException; the font itself
			// comes from the current language's font factory.
			this.editorPane.setFont(this.getLangManager().getCurrentFontFactory().getFont(style, size));
		}
		return this.editorPane;
	}
	
	//---------------------------------------------------------------------------	
	public void setMessage(String text) {
		// Both setMessage overloads go through getEditorPane, so they can be called at any time
		// after construction.
		this.getEditorPane().setLocalizedString(new _C(text));
	}
	
	//---------------------------------------------------------------------------	
	public void setMessage(ILocalizedString message) {
		this.getEditorPane().setLocalizedString(message);
	}
	
	//---------------------------------------------------------------------------
	public ILocalizedString getMessage() {
		return this.getEditorPane().getLocalizedString();
	}
		
	@Override
	protected boolean isSingleton() {
		return false;
	}
	
	//---------------------------------------------------------------------------
	private void addBtnCancelActionListener() {
		this.getBtnCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// CVMessagePopup.this is needed here because a plain this would refer to the
				// anonymous listener.
				CVMessagePopup.this.getFrameImpact().removePanel(CVMessagePopup.this);
			}
		});
	}

}
