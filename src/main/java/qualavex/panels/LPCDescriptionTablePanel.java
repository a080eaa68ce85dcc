/*
 * Shows the in-use MCU's modules as a three-column table whose module rows can be expanded to list
 * their signals with descriptions. getData flattens the module list into a data array plus a
 * parallel rowFeatureArray recording whether each row is the header, a module or a signal; the
 * renderers and mouse listeners look rows up there. createTable rebuilds the whole table and runs
 * on construction, on a module toggle click, on a width change, and when the observed device
 * reports an MCU or a qualifying SignalAndPin change. The expanded set lives in visibleModules and
 * survives rebuilds.
 */
package qualavex.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;

public class LPCDescriptionTablePanel implements Observer {
	private LPCDescriptionTablePanel.RowFeature[] rowFeatureArray = null;
	private MCU mcuDevice;
	private JPanel panel;
	private int jPanelWidth;
	private JTable table;
    /**
     * Column 0 holds the expand button, and columns 1 and 2 hold the name and description;
     * typeArray gives their classes in the same order.
     */
    final String[] columnNames = { " ", "Name", "Description" };
    private Object[][] data = null;
    private Class[] typeArray = { Object.class, String.class, String.class };
    /**
     * Modules whose signal rows are shown; toggled by clicking column 0 of a module row.
     */
    private LinkedList<Module> visibleModules;
    
    private Color conflictColor = MyConfig.CONFLICT_COLOR;
	
	public Color getConflictColor() {
		return conflictColor;
	}

	public void setConflictColor(Color conflictColor) {
		this.conflictColor = conflictColor;
	}
	
	private Color moduleColor = MyConfig.INUSE_COLOR;
	
	public Color getModuleColor() {
		return moduleColor;
	}

	public void setModuleColor(Color moduleColor) {
		this.moduleColor = moduleColor;
	}
	
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	
	public Color getAvailableColor() {
		return availableColor;
	}

	public void setAvailableColor(Color availableColor) {
		this.availableColor = availableColor;
	}
	
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;
	
	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
    
    
    /**
     * Shared instance, null until setDescriptionTablePanel is called; each call makes a new
     * instance that registers its own observer.
     */
    private static LPCDescriptionTablePanel DescriptionTable = null;

	public static LPCDescriptionTablePanel getDescriptionTable() {
		return DescriptionTable;
	}
	
	public static void setDescriptionTablePanel(JPanel jPanel) {
		DescriptionTable = new LPCDescriptionTablePanel(jPanel);
	}
	
	public LPCDescriptionTablePanel(JPanel inputJPanel) {
        super();
        InUsedMCU.getTheInUsedDevice().addObserver(this);
        
    	this.mcuDevice = InUsedMCU.getMCU();
        this.panel = inputJPanel;
        this.visibleModules = new LinkedList<Module>();
        // The panel width is read before the first build because tableColumnResized sizes column 2
        // from it.
        this.jPanelWidth = this.panel.getWidth();
        this.createTable();	
    }
	

