/*
 * Builds and shows a small frame in its constructor: the classpath image sits on the west side and
 * an HTML label chosen by the flag sits in the centre, then the frame is packed and centred over
 * the main window.
 */
package qualavex.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Small frame over the main window: the picture and, with flag 1, the quick start steps, with flag
 * 0, the about text. Closing it disposes only this frame.
 */
public class AboutJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public AboutJFrame(String imagePath, int flag) {
		String text;
		// Only 1 selects the quick start; any other value gives the about text.
		if (flag == 1) {
			setTitle("Quick Start Guide");
			text = "<html><h2>Quick Start</h2><ol>"
					+ "<li>File &rarr; New: choose your device.</li>"
					+ "<li>Pick the modules you need on the left.</li>"
					+ "<li>Tick their signals in the signal table, or right-click a pin on the diagram.</li>"
					+ "<li>File &rarr; Save or Save As keeps the design.</li>"
					+ "<li>File &rarr; Export writes ioconf.h or pinList.txt.</li></ol></html>";
		} else {
			setTitle("About");
			text = "<html><h2>" + MyConfig.MY_NAME + " " + PinMux.getCurrVer() + "</h2>"
					+ MyConfig.CHIP_SERIES_ABOUT + "</html>";
		}
		getContentPane().setBackground(MyConfig.BACKGROUND_COLOR);
		// Class.getResource resolves imagePath against this class's package unless the path starts
		// with "/".
		getContentPane().add(new JLabel(new ImageIcon(getClass().getResource(imagePath))), BorderLayout.WEST);
		JLabel textLabel = new JLabel(text);
		textLabel.setFont(MyConfig.My_Font);
		textLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));
		getContentPane().add(textLabel, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack() runs before setLocationRelativeTo so the centring uses the frame's final size.
		pack();
		setLocationRelativeTo(PinMux.getFrame());
		setVisible(true);
	}
}
