/*
 * Shows the modules chosen elsewhere as a Swing table: a collapsible header row for each module,
 * followed by one row per signal when the module is open. Checkboxes claim or release pins, and a
 * combo box picks a signal's pin. A single shared instance is built through
 * setTreeSignalTablePanel. It is wired both ways to the in-use device: user edits go out as lists
 * of SignalAndPin messages, and device updates whose isAll flag is false trigger a full rebuild.
 * Every rebuild regenerates data and rowFeatureArray together, and the renderers, editors and
 * mouse listeners index both by table row.
 */
package qualavex.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MemberID;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;

public class LPCTreeSignalTablePanel extends Observable implements Observer {

	/**
	 * Per-row metadata kept parallel to data and rebuilt by getData; a table row index selects its
	 * entry directly.
	 */
	private RowFeature[] rowFeatureArray = null;

	private JPanel panel = null;
	/**
	 * Width last used to size the Signals column; the resize listener compares against it before
	 * rebuilding.
	 */
	private int jPanelWidth;
	private JTable table = null;
	/**
	 * Row cells: column 0 is empty (a button is drawn there), 1 holds the Boolean checkbox state,
	 * 2 the label text, and 3 the chosen ballname or an empty string.
	 */
	private Object[][] data = null;
	// 0.Button 1.CheckBox 2.Label 3.ComboBox

	private Class[] typeArray = new Class[] { Object.class, Boolean.class,
			String.class, JComboBox.class };

	/**
	 * The first two headers are blank because those columns hold only the expand button and the
	 * checkbox.
	 */
	final String[] columnNames = new String[] { " ", " ", "Signals",
			"Pin" };

	/**
	 * Modules to display, replaced wholesale by visableModuleChange; getData shows them in reverse
	 * list order.
	 */
	private List<Module> visibleModules;

	private Color conflictColor = MyConfig.CONFLICT_COLOR;
	private Color moduleColor = MyConfig.INUSE_COLOR;
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;

	/**
	 * Replaced on every setTreeSignalTablePanel call.
	 */
	private static LPCTreeSignalTablePanel treeSignalTable;

	public Color getConflictColor() {
		return conflictColor;
	}

	public void setConflictColor(Color conflictColor) {
		this.conflictColor = conflictColor;
	}

	public Color getModuleColor() {
		return moduleColor;
	}

	public void setModuleColor(Color moduleColor) {
		this.moduleColor = moduleColor;
	}

	public Color getAvailableColor() {
		return availableColor;
	}

	public void setAvailableColor(Color availableColor) {
		this.availableColor = availableColor;
	}

	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public static LPCTreeSignalTablePanel getTreeSignalTable() {
		return treeSignalTable;
	}

	/**
	 * Builds a new instance for the given panel; the constructor registers it with the in-use
	 * device.
	 */
	public static void setTreeSignalTablePanel(JPanel jPanel) {
		treeSignalTable = new LPCTreeSignalTablePanel(jPanel);
	}

	public LPCTreeSignalTablePanel(JPanel inputJPanel) {
		this.deleteObservers();
		// Two-way link: the device observes the SignalAndPin lists this table sends, and this
		// table observes device updates in update().
		addObserver(InUsedMCU.getTheInUsedDevice());
		InUsedMCU.getTheInUsedDevice().addObserver(this);
		panel = inputJPanel;
		visibleModules = new LinkedList<Module>();
		// Seed width for sizing the Signals column; createTable subtracts the fixed column widths
		// from it.
		jPanelWidth = panel.getWidth();
		createTable();
	}