	public Object[][] getData() {
        // Counts one header row, one row per module and, for each expanded module, one row per
        // signal. Three modules with one expanded module of four signals give 1 + 3 + 4 = 8 rows.
        int rowCount = 1;
        List<Module> modules = this.mcuDevice.getModules();
        for(int i = 0; i < modules.size(); ++i) {
        	Module m = modules.get(i);
        	rowCount += 1;
        	if(this.visibleModules.contains(m)) {
        		rowCount += m.getSignals().size();
        	}
        }
        
        

		
		// Both arrays are rebuilt on every call and stay index-aligned, so rowFeatureArray[r]
		// describes data[r].
		this.rowFeatureArray = new RowFeature[rowCount];
		for(int i = 0; i < rowCount; ++i) {
			this.rowFeatureArray[i] = new RowFeature();
		}
        
		this.data = new Object[rowCount][3];
		int row = 0;
		

		// Row 0 repeats the column titles inside the table body and gets a null className, which
		// the cell renderer draws in bold black.
		this.data[row][0] = " ";
		this.data[row][1] = " Name";
		this.data[row][2] = " Description";
		
		
		this.rowFeatureArray[row].moduleRow = row;
		this.rowFeatureArray[row].className = null;
		this.rowFeatureArray[row].signalOrModule = null;
		this.rowFeatureArray[row].myRow = row;
		this.rowFeatureArray[row].button = null;
		
		
		row += 1;
		for(int i = 0; i < modules.size(); ++i) {
			Module m = modules.get(i);
			
			this.rowFeatureArray[row].moduleRow = row;
			this.rowFeatureArray[row].className = Module.class;
			this.rowFeatureArray[row].signalOrModule = m;
			this.rowFeatureArray[row].myRow = row;
			// Each module row gets a fresh button on every rebuild; MyModuleButtonRenderer paints
			// it in column 0.
			this.rowFeatureArray[row].button = new JButton();
		
			this.data[row][0] = "";
			this.data[row][1] = m.getName();
			this.data[row][2] = "";
		
			// rowTemp keeps the module's row index so each of its signal rows can point back to it
			// through moduleRow.
			int rowTemp = row;
			++row;
			if(this.visibleModules.contains(m)) {
				
				List<Signal> signals = m.getSignals();			
				for(int j = 0; j < signals.size(); ++j) {
					Signal s = signals.get(j);
					
					this.rowFeatureArray[row].moduleRow = rowTemp;
					this.rowFeatureArray[row].className = Signal.class;
					this.rowFeatureArray[row].signalOrModule = s;
					this.rowFeatureArray[row].myRow = row;
					this.rowFeatureArray[row].button = null;
				
					this.data[row][0] = "";
					this.data[row][1] = s.getName();
					this.data[row][2] = s.getDescription();
				
					++row;
				}
			}
		}
		return this.data;
	}
	

