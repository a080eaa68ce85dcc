package qualavex.gui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JOptionPane;

import qualavex.panels.LPCIoconfTextPanel;

/**
 * Writes the text of the ioconf.h tab.
 */
public class ExportCMSIS {

	public static void run(File file) {
		write(file, LPCIoconfTextPanel.showContent());
	}

	/**
	 * Shared by the text exports; a write error is reported over the main window.
	 */
	static void write(File file, String content) {
		try {
			Writer writer = new FileWriter(file);
			try {
				writer.write(content);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(PinMux.getFrame(), "Cannot write to file: " + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
