/*
 * Builds a JMenuItem from a MyID and an optional listener.
 */
package qualavex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

class MyMenuItem extends JMenuItem {
	private static final long serialVersionUID = 1L;
	public MyMenuItem(MyID id, ActionListener al) {
		setBackground(MyConfig.BACKGROUND_COLOR);
		if (id.name != null) {
			setText(id.name);
		}
		if (id.key != 0) {
			// A nonzero key becomes both a Ctrl accelerator and the mnemonic, so EXIT_ID's VK_F4
			// gives Ctrl+F4.
			setAccelerator(KeyStroke.getKeyStroke(id.key, ActionEvent.CTRL_MASK));
			setMnemonic(id.key);
		}
		if (id.image != null) {
			setIcon((new ImageIcon(
					PinMux.getFrame().getClass().getResource(id.image))));
		}
		if (al != null) {
			addActionListener(al);
		}
	}
}
