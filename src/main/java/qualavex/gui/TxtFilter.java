/*
 * Narrows NxpFilter to folders and files ending in MyConfig.FILE_TYPE_TEXT.
 */
package qualavex.gui;

class TxtFilter extends NxpFilter {
	TxtFilter() {
		super(MyConfig.FILE_TYPE_TEXT, "Text file (*.txt)");
	}
}