    public void createTable() {
    	// The panel is hidden while its contents are replaced and shown again at the end, so the
    	// rebuild is not painted half-done.
    	this.panel.removeAll();		
    	this.panel.setVisible(false);	
    	this.panel.setBackground(getBackGroundColor());
		this.panel.setLayout(new BorderLayout());
		
		JPanel internalJPanel = new JPanel();
		internalJPanel.setBackground(getBackGroundColor());		
		internalJPanel.setLayout(new BorderLayout());
		internalJPanel.setVisible(true);
		// A new listener is attached to a new inner panel on every rebuild. It rebuilds only when
		// the width moved more than 10 pixels from the recorded width, exceeds 300 and a table
		// exists; for example, 600 to 605 is ignored and 600 to 640 rebuilds. The recorded width
		// is taken from the outer panel, not from the resized component.
		internalJPanel.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) {
            	int currentWidth = (int)(e.getComponent().getSize().getWidth());
                if(Math.abs(LPCDescriptionTablePanel.this.jPanelWidth - currentWidth) > 10
                   && currentWidth > 300
                   && LPCDescriptionTablePanel.this.table != null) {
                    LPCDescriptionTablePanel.this.jPanelWidth = LPCDescriptionTablePanel.this.panel.getWidth();
                    LPCDescriptionTablePanel.this.createTable();
                }
            }
        });
		
        if(this.table != null) {
        	// The old table's child components are removed before a new JTable takes its place.
        	this.table.removeAll();
        }
        
        this.table = new JTable();
        this.table.setBackground(getBackGroundColor());
        
        
		this.table.setRowHeight(25);
    	this.table.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    	this.table.setAutoscrolls(true);
        
        
        
    	this.data = this.getData();
    	// getValueAt and getRowCount read this class's data array rather than the model's own
    	// copy, and no cell is editable.
    	DefaultTableModel model = new DefaultTableModel(this.data, this.columnNames) {
			
			public String getColumnName(int column) {
                return columnNames[column];
			}
			
			public Object getValueAt(int row, int col) {
                if(data != null)
                	return data[row][col];
                else 
                	return null;
            }
			
            public int getRowCount() {
            	return data.length;
            }
            
            public boolean isCellEditable(int row, int col) {
            	return false;
            }
            
            public void setValueAt(Object aValue, int row, int column) {
            	data[row][column] = aValue;  
                fireTableCellUpdated(row, column);
            }
            
            public Class getColumnClass(int column) {
            	return typeArray[column];
            }
		};
		
		this.table.setModel(model);
    	
    	// Header resizing and reordering are off, so column indices stay where the click code,
    	// tooltip code and renderers expect them.
    	this.table.getTableHeader().setResizingAllowed(false);
   	 	this.table.getTableHeader().setReorderingAllowed(false);
   	 	
   	 	
   	 	
   	 	MyTableCellRenderer cellRenderer = new MyTableCellRenderer();
   	 	// Columns 1 and 2 report String, and JTable has no default renderer for String, so lookup
   	 	// falls back to this Object renderer. Column 0 is overridden by its own column renderer
   	 	// below.
   	 	this.table.setDefaultRenderer(Object.class, cellRenderer);
   	 // Gives column 0 its own renderer and a fixed 20-pixel width. This must run before
   	 // tableColumnResized, which subtracts column 0's width.
   	 new MyModuleButtonRenderer(this.table, 0, 20);
   	 // Leaves 10 pixels as margin; a 500-pixel panel gives column 2 a width of 490 - 20 - 150 =
   	 // 320.
   	 this.tableColumnResized(jPanelWidth - 10);
   	
   	 this.table.repaint();
		
		
   	 
        this.table.addMouseMotionListener(new MouseMotionListener(){
        	
        	
            public void mouseDragged(MouseEvent e) {
            }
	
            // The tooltip shows the row's name, or "name : description" over column 2; on module
            // rows the description is an empty string.
            public void mouseMoved(MouseEvent e) {
                Point point = e.getPoint();
                int row = table.rowAtPoint(point);
                int column = table.columnAtPoint(point);
				if (row >= 0) {
					if(column == 2) {
						table.setToolTipText(table.getValueAt(row, 1).toString() +" : "+ table.getValueAt(row, column).toString());
					}
					else {
						table.setToolTipText(table.getValueAt(row, 1).toString());
					}
				}
            }
        });
        
        this.table.addMouseListener(new MouseAdapter(){
            // Only a click on column 0 of a module row acts. It flips the module's membership in
            // visibleModules and rebuilds, which expands or collapses that module's signal rows.
            public void mouseClicked(MouseEvent e) {
                Point point = e.getPoint();
                int row = table.rowAtPoint(point);
                int column = table.columnAtPoint(point);
                if(row >= 0) {
                	if(LPCDescriptionTablePanel.this.rowFeatureArray[row].className == Module.class 
                	   && column == 0) {
                		Module m = (Module)(LPCDescriptionTablePanel.this.rowFeatureArray[row].signalOrModule);
                		if(LPCDescriptionTablePanel.this.visibleModules.contains(m)) {
                			LPCDescriptionTablePanel.this.visibleModules.remove(m);
                		}
                		else {
                			LPCDescriptionTablePanel.this.visibleModules.add(m);
                		}
                		LPCDescriptionTablePanel.this.createTable();
                	}
                }
            }
        });
		
		internalJPanel.add(table, BorderLayout.CENTER);

		this.panel.add(internalJPanel);
		
		this.panel.setVisible(true);
	}
	


    
    	/**
    	 * Column 1 is fixed at 150 and column 2 gets what is left after columns 0 and 1. Min, max
    	 * and preferred widths are set equal so these widths stay fixed.
    	 */
    	public void tableColumnResized(int panelWidth) {
			int w = panelWidth;

			w -= this.table.getColumnModel().getColumn(0).getWidth();
	       
			this.table.getColumnModel().getColumn(1).setPreferredWidth(150);
			this.table.getColumnModel().getColumn(1).setMaxWidth(150);
			this.table.getColumnModel().getColumn(1).setMinWidth(150);
			
			w -= 150;
        
			this.table.getColumnModel().getColumn(2).setPreferredWidth(w);
			this.table.getColumnModel().getColumn(2).setMaxWidth(w);
			this.table.getColumnModel().getColumn(2).setMinWidth(w);	
		}
        

		@Override
		public void update(Observable o, Object arg) {
			
			// A SignalAndPin change rebuilds unless isAll() is true, an MCU argument always
			// rebuilds, and any other argument is ignored.
			if(arg instanceof SignalAndPin) {
				SignalAndPin sap = (SignalAndPin) arg;
				if(sap.isAll() == false)
					createTable();
				
			}else if(arg instanceof MCU) {
				createTable();
			}
		}
    
    
		
    /**
     * Per-row metadata kept parallel to data. className is Module.class, Signal.class, or null for
     * the header row, and signalOrModule is the matching object. moduleRow is the owning module's
     * row, which is its own row for modules, and button is set only for module rows.
     */
    class RowFeature {
		int myRow;
		int moduleRow;
    	Class<?> className;
    	Object signalOrModule;
    	JButton button;
    }
	

    class MyTableCellRenderer extends DefaultTableCellRenderer {
    	
    	Component renderer;
    	public final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();

    	public MyTableCellRenderer() { }

		@Override
    	public Component getTableCellRendererComponent(JTable table, Object value,
    			boolean isSelected, boolean hasFocus, int row, int column) {
    		
    		// Starts from a separate default renderer's component and then recolors it according
    		// to the row's entry in rowFeatureArray.
    		renderer = DEFAULT_RENDERER.getTableCellRendererComponent(
    				table, value, isSelected, hasFocus, row, column);
    		
    		// Module rows are colored by module state in bold Arial 14, signal rows turn the
    		// conflict color only when CONFLICT, and the header row is bold Arial 13 in black.
    		if(LPCDescriptionTablePanel.this.rowFeatureArray[row].className == Module.class) {
    			Module tm = (Module)LPCDescriptionTablePanel.this.rowFeatureArray[row].signalOrModule;
        		Color foreground = null;
        		switch(tm.getState()) {
        			case AVAILABLE:
        				foreground = LPCDescriptionTablePanel.this.getAvailableColor();
        				break;
        			case IN_USE:
        				foreground = LPCDescriptionTablePanel.this.getModuleColor();
        				break;
        			case CONFLICT:
        				foreground = LPCDescriptionTablePanel.this.getConflictColor();
        				break;
        			default:
        				// States other than the three named ones fall back to the available color.
        				foreground = LPCDescriptionTablePanel.this.getAvailableColor();
        				break;
        		}
        		renderer.setForeground(foreground);
        		renderer.setFont(new Font("Arial", Font.BOLD, 14));
        		
    		}
    		else if(LPCDescriptionTablePanel.this.rowFeatureArray[row].className == Signal.class) {
    			Signal ts = (Signal)LPCDescriptionTablePanel.this.rowFeatureArray[row].signalOrModule;
        		Color foreground = null;
        		switch(ts.getState()) {
        			case CONFLICT:
        				foreground = LPCDescriptionTablePanel.this.getConflictColor();
        				break;
        			default:
        				foreground = Color.BLACK;
        				break;
        		}
        		
        		renderer.setForeground(foreground);
    		}
    		else {
    			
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

    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value, 
        		boolean isSelected, boolean hasFocus, int row, int column) {
    		
    		// Module rows get their own button with the open icon when expanded and the close icon
    		// when collapsed; the icon is loaded from the classpath on each paint.
    		if(LPCDescriptionTablePanel.this.rowFeatureArray[row].className == Module.class 
            		&& column == 0){
    			JButton button = LPCDescriptionTablePanel.this.rowFeatureArray[row].button;
    			button.setFocusPainted(false);    			 
    			Module tm = (Module)LPCDescriptionTablePanel.this.rowFeatureArray[row].signalOrModule;
    			if(LPCDescriptionTablePanel.this.visibleModules.contains(tm)) {
    				Icon icon = new ImageIcon(this.getClass().getResource("/icons/open.png"));
    				button.setIcon(icon);
    			}
    			else {
    				Icon icon = new ImageIcon(this.getClass().getResource("/icons/close.png"));
    				button.setIcon(icon);
    			}
    			return button;
    		}
    		return null;
    	}
    }
	
}