	private Object[][] getData() {
		Module m;
		Signal s;
		// First pass counts the rows: one per visible module of the MCU, plus one per signal of
		// each open module. For example, visible modules with 3 and 4 signals, where only the
		// second is open, give 1 + 1 + 4 = 6 rows.
		int rowCount = 0;
		// Make sure row counts
		for (int i = 0; i < InUsedMCU.getMCU().getModules().size(); i++) {
			m = InUsedMCU.getMCU().getModules().get(i);
			if (visibleModules.contains(m)) {
				rowCount += 1;
				if (m.isOpen()) {
					rowCount += m.getSignals().size();
				}
			}
		}
		// Fresh RowFeature objects on every rebuild, so buttons, checkboxes and combos from the
		// previous table are not reused.
		rowFeatureArray = new RowFeature[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rowFeatureArray[i] = new RowFeature();
		}
		data = new Object[rowCount][4];

		int row = 0;
		// Walks visibleModules from last to first, so the last module in the list appears at the
		// top.
		for (int i = visibleModules.size() - 1; i >= 0; i--) {
			m = visibleModules.get(i);
			// Show everything according to the Module object
			rowFeatureArray[row].myRow = row;
			// moduleRow points to the owning module's header row; for a module row it is the row
			// itself.
			rowFeatureArray[row].moduleRow = row;
			rowFeatureArray[row].className = Module.class;
			rowFeatureArray[row].signalOrModule = m;
			rowFeatureArray[row].inusePin = null;
			rowFeatureArray[row].button = new JButton();
			rowFeatureArray[row].comboBox = null;
			rowFeatureArray[row].checkBox = new JCheckBox();
			data[row][0] = "";
			// The module box is checked only when every signal has an in-use pin; a module with no
			// signals also counts as checked, since 0 equals 0.
			if (m.getSignals().size() == m.getInUsedSignals().size()) {
				data[row][1] = new Boolean(true);
			} else {
				data[row][1] = new Boolean(false);
			}
			// Label such as name [ 2 of 5 ]: the in-use signal count over the total.
			data[row][2] = m.getName() + " [ " + m.getInUsedSignals().size()
					+ " of " + m.getSignals().size() + " ]";
			data[row][3] = "";
			// Kept so each following signal row can point back to this header.
			int rowTemp = row;
			row++;
			if (m.isOpen()) {
				List<Signal> signals = m.getSignals();
				for (int signalIndex = 0; signalIndex < signals.size(); signalIndex++) {
					// Show everything according to the Signal object
					s = signals.get(signalIndex);
					rowFeatureArray[row].myRow = row;
					rowFeatureArray[row].moduleRow = rowTemp;
					rowFeatureArray[row].className = Signal.class;
					rowFeatureArray[row].signalOrModule = s;
					rowFeatureArray[row].inusePin = s.getInUsedPin();
					rowFeatureArray[row].button = null;
					rowFeatureArray[row].comboBox = new JComboBox<Object>();
					rowFeatureArray[row].checkBox = new JCheckBox();
					data[row][0] = "";
					if (s.getInUsedPin() != null) {
						data[row][1] = new Boolean(true);
					} else {
						data[row][1] = new Boolean(false);
					}
					data[row][2] = s.getName();
					// The combo lists every pin's ballname for the signal, in pin order.
					String[] ballnames = new String[s.getPins().size()];
					for (int pinIndex = 0; pinIndex < ballnames.length; pinIndex++) {
						ballnames[pinIndex] = s.getPins().get(pinIndex).getBallname();
						rowFeatureArray[row].comboBox.addItem(ballnames[pinIndex]);
					}
					// The combo is enabled only for a signal that already has a pin, and the cell
					// shows that pin's ballname; otherwise the cell is an empty string.
					if (s.getInUsedPin() != null) {
						rowFeatureArray[row].comboBox.setEnabled(true);
						data[row][3] = s.getInUsedPin().getBallname();
						rowFeatureArray[row].comboBox.setSelectedItem(data[row][3]);
					} else {
						rowFeatureArray[row].comboBox.setEnabled(false);
						data[row][3] = "";
					}
					row++;
				}
			}
		}
		return data;
	}

	/**
	 * Keeps the given list itself rather than a copy, then rebuilds at once.
	 */
	public void visableModuleChange(List<Module> visibleModules) {
		this.visibleModules = visibleModules;
		createTable();
	}

