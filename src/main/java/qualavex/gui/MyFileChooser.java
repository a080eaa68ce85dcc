package qualavex.gui;

import java.awt.Component;

import javax.swing.JFileChooser;

// file chooser that remembers whether the selection was approved or cancelled
class MyFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by approveSelection; showing a dialog resets it, so closing the dialog leaves it false.
	 */
	boolean selected;

	MyFileChooser(String type) {
		// Starts in the parent of the working directory.
		super("..");
		// Any other type gets no filter.
		if (type.equals(MyConfig.FILE_TYPE)) {
			setFileFilter(new NxpFilter());
		} else if (type.equals(MyConfig.FILE_TYPE_C)) {
			setFileFilter(new DotHFilter());
		} else if (type.equals(MyConfig.FILE_TYPE_TEXT)) {
			setFileFilter(new TxtFilter());
		}
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) {
		selected = false;
		return super.showDialog(parent, approveButtonText);
	}

	@Override
	public void approveSelection() {
		selected = true;
		super.approveSelection();
	}

	@Override
	public void cancelSelection() {
		selected = false;
		super.cancelSelection();
	}

	public boolean getSelected() {
		return selected;
	}
}
