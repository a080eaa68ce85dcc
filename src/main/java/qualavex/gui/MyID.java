/*
 * Holds a menu entry's label, key code and optional icon resource path.
 */
package qualavex.gui;

class MyID {
	public String name;
	public int key;
	public String image;

	public MyID(String name, int keyEvent, String image) {
		this.name = name;
		key = keyEvent;
		this.image = image;
	}
}
