/*
 * Builds a JMenu from a MyID: label, mnemonic if the key is nonzero, and icon from a classpath
 * resource if a path is given.
 */
package qualavex.gui;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

class MyMenu extends JMenu {
	private static final long serialVersionUID = 1L;
	public MyMenu(MyID id) {
		setBackground(MyConfig.BACKGROUND_COLOR);
		if (id.name != null) {
			setText(id.name);
		}
		if (id.key != 0) {
			setMnemonic(id.key);
		}
		if (id.image != null) {
			setIcon((new ImageIcon(
					PinMux.getFrame().getClass().getResource(id.image))));
		}
	}
}
