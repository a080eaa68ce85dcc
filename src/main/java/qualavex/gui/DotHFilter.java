/*
 * Narrows NxpFilter to folders and files ending in MyConfig.FILE_TYPE_C.
 */
package qualavex.gui;

class DotHFilter extends NxpFilter {
	DotHFilter() {
		super(MyConfig.FILE_TYPE_C, "C header (*.h)");
	}
}
