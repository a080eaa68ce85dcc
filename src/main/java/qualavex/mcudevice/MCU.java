package qualavex.mcudevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A device: its package and its pins, and the modules whose signals those pins carry. The pin
 * list is in index order, so a pin's id is its position in it. col and row count the balls of a
 * grid, or the pins on the top and on the left side of a QFP; colx and rowx size the empty centre
 * of a GRIDXSHAPE grid.
 */
public class MCU {
	private String name;
	private Shape shape;
	private int col;
	private int row;
	private int colx;
	private int rowx;
	private List<Module> modules = new ArrayList<Module>();
	private List<Pin> pins = new ArrayList<Pin>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColx() {
		return colx;
	}

	public void setColx(int colx) {
		this.colx = colx;
	}

	public int getRowx() {
		return rowx;
	}

	public void setRowx(int rowx) {
		this.rowx = rowx;
	}

	public List<Module> getModules() {
		return modules;
	}

	public void setModules(List<Module> modules) {
		this.modules = modules;
	}

	public List<Pin> getPins() {
		return pins;
	}
}
