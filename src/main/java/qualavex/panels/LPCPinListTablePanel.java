/*
 * Shows the in-use signals of the current device as a read-only table grouped by module: a header
 * row, then for each module with at least one in-use signal a summary row, followed by one row per
 * in-use signal unless the module is collapsed. getData fills the cell array together with a
 * parallel rowFeatureArray that records, for each row, whether it is a module row, a signal row or
 * the header. The renderers and mouse listeners index that array by row number to choose colors,
 * icons, tooltips and the expand or collapse action. createTable rebuilds everything and runs on
 * device notifications, on width changes and on toggle clicks.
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;
import qualavex.mcudevice.State;

public class LPCPinListTablePanel implements Observer{
	
	/**
	 * Per-row metadata: className is Module.class, Signal.class, or null for the header row, and
	 * button is set only on module rows, for the toggle-column renderer.
	 */
	class RowFeature {
		Class className;
		
		Object  signalOrModule;
		
		JButton button;
		
	}
	
	/**
	 * Rebuilt by getData together with data; entry i describes table row i, so both arrays must
	 * have the same length.
	 */
	private RowFeature[] rowFeatureArray = null;
	

	private JPanel panel;
	
	/**
	 * Width used for the last column layout; the resize listener compares it with the new width.
	 */
	private int jPanelWidth;
	
	private JTable table;
	
	private DefaultTableModel model;

	private Object[][] data = null;

	private Class[] typeArray = {String.class,
			  String.class,
			  String.class,
			  String.class,
			  
			  String.class};
	
	/**
	 * Modules the user has collapsed; createTable does not reset this list, so the state survives
	 * rebuilds, and contains/remove match through Module.equals.
	 */
	private LinkedList<Module> hiddenModules;

	final String[] columnNames = 
				{ "",
	  			"Signal in use",
	  			"Pin ID",
	  			"Pin Name",	 
	  			
	  			"Shared Signals in the same Pin"};
	
	private Color conflictColor = MyConfig.CONFLICT_COLOR;
	private Color inuseColor = MyConfig.INUSE_COLOR;
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;
	
	
	public Color getConflictColor() {
		return conflictColor;
	}
	public void setConflictColor(Color conflictColor) {
		this.conflictColor = conflictColor;
	}
	public Color getInuseColor() {
		return inuseColor;
	}
	public void setInuseColor(Color inuseColor) {
		this.inuseColor = inuseColor;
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
	
	
	private static LPCPinListTablePanel PinListTable;
	
	public static LPCPinListTablePanel getPinListTable() {
		return PinListTable;
	}
	public static void setPinListTablePanel(JPanel jPanel) {
		PinListTable = new LPCPinListTablePanel(jPanel);
	}
	
	
	public LPCPinListTablePanel(JPanel inputJPanel){
		InUsedMCU.getTheInUsedDevice().addObserver(this);
		
		panel = inputJPanel;
		
		hiddenModules = new LinkedList<Module>();
		
		jPanelWidth = panel.getWidth();
		
		createTable();
	}
	
	/**
	 * Works in two passes: it counts rows first, then fills them. k starts at 1 for the header,
	 * and each module with in-use signals adds 1 for its summary row, plus its signal count unless
	 * it is hidden. Example: modules with 3 and 2 in-use signals, the second hidden, give k = 1 +
	 * (1+3) + 1 = 6.
	 */
	public Object[][] getData(){
		
		int k = 1;
		
		List<Module> modules = InUsedMCU.getMCU().getModules();
				
		for(int i=0;i<modules.size();i++){
			Module module = modules.get(i);
			
			if(module.getInUsedSignals().size() > 0){
				if(!hiddenModules.contains(module))   
					k += module.getInUsedSignals().size();
				
				k++;
			}
		}

		// all the information to display
		rowFeatureArray = new RowFeature[k];
		for(int i=0;i<k;i++)
			rowFeatureArray[i] = new RowFeature();
		
		// Five columns, matching columnNames and typeArray.
		data = new Object[k][5];
					
        int row = 0;
		//headline
		data[row][0] = "";
		data[row][1] = " Signal In Use";                    //module name , in use/available
 		data[row][2] = " Pin ID";
		data[row][3] = " Pin Name";
		data[row][4] = "  Shared Signals In the Same Pin";    //signal names describtion
		
		rowFeatureArray[row].className = null;
		rowFeatureArray[row].signalOrModule = null;
		rowFeatureArray[row].button = null;

		row++;

		for(int i=0;i<modules.size();i++){
			Module module = modules.get(i);
			
			List<Signal> inUsedSignals = module.getInUsedSignals();
			
			if(inUsedSignals.size() > 0){
				// feature
				rowFeatureArray[row].className = Module.class;
				rowFeatureArray[row].signalOrModule = module;
				rowFeatureArray[row].button = new JButton();
				
				data[row][0] = "";
				data[row][1] = module.getName() + " [ " + inUsedSignals.size() + " of " + module.getSignals().size() + " ]";
				data[row][2] = "";
				data[row][3] = "";
				data[row][4] = "";

				row++;
				
				// A hidden module keeps its summary row but none of its signal rows, which matches
				// the counting pass above.
				if(!hiddenModules.contains(module)){
					for(int t=0;t<inUsedSignals.size();t++){
						Signal signal = inUsedSignals.get(t);
						
						// feature
						rowFeatureArray[row].className = Signal.class;
						rowFeatureArray[row].signalOrModule = signal;
						rowFeatureArray[row].button = null;
						
						data[row][0] = "";
						data[row][1] = signal.getName();
				
						// Pin ID comes from the ball name and Pin Name from the name of the pin
						// this signal currently uses.
						data[row][2] = signal.getInUsedPin().getBallname();
						data[row][3] = signal.getInUsedPin().getName();
						
						List<Signal> signals = signal.getInUsedPin().getSignals();		
				
						// Lists the other signals on the same pin inside parentheses, separated by
						// " ,  ". The two branches place the closing parenthesis after the last
						// name actually listed. For pin signals A, B, C: chosen B is not last, so
						// C closes and the result is "(A ,  C)"; chosen C is last, so B at index
						// size-2 closes, C is skipped, and the result is "(A ,  B)".
						if(signals.size() != 1){        		
							String sharedSignals = "(";
							for(int j=0;j<signals.size();j++){
								if(!signals.get(signals.size() - 1).equals(signal)){                   //the chosen signal is not the last one in the list
									if(!signals.get(j).equals(signal)){
										if(j != signals.size()-1)
											sharedSignals += signals.get(j).getName() + " ,  ";
										else
											sharedSignals += signals.get(j).getName() + ")" ;	            				        			        	
									}
								}else{
									if((j != signals.size() - 2)&&(j != signals.size() - 1)){	        					     
										sharedSignals += signals.get(j).getName() + " ,  ";
									}else if(j == signals.size() - 2){
										sharedSignals += signals.get(j).getName() + ")" ;
									}	        						
								}	
							}        		
							data[row][4] = sharedSignals;
						
						}else{                 //signal count == 1
							data[row][4] = "";
						}
						
						row++;
						
					}	// for	
				}	// if
			}	// if
		}	// for
				
		return data;
	}
	
	/**
	 * Hides the host panel, rebuilds a new inner panel, table, model and listeners, then shows the
	 * panel again. Each call reruns getData, so the rows always follow the current device and
	 * hiddenModules.
	 */
	public void createTable() {
		panel.removeAll();
		panel.setVisible(false);
		panel.setLayout(new BorderLayout());
		panel.setBackground(this.getBackGroundColor());
		
		JPanel internalJPanel = new JPanel();
		internalJPanel.setBackground(this.getBackGroundColor());
		internalJPanel.setLayout(new BorderLayout());
		internalJPanel.setVisible(true);
		
		// Rebuilds only when the width has changed by more than 10 pixels, is above 350, and a
		// table already exists. The stored width is then taken from the host panel rather than
		// from the inner panel that fired the event.
		internalJPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				int currentWidth = (int)e.getComponent().getSize().getWidth();
				if(Math.abs(jPanelWidth - currentWidth) > 10 && currentWidth>350 && table != null){
					jPanelWidth = panel.getWidth();
					createTable();
				}
			}
		});

	    if(table != null){
	        table.removeAll();
	    }
		table = new JTable();
	    table.setRowHeight(25);
	    table.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		table.setAutoscrolls(true);
	    table.setBackground(this.getBackGroundColor());
	    
		// table model  
		data = getData();  
		
		// The model reads the data field instead of its own storage, so getValueAt and getRowCount
		// follow the array from the latest getData call. Cells are never editable, and every
		// column reports String.class from typeArray.
		model = new DefaultTableModel(data, columnNames) {      
	      
			public Object getValueAt(int row, int col){
				if(data != null)
					return data[row][col];
				else
					return null;
		    }

			public boolean isCellEditable(int row, int col){		         
		    	return false;
		    }
		         
		    public int getRowCount() { return data.length; }
		         
		    public String getColumnName(int column) { return columnNames[column]; }

		    public void setValueAt(Object aValue, int row, int column) { 
		        data[row][column] = aValue;
		        fireTableCellUpdated(row, column);
		    }
		
		    public Class getColumnClass(int column) { return typeArray[column]; }
		};
		
		
		table.setModel(model);     
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
	 
		// Registered for Object.class; because JTable has no default renderer for String, the
		// String columns fall back to this one, except column 0, which gets its own renderer
		// below.
		MyTableCellRenderer cellRenderer = new MyTableCellRenderer();
		
		table.setDefaultRenderer(Object.class, cellRenderer);
			
		// The constructor installs itself as the column 0 renderer and fixes that column at 20
		// pixels.
		new MyModuleButtonRenderer(table, 0, 20);

		// Applies all column widths from the stored panel width, so the widths are recomputed on
		// every rebuild.
		tableColumnResized(jPanelWidth);
		
		table.repaint();
		
		
	    // Tooltips follow the hovered row: a signal row shows "name : description" in column 1 and
	    // the cell text elsewhere, a module row shows the cell text, and the header row, whose
	    // className is null, leaves the tooltip unchanged.
	    table.addMouseMotionListener(new MouseMotionListener(){		    	

			@Override
			public void mouseDragged(MouseEvent e) {}

			@Override
			public void mouseMoved(MouseEvent e) {
				Point point = e.getPoint();
			    int row = table.rowAtPoint( point );
			    int column = table.columnAtPoint( point );
				        
			    // Right of the last column there is no cell, so no tooltip.
			    if(row < 0 || column < 0){}
			    else{
			    	if(rowFeatureArray[row].className == Signal.class){
			        	Signal s = (Signal)rowFeatureArray[row].signalOrModule;
			        	if(column == 1){
							table.setToolTipText(s.getName() + " : " + s.getDescription());
						}
			        	else
			        	    table.setToolTipText(table.getValueAt(row, column).toString()); // signal in pin                					        
			        }	
			        else if(rowFeatureArray[row].className == Module.class)
					    table.setToolTipText(table.getValueAt(row, column).toString());  				    
			    }
			}
		});
				
	    // A click in column 0 of a module row moves that module into or out of hiddenModules, then
	    // rebuilds the table so its signal rows appear or disappear.
	    table.addMouseListener(new MouseAdapter(){			        
	    	public void mouseClicked(MouseEvent e) {
	    		Point point = e.getPoint();
			    int row = table.rowAtPoint( point );
			    int column = table.columnAtPoint( point );
			        
			    if(row < 0){}
			    else if((rowFeatureArray[row].className == Module.class)&&(column == 0)){
			        Module m = (Module)rowFeatureArray[row].signalOrModule;
		    		 
			        if(hiddenModules.contains(m)){
			        	hiddenModules.remove(m);			            
			        }else{
			        	hiddenModules.add(m);
			        }
			        
			        createTable();
			    }
	    	}
	    });		
		
	    internalJPanel.add(table, BorderLayout.CENTER);	    
		panel.add(internalJPanel);
		panel.setVisible(true);
	}
	
    /**
     * Reserves 20 pixels for the toggle column and splits the rest, wt, into 1/5, 1/10-15, 1/10+20
     * and 3/5-5 with integer division. Example: w=520 gives wt=500 and widths 20, 100, 35, 70 and
     * 295, which add up to 520. Setting min, max and preferred widths to the same value fixes each
     * column.
     */
    public void tableColumnResized(int w) {		
		int wt = w - 20;
				
		int[] width = {20,
				wt/5,
				wt/10 - 15,
				wt/10 + 20,
				
				3*wt/5 - 5};	        		
				
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(width[i]);		         
			column.setMaxWidth(width[i]);
			column.setMinWidth(width[i]);        
		}	        
    }

	/**
	 * Same rule as the text panel: rebuild on an MCU argument or on a SignalAndPin whose isAll()
	 * is false, and ignore everything else.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(arg instanceof SignalAndPin){
			SignalAndPin sap = (SignalAndPin)arg;
			if(!sap.isAll())
				createTable();
		}else if(arg instanceof MCU){
			createTable();
		}
	}

	/**
	 * Takes its component from a separate DefaultTableCellRenderer, then colors it by row kind:
	 * module rows by module state in bold 14 point, signal rows in the conflict color only when
	 * conflicted and black otherwise, and the header row in black bold 13 point.
	 */
	public class MyTableCellRenderer extends DefaultTableCellRenderer {
		
	    Component renderer;
	    public final DefaultTableCellRenderer DEFAULT_RENDERER =  new DefaultTableCellRenderer(); 
	 
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	 renderer = DEFAULT_RENDERER.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    						 
			 if(rowFeatureArray[row].className == Module.class){
				 Module tm = (Module)rowFeatureArray[row].signalOrModule;
				 
				 Color foreground;
				 // AVAILABLE and any state not listed both use the available color.
				 switch(tm.getState()){
				 	case AVAILABLE:
			        	 foreground = getAvailableColor(); break;
			         case IN_USE:
			        	 foreground = getInuseColor(); break;
			         case CONFLICT:
			        	 foreground = getConflictColor(); break;
			         default:
			        	 foreground = getAvailableColor(); 
				 }
				 
				 renderer.setForeground(foreground);
				 renderer.setFont(new Font("Arial", Font.BOLD, 14));
			 }else if(rowFeatureArray[row].className == Signal.class){
				 Signal tm = (Signal)rowFeatureArray[row].signalOrModule;
				 
				 Color foreground;
				 switch(tm.getState()){
			         case CONFLICT:
			        	 foreground = getConflictColor(); break;
			         default:
			        	 foreground = Color.BLACK; 
				 }
				 
				 renderer.setForeground(foreground);
				 
			 }else{
				 renderer.setForeground(Color.BLACK);
				 renderer.setFont(new Font("Arial", Font.BOLD, 13));
			 }
	       return renderer;	      
	    }
	}
	
	/**
	 * Column 0 renderer: a module row returns its stored JButton with an icon loaded from the
	 * classpath, and any other row returns null.
	 */
	class MyModuleButtonRenderer implements TableCellRenderer {
		 
		JTable table = null;
			
		public MyModuleButtonRenderer(JTable table, int column, int width ) {
			this.table = table;
	        TableColumnModel columnModel = table.getColumnModel();
	        columnModel.getColumn(column).setCellRenderer(this);
	        columnModel.getColumn(column).setPreferredWidth(width);     
	        columnModel.getColumn(column).setMaxWidth(width);
	        columnModel.getColumn(column).setMinWidth(width);
		}
			
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	      if((rowFeatureArray[row].className == Module.class)&&(column == 0)){
	    	  JButton button = rowFeatureArray[row].button;
	          button.setFocusPainted(false);
	          Module tm = (Module)rowFeatureArray[row].signalOrModule;

	          // close.png marks a collapsed module and open.png an expanded one, matching
	          // hiddenModules at paint time.
	          if(hiddenModules.contains(tm)){
	        	  Icon icon = new ImageIcon(getClass().getResource("/icons/close.png"));
	        	  button.setIcon(icon);
	        	  
	          }else{
	        	  Icon icon = new ImageIcon(getClass().getResource("/icons/open.png"));
	        	  button.setIcon(icon);
	          }
	          
	          return button;
	      }            
	           
	      return null;
	    }
	}	
}