	/**
	 * Rebuilds the panel: the signal table when modules are visible,
	 * otherwise a hint label. Called again on collapse/expand, resize
	 * and in-use pin updates.
	 */
	private void createTable() {
		// Clears and hides the panel during the rebuild; it is shown again only after the new
		// content is added.
		panel.removeAll();
		panel.setVisible(false);
		panel.setBackground(this.getBackGroundColor());
		panel.setLayout(new BorderLayout());
		final JPanel internalJPanel = new JPanel();
		internalJPanel.setBackground(this.getBackGroundColor());
		internalJPanel.setVisible(true);
		// Rebuilds only when the width moved by more than 10 pixels, the new width exceeds 255,
		// and a table exists. For example, 400 to 405 is ignored, while 400 to 420 rebuilds.
		internalJPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				int currentWidth = (int) e.getComponent().getSize().getWidth();
				if (Math.abs(jPanelWidth - currentWidth) > 10
						&& currentWidth > 255 && table != null) {
					jPanelWidth = panel.getWidth();
					createTable();
				}
			}
		});

		// An empty module list shows the hint label instead of a table.
		if (visibleModules.size() != 0) {
			// Create and show the table
			if (table != null) {
				table.removeAll();
			}
			table = new JTable();
			table.setBackground(this.getBackGroundColor());
			table.setRowHeight(25);
			table.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			data = getData();
			// The overrides read and write this.data directly, so that array is the single store
			// of cell values; the array passed in only seeds the superclass.
			DefaultTableModel model = new DefaultTableModel(data, columnNames) {
				public Object getValueAt(int row, int col) {
					if (LPCTreeSignalTablePanel.this.data != null) {
						return LPCTreeSignalTablePanel.this.data[row][col];
					}
					return null;
				}
				
				// Only the checkbox and pin columns are editable; their editors are what send
				// change messages.
				public boolean isCellEditable(int row, int col) {
					if (col == 1 || col == 3) {
						return true;
					}
					return false;
				}

				public int getRowCount() {
					return LPCTreeSignalTablePanel.this.data.length;
				}

				public String getColumnName(int column) {
					return LPCTreeSignalTablePanel.this.columnNames[column];
				}

				public void setValueAt(Object aValue, int row, int column) {
					LPCTreeSignalTablePanel.this.data[row][column] = aValue;
					fireTableCellUpdated(row, column);
				}

				// Returns Boolean for column 1 from typeArray, which lets JTable treat that column
				// as a checkbox.
				public Class getColumnClass(int column) {
					return LPCTreeSignalTablePanel.this.typeArray[column];
				}
			};
			table.setModel(model);
			table.getTableHeader().setResizingAllowed(false);
			table.getTableHeader().setReorderingAllowed(false);
			MyTableCellRenderer cellRenderer = new MyTableCellRenderer();
			// The Object renderer colours rows by state; columns given their own renderer below
			// bypass it.
			table.setDefaultRenderer(Object.class, cellRenderer);
			// Each helper's constructor attaches itself to its column and fixes that column's
			// width, so the objects need not be kept.
			new MyModuleButtonRenderer(this.table, 0, 20);
			new MyCheckBoxCellEditor(this.table, 1, 25);
			new MyComboBoxCellEditor(this.table, 3, 50);
			// The Signals column takes what is left after 25 + 20 + 25 + 50 pixels; for example, a
			// width of 400 gives 280.
			int width = jPanelWidth - 25 - 20 - 25 - 50;
			table.getColumnModel().getColumn(2).setPreferredWidth(width);
			table.getColumnModel().getColumn(2).setMaxWidth(width);
			table.getColumnModel().getColumn(2).setMinWidth(width);
			table.repaint();
			// Tooltips only on the Signals column: signal rows show name and description, module
			// rows show their label text.
			table.addMouseMotionListener(new MouseMotionListener() {
				public void mouseDragged(MouseEvent e) {
				}

				public void mouseMoved(MouseEvent e) {
					Point point = e.getPoint();
					int row = table.rowAtPoint(point);
					int column = table.columnAtPoint(point);
					if (row < 0 || column != 2) {
						return;
					} else {
						if (rowFeatureArray[row].className == Signal.class) {
							Signal s = (Signal) rowFeatureArray[row].signalOrModule;
							table.setToolTipText(s.getName() + " : "
									+ s.getDescription());
						} else if (rowFeatureArray[row].className == Module.class) {
							table.setToolTipText(table.getValueAt(row, column)
									.toString());
						}
					}
				}
			});
			// A click in column 0 of a module row flips its open flag and rebuilds, which adds or
			// removes its signal rows.
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					Point point = e.getPoint();
					int row = table.rowAtPoint(point);
					int column = table.columnAtPoint(point);
					if (row < 0) {
						return;
					} else if (rowFeatureArray[row].className == Module.class
							&& column == 0) {
						Module m = (Module) rowFeatureArray[row].signalOrModule;
						if (m.isOpen()) {
							m.setOpen(false);// closed
						} else {
							m.setOpen(true);
						}
						createTable();
					}
				}
			});
			internalJPanel.add(table, BorderLayout.CENTER);
		} else {
			// Create and show the hint label
			JLabel headerNoteLabel = new JLabel();
			String labelText;
			labelText = "<html><div align=center><h1><font color=blue>PLEASE </font></h1>"
					+ "<h1><font color=blue>SELECT YOUR MODULE</font></h1>"
					+ "<h1><font color=blue>FROM LEFT ! </font></h1></div></html>";
			headerNoteLabel.setText(labelText);
			internalJPanel.setLayout(new BorderLayout());
			internalJPanel.add(headerNoteLabel, BorderLayout.CENTER);
		}
		panel.add(internalJPanel, BorderLayout.CENTER);
		panel.setVisible(true);
	}

	/**
	 * The item may be a Pin or a ballname String, which is resolved through InUsedMCU; any other
	 * type leaves the pin unset. The combo editor passes isDisable true for the pin being left and
	 * false for the one being taken.
	 */
	private SignalAndPin createSignalAndPin(Object item, Signal signal,
			boolean isDisable, boolean isAll) {
		SignalAndPin sap = new SignalAndPin();
		sap.setSignal(signal);
		if (item.getClass() == Pin.class) {
			sap.setPin((Pin) item);
		} else if (item.getClass() == String.class) {
			sap.setPin(InUsedMCU.getPinFromBallname((String) item));
		}
		sap.setDisable(isDisable);
		sap.setAll(isAll);
		// Tags the message with its sender so receivers can tell it came from this table.
		sap.setWhoSend(MemberID.TREE_SIGNAL_TABLE);
		return sap;
	}

	private void notifySignalAndPinChanged(Object signalAndPins) {
		// Observable sends nothing unless setChanged is called first.
		this.setChanged();
		this.notifyObservers(signalAndPins);
	}

	/**
	 * Rebuilds only for SignalAndPin updates whose isAll flag is false; any other argument is
	 * ignored.
	 */
	public void update(Observable observable, Object arg) {
		if (arg instanceof SignalAndPin) {
			SignalAndPin sap = (SignalAndPin) arg;
			if (!sap.isAll()) {
				createTable();
			}
		}
	}

	/**
	 * Links a row index to its module or signal, its owning header row, and the Swing components
	 * used to render or edit it.
	 */
	class RowFeature {
		int myRow;
		int moduleRow;
		Class<?> className;
		Object signalOrModule;
		Pin inusePin;
		JButton button;
		JCheckBox checkBox;
		JComboBox comboBox;
	}

	/**
	 * Delegates to a separate default renderer and then recolours by state. Module rows use bold
	 * 14 point text coloured by AVAILABLE, IN_USE or CONFLICT; signal rows stay black unless in
	 * conflict.
	 */
	private class MyTableCellRenderer extends DefaultTableCellRenderer {
		Component renderer;
		public final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();

		public MyTableCellRenderer() {
			super();
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			renderer = DEFAULT_RENDERER.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (rowFeatureArray[row].className == Module.class) {
				Module module = (Module) rowFeatureArray[row].signalOrModule;
				Color foreground;
				switch (module.getState()) {
				case AVAILABLE:
					foreground = getAvailableColor();
					break;
				case IN_USE:
					foreground = getModuleColor();
					break;
				case CONFLICT:
					foreground = getConflictColor();
					break;
				default:
					foreground = getAvailableColor();
					break;
				}
				renderer.setForeground(foreground);
				renderer.setFont(new Font("Arial", Font.BOLD, 14));
			} else if (rowFeatureArray[row].className == Signal.class) {
				Signal signal = (Signal) rowFeatureArray[row].signalOrModule;
				Color foreground;
				switch (signal.getState()) {
				case CONFLICT:
					foreground = getConflictColor();
					break;
				default:
					foreground = Color.BLACK;
					break;
				}
				renderer.setForeground(foreground);
			} else {
				renderer.setForeground(Color.BLACK);
				renderer.setFont(new Font("Arial", Font.BOLD, 13));
			}
			return renderer;
		}
	}

	class MyModuleButtonRenderer implements TableCellRenderer {
		JTable table = null;

		public MyModuleButtonRenderer(JTable table, int column, int width) {
			this.table = table;

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setPreferredWidth(width);
			columnModel.getColumn(column).setMaxWidth(width);
			columnModel.getColumn(column).setMinWidth(width);
		}

		/**
		 * Returns the row's own button, showing the open or closed icon according to the module's
		 * flag; it returns null for any other row or column.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (rowFeatureArray[row].className == Module.class && column == 0) {
				rowFeatureArray[row].button.setFocusPainted(false);
				Module module = (Module) rowFeatureArray[row].signalOrModule;
				if (module.isOpen()) {
					Icon icon = new ImageIcon(getClass().getResource(
							"/icons/open.png"));
					rowFeatureArray[row].button.setIcon(icon);
				} else {
					Icon icon = new ImageIcon(getClass().getResource(
							"/icons/close.png"));
					rowFeatureArray[row].button.setIcon(icon);
				}
				return rowFeatureArray[row].button;
			} else {
				return null;
			}
		}
	}
	
	// The cell editor for comboBox
	private class MyComboBoxCellEditor extends DefaultCellEditor implements
			ItemListener {
		JTable table = null;

		public MyComboBoxCellEditor(JTable table, int column, int width) {
			super(new JComboBox());
			this.table = table;
			TableColumnModel columnModel = table.getColumnModel();
			DefaultTableCellRenderer columnRenderer = new DefaultTableCellRenderer();
			columnModel.getColumn(column).setCellRenderer(columnRenderer);
			columnModel.getColumn(column).setCellEditor(this);
			columnModel.getColumn(column).setPreferredWidth(width);
			columnModel.getColumn(column).setMaxWidth(width);
			columnModel.getColumn(column).setMinWidth(width);
		}

		/**
		 * Hands out the row's own combo box rather than the one given to the superclass. Its
		 * enabled state follows the column 1 checkbox, so an unchecked signal cannot change its
		 * pin.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			if (rowFeatureArray[row].className == Signal.class) {
				rowFeatureArray[row].comboBox
						.setBackground(getBackGroundColor());
				// Listens once, however often the editor opens.
				rowFeatureArray[row].comboBox.removeItemListener(this);
				rowFeatureArray[row].comboBox.addItemListener(this);
				if ((Boolean) table.getValueAt(row, 1) == true) {
					if (rowFeatureArray[row].comboBox.isEnabled() == false) {
						rowFeatureArray[row].comboBox.setEnabled(true);
					}
				} else {
					if (rowFeatureArray[row].comboBox.isEnabled()) {
						rowFeatureArray[row].comboBox.setEnabled(false);
					}
				}
				return rowFeatureArray[row].comboBox;
			} else {
				return null;
			}
		}

		/**
		 * Reads the combo box of the selected row, returning null when that combo is disabled or
		 * there is no selection.
		 */
		public Object getCellEditorValue() {
			int row = table.getSelectedRow();
			if (row > -1) {
				if (rowFeatureArray[row].comboBox != null) {
					if (rowFeatureArray[row].comboBox.isEnabled()) {
						return rowFeatureArray[row].comboBox.getSelectedItem();
					} else {
						return null;
					}
				}
			}
			return null;
		}

		/**
		 * Acts on the DESELECTED half of a selection change, when getSelectedItem already returns
		 * the new choice. It sends a release of the old ballname followed by a claim of the new
		 * one, as a single list.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				int row = table.getSelectedRow();
				if (row >= 0) {
					Signal comboBoxS = (Signal) rowFeatureArray[row].signalOrModule;
					String oldBallname = comboBoxS.getInUsedPin().getBallname();
					String newBallname = rowFeatureArray[row].comboBox
							.getSelectedItem().toString();
					if (oldBallname != newBallname) {
						List<SignalAndPin> list = new ArrayList<SignalAndPin>();
						list.add(createSignalAndPin(oldBallname, comboBoxS,
								true, false));
						list.add(createSignalAndPin(newBallname, comboBoxS,
								false, false));
						notifySignalAndPinChanged(list);
					}
				}
			}
		}
	}

	/**
	 * Does its work as soon as editing starts: getTableCellEditorComponent builds and sends the
	 * messages before returning the row's checkbox.
	 */
	private class MyCheckBoxCellEditor extends DefaultCellEditor {

		public MyCheckBoxCellEditor(JTable table, int column, int width) {
			super(new JCheckBox());
			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellEditor(this);
			columnModel.getColumn(column).setPreferredWidth(width);
			columnModel.getColumn(column).setMaxWidth(width);
			columnModel.getColumn(column).setMinWidth(width);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			if (column == 1) {
				List<SignalAndPin> list = new ArrayList<SignalAndPin>();
				if (rowFeatureArray[row].className == Module.class) {
					Module module = (Module) rowFeatureArray[row].signalOrModule;
					List<Signal> signals = module.getSignals();
					if (signals.size() != 0) {
						Signal treeSignal;
						// flagEnd ends up as the last signal index that will produce a message, so
						// only that final entry carries isAll false. For example, value true with
						// pins on signals 0 and 2 of 4 gives flagEnd 2: the entry for 0 has isAll
						// true and the entry for 2 has isAll false.
						int flagEnd = 0;
						// Opens the module so its signal rows appear after the rebuild that
						// follows.
						if (!module.isOpen()) {
							module.setOpen(true);
						}
						for (int i = 0; i < signals.size(); i++) {
							treeSignal = signals.get(i);
							// Select all
							if (treeSignal.getInUsedPin() != null
									& (Boolean) value == true) {
								flagEnd = i;
							}
							// Clear all
							else if ((treeSignal.getInUsedPin() == null)
									& (((Boolean) value).booleanValue() == false)) {
								flagEnd = i;
							}
						}
						Boolean isAllBoolean;
						// If no signal matches, flagEnd stays 0; signal 0 is checked again, fails
						// the same test, and the list stays empty.
						for (int i = 0; i < flagEnd + 1; i++) {
							treeSignal = signals.get(i);
							isAllBoolean = true;
							if (i == flagEnd) {
								isAllBoolean = false;
							}
							// Select all
							if (treeSignal.getInUsedPin() != null
									& (Boolean) value == true) {
								list.add(createSignalAndPin(
										treeSignal.getInUsedPin(), treeSignal,
										true, isAllBoolean));
							}
							// Clear all
							else if ((treeSignal.getInUsedPin() == null)
									& (((Boolean) value).booleanValue() == false)) {
								list.add(createSignalAndPin(treeSignal
										.getPins().get(0), treeSignal, false,
										isAllBoolean));
							}
						}
					}
				} else if (rowFeatureArray[row].className == Signal.class) {
					Signal treeSignal = (Signal) rowFeatureArray[row].signalOrModule;
					// A checked signal releases its in-use pin. An unchecked one claims the
					// combo's current item, which is the first ballname the combo was filled with
					// when no pin was in use.
					if ((Boolean) value == true) {
						list.add(createSignalAndPin(treeSignal.getInUsedPin(),
								treeSignal, true, false));
					} else {
						list.add(createSignalAndPin(
								rowFeatureArray[row].comboBox.getSelectedItem()
										.toString(), treeSignal, false, false));
					}
				}
				// Sent even when the list is empty, for example for a module without signals.
				notifySignalAndPinChanged(list);
				return rowFeatureArray[row].checkBox;
			} else {
				return null;
			}
		}
	}
}
