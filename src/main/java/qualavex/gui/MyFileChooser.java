package qualavex.gui;

import javax.swing.JFileChooser;

// file chooser that remembers whether the selection was approved or cancelled
class MyFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by approveSelection/cancelSelection; showing a dialog never resets it.
	 */
	boolean selected;

	MyFileChooser(String type) {
		// Starts in the parent of the working directory.
		super("..");
		// Any other type gets no filter.
		if (type.equals("pmx")) {
			setFileFilter(new NxpFilter());
		} else if (type.equals("h")) {
			setFileFilter(new DotHFilter());
		} else if (type.equals("txt")) {
			setFileFilter(new TxtFilter());
		}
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
