package qualavex.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files of one extension, in any case; by default the design files.
 */
class NxpFilter extends FileFilter {
	private String type;
	private String description;

	NxpFilter() {
		this(MyConfig.FILE_TYPE, "PinMux design (*.pmx)");
	}

	NxpFilter(String type, String description) {
		this.type = type;
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + type);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
