/*
 * Draws the pins of the device held by InUsedMCU inside a caller-supplied Swing panel, coloured by
 * each pin's State. GRIDSHAPE gives a square grid of ball icons, GRIDXSHAPE the same grid with a
 * hollow centre, and AROUNDSHAPE pin stubs along four sides around a central label. The
 * constructor links this object and InUsedMCU as observers of each other, sizes the icons from the
 * screen height and builds the labels; bigGroup and smallGroup rebuild them at a new size. A right
 * click sends signal choices out as SignalAndPin lists, and SignalAndPin notifications from
 * InUsedMCU come back through update to redraw single pins. A left click toggles a focus highlight
 * kept in beforePin and mousePressedCount.
 */
package qualavex.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.MemberID;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.Shape;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;
import qualavex.mcudevice.State;

public class LPCPackageDiagramPanel extends Observable implements Observer{
	/**
	 * Device model read at construction; every pin index used below is a position in its getPins()
	 * list, and the same index addresses the label arrays.
	 */
	private MCU mcuDevice;	

	/**
	 * Caller's panel that receives the whole diagram; it is cleared and given a new GroupLayout on
	 * every rebuild.
	 */
	private JPanel jPanelGroup;
	/**
	 * Inner drawing panel, replaced on each rebuild: a GridLayout of balls for grid shapes, or the
	 * shared GridBagLayout for AROUNDSHAPE.
	 */
	private JPanel jPaneltop;

	/**
	 * Grid-shape pin labels, one per ball in row-major order over the unpadded grid; only
	 * allocated for GRIDSHAPE and GRIDXSHAPE.
	 */
	private PinJLabelForBGAShape PinsJLabelsForBGA[];
	/**
	 * AROUNDSHAPE pin labels, sized 2 * (col + row) from the unpadded counts and numbered
	 * counter-clockwise from the top of the left side.
	 */
	private PinJLabelForLQFPShape PinsJLabelsForLQFP[];
	/**
	 * Central device label for AROUNDSHAPE; it also paints the legend and the pin numbers.
	 */
	private JLabel jLabelInMiddle;

	/**
	 * Side of the package a stub label sits on; paintComponent uses it to choose where the
	 * coloured stub and the rotated text go.
	 */
	enum Position {
		LEFT, RIGHT, TOP, BOTTOM
	}

	/**
	 * Layout and constraints shared by every AROUNDSHAPE label; gbc is mutated in place by setGBC
	 * before each addLabel.
	 */
	private GridBagLayout gb = new GridBagLayout();
	private GridBagConstraints gbc = new GridBagConstraints();// 网格包约束
	/**
	 * After the constructor, col and row include one extra filler ring, so they are two more than
	 * the device's own counts.
	 */
	private int col;
	private int row;
	/**
	 * Size of the hollow centre block for GRIDXSHAPE, counted against the padded col and row.
	 */
	private int colx;
	private int rowx;

	/**
	 * Pixel size handed to the GroupLayout, recomputed by each init method.
	 */
	private int width;
	private int height;
	/**
	 * Current square icon size in pixels; it changes by one per zoom step.
	 */
	private int iconwidth;
	private int iconheight;
	/**
	 * Zoom limits, fixed at the constructor's starting size plus 10 and minus 3.
	 */
	private int iconwidthMax;
	private int iconheightMax;
	private int iconwidthMin;
	private int iconheightMin;

	/**
	 * Ball icons for each state, reloaded on every grid rebuild from one of three size tiers.
	 */
	private Icon focusIcon;
	private Icon conflictedIcon;
	private Icon availableIcon;
	private Icon inUsedIcon;
	private Icon notMuxIcon;

	/**
	 * State colours start from MyConfig; grid legends read them when built, while AROUNDSHAPE
	 * paint code reads them on every paint.
	 */
	private Color conflictColor = MyConfig.CONFLICT_COLOR;
	private Color inuseColor = MyConfig.INUSE_COLOR;
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	private Color notmuxColor = MyConfig.NOTMUX_COLOR;
	private Color focusColor = MyConfig.FOCUS_COLOR;
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;
	
	/**
	 * Single shared diagram, null until setPackageDiagramPanel runs; each call builds a new
	 * instance on the given panel.
	 */
	private static LPCPackageDiagramPanel packageDiagram;

	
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

	public Color getNotmuxColor() {
		return notmuxColor;
	}

	public void setNotmuxColor(Color notmuxColor) {
		this.notmuxColor = notmuxColor;
	}

	public Color getFocusColor() {
		return focusColor;
	}

	public void setFocusColor(Color focusColor) {
		this.focusColor = focusColor;
	}

	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public static LPCPackageDiagramPanel getPackageDiagram() {
		return packageDiagram;
	}
	
	/**
	 * Building the instance also registers it with InUsedMCU and fills the panel, so calling this
	 * is enough to show a diagram.
	 */
	public static void setPackageDiagramPanel(JPanel jPanel) {
		packageDiagram = new LPCPackageDiagramPanel(jPanel);
	}

	public LPCPackageDiagramPanel(JPanel inputJPanel) {
		// 设置观察者
		deleteObservers();
		// Two-way link: this object's notifications go to InUsedMCU, and InUsedMCU's come back to
		// update.
		addObserver(InUsedMCU.getTheInUsedDevice());
		InUsedMCU.getTheInUsedDevice().addObserver(this);

		jPanelGroup = inputJPanel;
		jPanelGroup.removeAll();
		jPanelGroup.setBackground(getBackGroundColor());
		jPanelGroup.setOpaque(true);

		// The device is captured once here; a later MCU notification only clears the panel and
		// does not swap this reference.
		mcuDevice = InUsedMCU.getMCU();

		// 获取屏幕和最大化窗口尺寸
		Dimension srcSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Available screen height is the screen height minus the top and bottom insets, and the
		// icon size below is derived from it.
		Insets srcInsets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());

		// 计算Pin的icon大小（周圈要加一行一列的空icon）
		col = mcuDevice.getCol();
		row = mcuDevice.getRow();

		// For AROUNDSHAPE the size is 1 + (usable height - 240) / row, e.g. 1040 usable pixels and
		// 36 rows give 1 + 800 / 36 = 23.
		if (mcuDevice.getShape().equals(Shape.AROUNDSHAPE)) {
			// 根据屏幕可用高度计算icon大小
			iconheight = 1 + (srcSize.height - srcInsets.top - srcInsets.bottom - 240) / row;
			// Floor of 13 pixels keeps very tall devices readable; the zoom limits are then set
			// relative to this starting size.
			if (iconheight < 13) {
				iconheight = 13;
			}
			// icon是方形
			iconwidth = iconheight;
			iconwidthMin = iconwidth - 3;
			iconheightMin = iconheight - 3;

			iconwidthMax = iconwidth + 10;
			iconheightMax = iconheight + 10;

			// 建立Labels，根据MCU类型初始化LQFP类型Label
			PinsJLabelsForLQFP = new PinJLabelForLQFPShape[(col + row) * 2];
			// 加上外圈的空行、外列
			col = col + 2;
			row = row + 2;
			// col and row now count the filler ring, which initLabelsForQFPShape relies on, while
			// the label array above was sized from the unpadded counts.
			initLabelsForQFPShape();
		} else if (mcuDevice.getShape().equals(Shape.GRIDSHAPE)) {
			// 根据屏幕可用高度计算icon大小
			iconheight = (srcSize.height - srcInsets.top - srcInsets.bottom) / (row + 5);
			// Grid size is usable height / (row + 5); sizes under 40 lose two more pixels and then
			// are floored at 30, e.g. 1040 / 27 = 38 becomes 36.
			if (iconheight < 40) {
				iconheight = iconheight - 2;
			}
			if (iconheight < 30) {
				iconheight = 30;
			}
			// icon是方形
			iconwidth = iconheight;
			iconwidthMin = iconheight - 3;
			iconheightMin = iconheight - 3;

			iconwidthMax = iconwidth + 10;
			iconheightMax = iconheight + 10;

			// 建立Labels，根据MCU类型初始化BGA类型Label
			PinsJLabelsForBGA = new PinJLabelForBGAShape[col * row];
			// 加上外圈的空行、外列
			col = col + 2;
			// The label array was sized before padding, so it holds only real balls while the
			// padded grid also holds the letter and number border.
			row = row + 2;

			initLabelsForBGAShape(true);
		} else if(mcuDevice.getShape().equals(Shape.GRIDXSHAPE)) {
			// 根据屏幕可用高度计算icon大小
			iconheight = (srcSize.height - srcInsets.top - srcInsets.bottom) / (row + 5);
			if (iconheight < 40) {
				iconheight = iconheight - 2;
			}
			if (iconheight < 30) {
				iconheight = 30;
			}
			// icon是方形
			iconwidth = iconheight;
			iconwidthMin = iconheight - 3;
			iconheightMin = iconheight - 3;

			iconwidthMax = iconwidth + 10;
			iconheightMax = iconheight + 10;

			// 建立Labels，根据MCU类型初始化BGA类型Label
			PinsJLabelsForBGA = new PinJLabelForBGAShape[col * row];

			// 加上外圈的空行、外列
			col = col + 2;
			row = row + 2;
			// The hollow centre dimensions are read after padding, and
			// initLabelsForBGAShape(false) compares them with the padded col and row.
			colx = mcuDevice.getColx();
			rowx = mcuDevice.getRowx();

			initLabelsForBGAShape(false);
		}

	}

	/**
	 * Zoom in by one pixel; past the maximum the size is clamped and the panel is left as it is,
	 * otherwise it is cleared and rebuilt so the new size takes effect.
	 */
	public int bigGroup() {
		iconwidth++;
		iconheight++;
		if (iconheight > iconheightMax) {
			iconheight = iconheightMax;
			iconwidth = iconwidthMax;
		} else {
			jPanelGroup.removeAll();
			if (mcuDevice.getShape() == Shape.GRIDSHAPE) {
				initLabelsForBGAShape(true);
			} else if (mcuDevice.getShape() == Shape.GRIDXSHAPE) {
				initLabelsForBGAShape(false);
			} else if (mcuDevice.getShape() == Shape.AROUNDSHAPE) {
				initLabelsForQFPShape();
			}
		}
		// The caller gets the resulting icon height either way, so it can tell when the limit was
		// reached.
		return iconheight;
	}

	/**
	 * Mirror of bigGroup: below the minimum it clamps without rebuilding, otherwise it rebuilds at
	 * the smaller size.
	 */
	public int smallGroup() {

		iconwidth--;
		iconheight--;

		if (iconheight < iconheightMin) {
			iconheight = iconheightMin;
			iconwidth = iconwidthMin;
		} else {
			jPanelGroup.removeAll();
			if (mcuDevice.getShape() == Shape.GRIDSHAPE) {
				initLabelsForBGAShape(true);
			} else if (mcuDevice.getShape() == Shape.GRIDXSHAPE) {
				initLabelsForBGAShape(false);
			} else if (mcuDevice.getShape() == Shape.AROUNDSHAPE) {
				initLabelsForQFPShape();
			}
		}
		return iconheight;
	}

	/**
	 * Every request built here is tagged as sent by the ball diagram, so receivers can tell it
	 * came from this panel.
	 */
	private SignalAndPin createSignalAndPin(Pin pin, Signal signal, boolean isDisable, boolean isAll) {
		SignalAndPin sap = new SignalAndPin();
		sap.setSignal(signal);
		sap.setPin(pin);
		sap.setDisable(isDisable);
		sap.setAll(isAll);
		sap.setWhoSend(MemberID.BALL_DIAGRAM);
		return sap;
	}

	/**
	 * setChanged must come first, since Observable.notifyObservers does nothing while the changed
	 * flag is clear.
	 */
	private void notifySignalAndPinChanged(Object signalAndPins) {
		setChanged();
		notifyObservers(signalAndPins);
	}
	
	/**
	 * An MCU argument empties the panel; a SignalAndPin redraws one pin; any other argument is
	 * ignored.
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// 当数据刷新后，MCU被重置了，所以要remove all componet.
		if(arg instanceof MCU) {
			jPanelGroup.removeAll();
		}else if(arg instanceof SignalAndPin){
			changePinState((SignalAndPin)arg);
		}
	}
	
	/**
	 * Redraws the pin from the model's current state rather than the state carried in the message,
	 * so the label always matches the device.
	 */
	public void changePinState(SignalAndPin signalAndPin) {
		int index = signalAndPin.getPin().getId();
		State state = mcuDevice.getPins().get(signalAndPin.getPin().getId()).getState();
		
		changeJLabelState(index, state);
		
		// While a focus is active, the pins of the focused group are set to FOCUS again, so a
		// state update does not wipe the highlight.
		if(mousePressedCount ==1) {
			if(beforePin!=null) {
				if(beforePin.getChoosedSignals().size()==1) {
					int numOfSignal = beforePin.getChoosedSignals().get(0).getParent().getInUsedSignals().size();
					for(int j=0;j<numOfSignal;j++) {
						int pinid = beforePin.getChoosedSignals().get(0).getParent().getInUsedSignals().get(j).getInUsedPin().getId();
						changeJLabelState(pinid, State.FOCUS);
					}
				return;
				}
			}
		}
	}
	
	/**
	 * Focus state shared by every mouse adapter, because they are inner instances of this panel:
	 * the last left-clicked pin and whether its group is highlighted.
	 */
	private Pin beforePin = null; 
	private  int mousePressedCount =0;
	/**
	 * One adapter per pin label; it keeps the label's popup, the label and its Pin so the handlers
	 * need no lookup.
	 */
	class MyMouseAdapter extends MouseAdapter {
		JPopupMenu jPop;
		JLabel jl;
		Pin pin;

		public MyMouseAdapter(JPopupMenu pop, JLabel labeli, Pin pinIn) {
			jPop = pop;
			jl = labeli;
			pin = pinIn;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Right click: the menu is emptied and rebuilt each time, so it always shows the pin's
			// current signals and choices.
			if (e.getButton() == MouseEvent.BUTTON3) {

				jPop.removeAll();
				int countOfSignals = pin.getSignals().size();
				// 生成子菜单项
				final JCheckBoxMenuItem signalsItems[] = new JCheckBoxMenuItem[countOfSignals];
				for (int m = 0; m < countOfSignals; m++) {
					final int mTemp = m;
					// mTemp freezes the loop index so each listener acts on its own signal.
					ItemListener itemListener = new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent event) {
							int state = event.getStateChange();
							Signal s = pin.getSignals().get(mTemp);
							List<SignalAndPin> list = new ArrayList<SignalAndPin>();
							if (state == ItemEvent.SELECTED) {
								// Selecting a signal that already sits on another pin first sends
								// a disable for that pin, then the enable for this one, in that
								// order in one list.
								if (s.getInUsedPin() != null) {
									list.add(createSignalAndPin(s.getInUsedPin(), s, true, false));
								}
								list.add(createSignalAndPin(pin, s, false, false));
							} else {
								// Clearing the check sends one disable request for this pin and
								// signal.
								list.add(createSignalAndPin(pin, s, true, false));
							}
							notifySignalAndPinChanged(list);
						}
					};

					signalsItems[m] = new JCheckBoxMenuItem(pin.getSignals().get(m).getName());

					// The selection is set before the listener is attached, so preselecting chosen
					// signals sends no notification.
					if (pin.getChoosedSignals().contains(pin.getSignals().get(m))) {
						signalsItems[m].setSelected(true);
					}
					signalsItems[m].addItemListener(itemListener);
					jPop.add(signalsItems[m]);
				}
				// 显示菜单
				jPop.show(e.getComponent(), e.getX(), e.getY());
				return;
			} else if (e.getButton() == MouseEvent.BUTTON1) {
				// Clicking a different pin restarts the toggle, so the first click on any new pin
				// always turns its focus on.
				if(beforePin!=pin) {
					mousePressedCount=0;
				}
				// First click: the previous group returns to CONFLICT or IN_USE from each pin's
				// own state, then this pin's group turns FOCUS.
				if(mousePressedCount == 0) {
					mousePressedCount =1;
					if(beforePin!=null) {
						if(beforePin.getChoosedSignals().size()==1) {
							int numOfSignal = beforePin.getChoosedSignals().get(0).getParent().getInUsedSignals().size();
							for(int i=0;i<numOfSignal;i++) {
								int pinid = beforePin.getChoosedSignals().get(0).getParent().getInUsedSignals().get(i).getInUsedPin().getId();
								if(beforePin.getChoosedSignals().get(0).getParent().getInUsedSignals().get(i).getInUsedPin().getState()==State.CONFLICT) {
									changeJLabelState(pinid, State.CONFLICT);
								}else {
									changeJLabelState(pinid, State.IN_USE);
								}
							}
						}
					}
					beforePin = pin;
					
					// A group exists only when exactly one signal is chosen; it is every pin
					// holding an in-used signal of that signal's parent.
					if(pin.getChoosedSignals().size()==1) {
						int numOfSignal = pin.getChoosedSignals().get(0).getParent().getInUsedSignals().size();
						for(int i=0;i<numOfSignal;i++) {
							int pinid = pin.getChoosedSignals().get(0).getParent().getInUsedSignals().get(i).getInUsedPin().getId();
							changeJLabelState(pinid, State.FOCUS);
						}
					return;
					}
				}else if(mousePressedCount ==1) {
					// Second click on the same pin turns the focus off and restores each group pin
					// to CONFLICT or IN_USE.
					mousePressedCount =0;
					
					if(pin.getChoosedSignals().size()==1) {
						int numOfSignal = pin.getChoosedSignals().get(0).getParent().getInUsedSignals().size();
						for(int i=0;i<numOfSignal;i++) {
							int pinid = pin.getChoosedSignals().get(0).getParent().getInUsedSignals().get(i).getInUsedPin().getId();
							if(pin.getChoosedSignals().get(0).getParent().getInUsedSignals().get(i).getInUsedPin().getState()==State.CONFLICT) {
								changeJLabelState(pinid, State.CONFLICT);
							}else {
								changeJLabelState(pinid, State.IN_USE);
							}
						}
					return;
					}
				}
			}
		}
	}
	

	/**
	 * Both grid shapes share the BGA label array; index must be a pin index whose label was built.
	 */
	private void changeJLabelState(int index, State state) {
		if (mcuDevice.getShape() == Shape.GRIDSHAPE || mcuDevice.getShape() == Shape.GRIDXSHAPE) {
			PinsJLabelsForBGA[index].changeState(state);
		} else if (mcuDevice.getShape() == Shape.AROUNDSHAPE) {// AROUNDSHAPE
			PinsJLabelsForLQFP[index].changeState(state);
		}
	}
	// ////////////////////////////////BGA类型图
	private String[] col_name = { "<html>A<br/><br/></html>", "<html>B<br/><br/></html>", "<html>C<br/><br/></html>", "<html>D<br/><br/></html>", "<html>E<br/><br/></html>", "<html>F<br/><br/></html>", "<html>G<br/><br/></html>", "<html>H<br/><br/></html>",
			"<html>J<br/><br/></html>", "<html>K<br/><br/></html>", "<html>L<br/><br/></html>", "<html>M<br/><br/></html>", "<html>N<br/><br/></html>", "<html>P<br/><br/></html>", "<html>R<br/><br/></html>", "<html>T<br/><br/></html>",
			"<html>U<br/><br/></html>", "<html>V<br/><br/></html>", "<html>W<br/><br/></html>", "<html>Y<br/><br/></html>", "<html>AA<br/><br/></html>", "<html>AB<br/><br/></html>", "<html>AC<br/><br/></html>", "<html>AD<br/><br/></html>",
			"<html>AE<br/><br/></html>", "<html>AF<br/><br/></html>", "<html>AG<br/><br/></html>" };

	/**
	 * Rebuilds the grid diagram from scratch; col, row and iconwidth must already be set, and
	 * flagBGA false leaves the GRIDXSHAPE centre hollow.
	 */
	public void initLabelsForBGAShape(Boolean flagBGA) {
		width = col * iconwidth;
		height = row * iconheight;
		Font ballPinFont;
		Font ballNoteFont;

		// Icon tier by size: 56 and up uses the large images, 42 to 55 the medium ones, smaller
		// sizes the small ones, each with its own fonts.
		if (iconwidth >= 42 && iconheight >= 42) {
			// 用中等的Image
			if (iconwidth >= 56 && iconheight >= 56) {
				// 用大的Image
				focusIcon = new ImageIcon(getClass().getResource("/icons/circle_orange.png"));
				conflictedIcon = new ImageIcon(getClass().getResource("/icons/circle_red.png"));
				availableIcon = new ImageIcon(getClass().getResource("/icons/circle_blue.png"));
				inUsedIcon = new ImageIcon(getClass().getResource("/icons/circle_green.png"));
				notMuxIcon = new ImageIcon(getClass().getResource("/icons/circle_grey.png"));
				ballPinFont = new Font("Arial", Font.BOLD, 9);
				ballNoteFont = new Font("Arial", Font.BOLD, 14);
			} else {
				focusIcon = new ImageIcon(getClass().getResource("/icons/circle_orange2.png"));
				conflictedIcon = new ImageIcon(getClass().getResource("/icons/circle_red2.png"));
				availableIcon = new ImageIcon(getClass().getResource("/icons/circle_blue2.png"));
				inUsedIcon = new ImageIcon(getClass().getResource("/icons/circle_green2.png"));
				notMuxIcon = new ImageIcon(getClass().getResource("/icons/circle_grey2.png"));
				// diff grows with size in the medium tier: width 42 gives 4 - 13 / 3 = 0 and a
				// 9-point font, width 49 gives 2 and 11 points, width 55 gives 4 and 13 points.
				int diff = 4 - ((59 - 4) - iconwidth) / 3;
				ballPinFont = new Font("Arial", Font.BOLD, 8);
				ballNoteFont = new Font("Arial", Font.BOLD, 9 + diff);
			}
		} else {
			focusIcon = new ImageIcon(getClass().getResource("/icons/circle_orange3.png"));
			conflictedIcon = new ImageIcon(getClass().getResource("/icons/circle_red3.png"));
			availableIcon = new ImageIcon(getClass().getResource("/icons/circle_blue3.png"));
			inUsedIcon = new ImageIcon(getClass().getResource("/icons/circle_green3.png"));
			notMuxIcon = new ImageIcon(getClass().getResource("/icons/circle_grey3.png"));
			ballPinFont = new Font("Arial", Font.BOLD, 7);
			ballNoteFont = new Font("Arial", Font.BOLD, 9);
		}

		// 最上层——填充Label
		jPaneltop = new JPanel();
		// A GridLayout of row by col cells fills in add order, so the loop below must add cells
		// strictly row by row.
		jPaneltop.setBorder(new LineBorder(Color.BLACK, 2, true));
		GridLayout gridLayoutAll = new GridLayout(row, col, 0, 0);
		jPaneltop.setLayout(gridLayoutAll);
		jPaneltop.setBackground(getBackGroundColor());

		// 下层——说明
		JPanel jPanelbottom = new JPanel();
		jPanelbottom.setLayout(new FlowLayout(10));
		jPanelbottom.setBackground(getBackGroundColor());

		// 组布局
		GroupLayout gl_panel = new GroupLayout(jPanelGroup);
		// The ball grid sits 15 pixels in and gets width - 15 by height - 15, with a legend strip
		// 40 pixels high below it.
		gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				gl_panel.createSequentialGroup().addGap(15)
						.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPaneltop, GroupLayout.PREFERRED_SIZE, width - 15, GroupLayout.PREFERRED_SIZE)
								.addComponent(jPanelbottom, GroupLayout.PREFERRED_SIZE, width - 15, GroupLayout.PREFERRED_SIZE))));
		gl_panel.setVerticalGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				gl_panel.createSequentialGroup().addGap(15).addGroup(gl_panel.createSequentialGroup().addComponent(jPaneltop, GroupLayout.PREFERRED_SIZE, height - 15, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanelbottom, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).addContainerGap(0, Short.MAX_VALUE)));
		jPanelGroup.setLayout(gl_panel);
		jPanelGroup.setBackground(getBackGroundColor());

		// 添加说明
		JLabel jLabeltemp[] = new JLabel[10];
		// Legend pairs an icon with its coloured state name for each of the five states.
		jLabeltemp[0] = new JLabel(notMuxIcon);
		jLabeltemp[1] = new JLabel(" NOT_MUX ");
		jLabeltemp[1].setForeground(getNotmuxColor());
		jLabeltemp[2] = new JLabel(availableIcon);
		jLabeltemp[3] = new JLabel(" AVAILABLE ");
		jLabeltemp[3].setForeground(getAvailableColor());
		jLabeltemp[4] = new JLabel(inUsedIcon);
		jLabeltemp[5] = new JLabel(" IN_USE ");
		jLabeltemp[5].setForeground(getInuseColor());
		jLabeltemp[6] = new JLabel(conflictedIcon);
		jLabeltemp[7] = new JLabel(" CONFLICT ");
		jLabeltemp[7].setForeground(getConflictColor());
		jLabeltemp[8] = new JLabel(focusIcon);
		jLabeltemp[9] = new JLabel(" FOCUS ");
		jLabeltemp[9].setForeground(getFocusColor());

		for (int i = 0; i < 10; i++) {
			jPanelbottom.add(jLabeltemp[i]);
			jLabeltemp[i].setFont(new Font("Arial", Font.BOLD, 14));
		}

		// Label指示（包括引脚序号、列名）
		JLabel labels[] = new JLabel[(col + row + 2) * 2];

		// Label下标
		int labelsIndex = 0;

		// 空白球的位置
		List<Integer> emptyLabels = new LinkedList<Integer>();

		// For GRIDXSHAPE, cell numbers inside the centred colx by rowx block are collected, e.g.
		// padded col 10 and colx 4 give columns 3 to 6.
		if (!flagBGA) {
			// 把最上层Label上的空Label存起来
			int colLeft = (col - colx) / 2;
			int colRight = colLeft + colx - 1;
			int rowTop = (row - rowx) / 2;
			int rowBottom = rowTop + rowx - 1;

			int indexNum = 0;
			for (int n = 0; n < row; n++) {
				for (int m = 0; m < col; m++) {
					if (m >= colLeft && m <= colRight && n >= rowTop && n <= rowBottom)
						emptyLabels.add(indexNum);
					indexNum++;
				}
			}
		}

		// Walks every cell of the padded grid; cells off the outer ring are balls, the rest are
		// border labels.
		for (int i = 0; i < col * row; i++) {
			// Into Pin Label
			if (i > col && i < col * (row - 1) && i % col != 0 && i % col != col - 1) {
				// Maps a padded cell to its row-major ball index by removing the top border row
				// and two border cells per row, e.g. with col 6, cell 7 gives 0 and cell 13 gives
				// 4.
				int index = i - col + 1 - i / col * 2;
				// Hollow-centre cells still take a ball index and a label, but get no listener and
				// no state, so they show nothing.
				if (!emptyLabels.contains(i)) {
					PinsJLabelsForBGA[index] = new PinJLabelForBGAShape(index, true);
					State state = mcuDevice.getPins().get(index).getState();
					PinsJLabelsForBGA[index].setFont(ballPinFont);
					PinsJLabelsForBGA[index].changeState(state);
				} else {
					PinsJLabelsForBGA[index] = new PinJLabelForBGAShape(index, false);
				}
				jPaneltop.add(PinsJLabelsForBGA[index]);
			} else {
				// 外圈的Label与注释Label
				labels[labelsIndex] = new JLabel();
				labels[labelsIndex].setFont(ballNoteFont);

				// 上下两排——序号
				if (i > 0 && i < col - 1) {
					// Top row cells 1 to col - 2 show their column number.
					labels[labelsIndex].setText(i + "");
				} else if (i > (row - 1) * col && i < row * col - 1) {
					// Bottom row repeats the column numbers by subtracting the offset of the last
					// row.
					labels[labelsIndex].setText(i - col * (row - 1) + "");
				}
				// 左右两列——字母名
				else if ((i > col - 1 && i < col * row - 1) && (i % col == 0 || i % col == col - 1) && i != col * (row - 1)) {
					// Left and right columns show the row letter, indexed by grid row minus one;
					// the four corners stay blank.
					String r = col_name[i / col - 1];
					labels[labelsIndex].setText(r);
				}

				labels[labelsIndex].setOpaque(true);
				labels[labelsIndex].setVerticalTextPosition(SwingConstants.BOTTOM);
				labels[labelsIndex].setHorizontalTextPosition(SwingConstants.CENTER);
				labels[labelsIndex].setHorizontalAlignment(SwingConstants.CENTER);
				labels[labelsIndex].setBackground(getBackGroundColor());
				jPaneltop.add(labels[labelsIndex]);

				labelsIndex++;
			}
		}
	}

	/**
	 * Ball label that shows its pin's state as an icon plus short text.
	 */
	class PinJLabelForBGAShape extends JLabel {
		private int index;

		public PinJLabelForBGAShape() {
			super();
		}

		public PinJLabelForBGAShape(int index, Boolean flag) {
			this.index = index;

			// With flag false the label is a placeholder: no popup and no mouse listener.
			if(flag) {
				JPopupMenu pop = new JPopupMenu();
				// 为JLabel添加右键菜单
				this.add(pop);

				// 为JLabel添加鼠标监听器
				this.addMouseListener(new MyMouseAdapter(pop, this, mcuDevice.getPins().get(index)));
			}
			this.setOpaque(true);
			this.setVerticalTextPosition(SwingConstants.BOTTOM);
			this.setHorizontalTextPosition(SwingConstants.CENTER);
			this.setHorizontalAlignment(SwingConstants.CENTER);
			this.setBackground(getBackGroundColor());
		}

		/**
		 * Refreshes the tooltip first so it always shows the state being applied.
		 */
		public void changeState(State state) {
			setJLabelTooltipNote(this, index);

			switch (state) {
			case NOT_MUX:
				this.setIcon(notMuxIcon);
				this.setText(mcuDevice.getPins().get(index).getName());
				break;
			case AVAILABLE:
				this.setIcon(availableIcon);
				this.setText("   ");
				break;
			case IN_USE:
				this.setIcon(inUsedIcon);
				// IN_USE shows the first chosen signal's name, so the pin must have at least one
				// chosen signal in that state.
				this.setText(mcuDevice.getPins().get(index).getChoosedSignals().get(0).getName());
				break;
			case CONFLICT:
				this.setIcon(conflictedIcon);
				this.setText("    ");
				break;
			case NOT_EXIST:
				this.setIcon(null);
				this.setText("    ");
				break;
			// FOCUS only swaps the icon and keeps the text from the previous state.
			case FOCUS:
				this.setIcon(focusIcon);
			default:
				break;
			}
		}
	}

	// ////////////////////////////////For AROUNDSHAPE
	private void initLabelsForQFPShape() {
		// JPanel实际大小
		width = mcuDevice.getCol() * iconwidth + 60 * 2;
		// Pixel size adds 60 pixels of margin per side to the stub strips, e.g. 10 columns of 23
		// pixels give 230 + 120 = 350.
		height = mcuDevice.getRow() * iconheight + 60 * 2;

		// A side with no pins still gets 200 pixels so the central label has room.
		if (mcuDevice.getCol() == 0) {
			width = 200;
		} else if (mcuDevice.getRow() == 0) {
			height = 200;
		}

		// 重新设置画布(原先的被清空了，所以要重新设置)
		jPaneltop = new JPanel();
		jPaneltop.setBackground(getBackGroundColor());
		jPaneltop.setLayout(gb);

		GroupLayout gl_panel = new GroupLayout(jPanelGroup);
		// The pin panel is placed 10 pixels from the left and 13 from the top at the fixed size
		// computed above.
		gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				gl_panel.createSequentialGroup().addGap(10).addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPaneltop, GroupLayout.PREFERRED_SIZE, width, GroupLayout.PREFERRED_SIZE))));
		gl_panel.setVerticalGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				gl_panel.createSequentialGroup().addGap(13).addGroup(gl_panel.createSequentialGroup().addComponent(jPaneltop, GroupLayout.PREFERRED_SIZE, height, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(0, Short.MAX_VALUE)));

		jPanelGroup.setLayout(gl_panel);

		// Init for gridBagConstraints
		gbc.fill = GridBagConstraints.BOTH;
		// Base constraints: every cell stretches to fill and takes equal extra space.
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 1;
		gbc.weighty = 1;

		// 四周空行空列标签
		JLabel JLabelForArounds[] = new JLabel[4];
		// Empty labels form an outer frame: full-width rows at y 0 and row + 5, and full-height
		// columns at x 0 and col + 5.
		for (int i = 0; i < 4; i++) {
			JLabelForArounds[i] = new JLabel("", SwingConstants.CENTER);
		}

		setGBC(0, 0, 1, col + 6);
		addLabel(JLabelForArounds[0]);

		setGBC(0, row + 5, 1, col + 6);
		addLabel(JLabelForArounds[1]);

		setGBC(0, 1, row + 4, 1);
		addLabel(JLabelForArounds[2]);

		setGBC(col + 5, 1, row + 4, 1);
		addLabel(JLabelForArounds[3]);

		// 四角标签
		JLabel JLabelsFor4Corners[] = new JLabel[4];
		for (int i = 0; i < 4; i++) {
			// Four 2 by 2 corner blocks fill the gaps where the stub strips meet.
			Icon cornerIcon = new ImageIcon(getClass().getResource("/icons/square100.png"));
			JLabelsFor4Corners[i] = new JLabel();
			JLabelsFor4Corners[i].setBackground(getBackGroundColor());
			JLabelsFor4Corners[i].setOpaque(true);
			JLabelsFor4Corners[i].setIcon(cornerIcon);
		}

		setGBC(1, 1, 2, 2);
		addLabel(JLabelsFor4Corners[0]);

		setGBC(1, row + 3, 2, 2);
		addLabel(JLabelsFor4Corners[1]);

		setGBC(col + 3, 1, 2, 2);
		addLabel(JLabelsFor4Corners[2]);

		setGBC(col + 3, row + 3, 2, 2);
		addLabel(JLabelsFor4Corners[3]);

		// 空Pin标签
		JLabel jl[] = new JLabel[4];
		Icon aroundIcon = new ImageIcon(getClass().getResource("/icons/square20.png"));

		// Stubs are spaced by an eighth of the icon width on each side, e.g. 23 / 8 = 2 pixels.
		int spaceOfPin = iconwidth / 8;
		// 生成上边的标签
		for (int i = 0; i < col; i++) {
			// Top strip cells are 1 wide and 2 high; the first and last cells are filler squares
			// for the padding ring.
			setGBC(3 + i, 1, 2, 1);
			gbc.insets = new Insets(0, spaceOfPin, 0, spaceOfPin);
			// Filler labels reuse whatever insets gbc already holds, since addLabel stores a copy
			// of gbc as it is at that moment.
			if (i == 0 || i == col - 1) {// 外圈空行
				jl[0] = new JLabel(aroundIcon);
				jl[0].setBackground(getBackGroundColor());
				jl[0].setOpaque(true);
				addLabel(jl[0]);
			} else {
				// Top pins count down from the left, e.g. with 10 pins per side index 39 is
				// leftmost and 30 rightmost.
				int m = (col - 2) * 2 + (row - 2) * 2 - (i - 1) - 1;
				PinsJLabelsForLQFP[m] = new PinJLabelForLQFPShape(m, Position.TOP);
				addLabel(PinsJLabelsForLQFP[m]);
			}
		}
		for (int i = 0; i < col; i++) {
			setGBC(3 + i, 3 + row, 2, 1);
			gbc.insets = new Insets(0, spaceOfPin, 0, spaceOfPin);
			if (i == 0 || i == col - 1) {// 外圈空行
				jl[1] = new JLabel(aroundIcon);
				jl[1].setBackground(getBackGroundColor());
				jl[1].setOpaque(true);
				addLabel(jl[1]);
			} else {
				// Bottom pins continue after the left side, counting up from left to right, e.g.
				// 10 to 19.
				int m = (row - 2 + (i - 1));
				PinsJLabelsForLQFP[m] = new PinJLabelForLQFPShape(m, Position.BOTTOM);
				addLabel(PinsJLabelsForLQFP[m]);
			}
		}
		for (int i = 0; i < row; i++) {
			setGBC(1, 3 + i, 1, 2);
			if (i == 0 || i == row - 1) {// 外圈空列
				jl[2] = new JLabel(aroundIcon);
				jl[2].setBackground(getBackGroundColor());
				jl[2].setOpaque(true);
				addLabel(jl[2]);
			} else {
				gbc.insets = new Insets(spaceOfPin, 0, spaceOfPin, 0);
				// Left pins run top to bottom from index 0, e.g. 0 to 9.
				int m = (i - 1);
				PinsJLabelsForLQFP[m] = new PinJLabelForLQFPShape(m, Position.LEFT);
				addLabel(PinsJLabelsForLQFP[m]);
			}
		}
		for (int i = 0; i < row; i++) {
			setGBC(3 + col, 3 + i, 1, 2);
			if (i == 0 || i == row - 1) {// 外圈空列
				jl[3] = new JLabel(aroundIcon);
				jl[3].setBackground(getBackGroundColor());
				jl[3].setOpaque(true);
				addLabel(jl[3]);
			} else {
				gbc.insets = new Insets(spaceOfPin, 0, spaceOfPin, 0);
				// Right pins count upward from the bottom, e.g. 29 at the top down to 20 at the
				// bottom.
				int m = (col - 2) + (row - 2) + (row - 2) - (i - 1) - 1;
				PinsJLabelsForLQFP[m] = new PinJLabelForLQFPShape(m, Position.RIGHT);
				addLabel(PinsJLabelsForLQFP[m]);
			}
		}

		// 中间标签
		jLabelInMiddle = new MiddleJLabelForAroundShape();
		// The rounded black border frames the central device label.
		jLabelInMiddle.setBorder(new RoundLineBorder(Color.BLACK, 2, true));

		// Insets go back to zero so the central label does not inherit the stub spacing; it spans
		// the padded row by col block inside the strips.
		gbc.insets = new Insets(0, 0, 0, 0);
		setGBC(3, 3, row, col);
		addLabel(jLabelInMiddle);

	}

	// 设置网格包约束
	private void setGBC(int x, int y, int height, int weith) {
		// Arguments are x, y, height, width in that order, unlike the usual x, y, width, height.
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = height;
		gbc.gridwidth = weith;
	}

	// 向容器中添加组件（用自定的网格包布局）
	private void addLabel(JLabel jLabel) {
		// setConstraints stores a copy, so gbc can be changed for the next label without affecting
		// this one.
		gb.setConstraints(jLabel, gbc);
		jPaneltop.add(jLabel);
	}

	/**
	 * Pin stub label that paints its own coloured stub and signal text oriented by its side.
	 */
	class PinJLabelForLQFPShape extends JLabel {
		/**
		 * Text painted next to the stub and colour of the stub; both are set by setState and read
		 * by paintComponent.
		 */
		private String labelName = " ";
		private Position position = Position.LEFT;
		private Color stateColor = Color.BLACK;
		private int index;

		public PinJLabelForLQFPShape() {
			super();
		}

		public PinJLabelForLQFPShape(int index, Position position) {
			super();
			this.index = index;
			this.position = position;

			// State comes from the model when built; later changes arrive through changeState.
			setState(mcuDevice.getPins().get(index).getState());

			JPopupMenu pop = new JPopupMenu();
			// 为JLabel添加右键菜单
			this.add(pop);

			// 为JLabel添加鼠标监听器
			this.addMouseListener(new MyMouseAdapter(pop, this, mcuDevice.getPins().get(index)));

			this.setFont(new Font("Arial", Font.PLAIN, 7));
			this.setText(index + "" + 1);

			this.setOpaque(true);
		}

		/**
		 * Only prepares colour and text; nothing is redrawn until repaint.
		 */
		private void setState(State state) {
			setJLabelTooltipNote(this, index);
			// 准备好画笔
			switch (state) {
			case NOT_MUX:
				stateColor = getNotmuxColor();
				labelName = mcuDevice.getPins().get(index).getName();
				break;
			case AVAILABLE:
				stateColor = getAvailableColor();
				labelName = "";
				break;
			case IN_USE:
				stateColor = getInuseColor();
				// IN_USE needs at least one chosen signal on the pin.
				labelName = mcuDevice.getPins().get(index).getChoosedSignals().get(0).getName();
				break;
			case CONFLICT:
				stateColor = getConflictColor();
				labelName = "";
				break;
			case NOT_EXIST:
				stateColor = getBackGroundColor();
				labelName = "";
				break;
			// FOCUS changes only the colour and keeps the previous text.
			case FOCUS:
				stateColor = getFocusColor();
				break;
			default:
				stateColor = getBackGroundColor();
				labelName = "";
				break;
			}
		}

		/**
		 * repaint is needed because the look lives in fields that only paintComponent reads.
		 */
		public void changeState(State state) {
			setState(state);
			repaint();
		}

		@Override
		public void paintComponent(Graphics g) {
			// Stub length equals the icon width, so stubs grow and shrink with zoom.
			int pinLength = iconwidth;// 管脚长度
			Graphics2D g2 = (Graphics2D) g;

			// 设置字体
			int size = PinsJLabelsForLQFP[0].getHeight();
			// Font size follows the first stub label's height, held between 5 and 14 points.
			if (size > 14) {
				size = 14;
			} else if (size < 5) {
				size = 5;
			}
			Font font = new Font("Arial", Font.PLAIN, size);
			g2.setFont(font);

			// 画背景
			g2.setColor(getBackGroundColor());
			// The whole label is cleared to the background first, since the default JLabel
			// painting is not called.
			g2.fillRect(0, 0, getWidth(), getHeight());

			// 定义管脚颜色
			g2.setColor(stateColor);
			FontMetrics fm = g2.getFontMetrics(font);

			// 注释信号的长度
			int strLength = 10;
			// Text width is the name plus one space, capped at 50 pixels; a null name is drawn as
			// empty.
			if (labelName != null) {

				if (fm.stringWidth(labelName) > 50) {
					strLength = 50;
				} else {
					strLength = fm.stringWidth(labelName + " ");
				}
			} else {
				labelName = "";
			}

			switch (position) {
			case LEFT:
				g2.setColor(Color.BLACK);
				// Left side: text ends just before the stub, which sits on the right edge next to
				// the central label.
				g2.drawString(labelName, getWidth() - pinLength - strLength, getHeight() / 2 + 4);

				// 填充——管脚颜色
				g2.setColor(stateColor);
				g2.fillRect(getWidth() - pinLength, 0, pinLength, getHeight());
				// 画边框——管脚边框
				g2.setColor(Color.BLACK);
				g2.drawLine(getWidth() - pinLength, 0, getWidth(), 0);
				g2.drawLine(getWidth() - pinLength, getHeight() - 1, getWidth(), getHeight() - 1);
				g2.drawLine(getWidth() - pinLength, 0, getWidth() - pinLength, getHeight() - 1);

				break;
			case RIGHT:
				// A leading space separates the text from the stub; the check stops it being added
				// again on later paints.
				if (!labelName.startsWith(" ")) {
					labelName = " " + labelName;
				}

				g2.setColor(Color.BLACK);
				// Right side: stub on the left edge, text starting right after it.
				g2.drawString(labelName, pinLength, getHeight() / 2 + 4);

				g2.setColor(stateColor);
				g2.fillRect(0, 0, pinLength, getHeight());
				// 画边框
				g2.setColor(Color.BLACK);
				g2.drawLine(0, 0, pinLength, 0);
				g2.drawLine(0, getHeight() - 1, pinLength, getHeight() - 1);
				g2.drawLine(pinLength, 0, pinLength, getHeight() - 1);

				break;
			case TOP:
				if (!labelName.startsWith(" ")) {
					labelName = " " + labelName;
				}
				// Top side: the graphics are turned a quarter turn about the stub's inner point so
				// the text reads upward, then turned back before the stub is filled.
				g2.rotate(-Math.PI / 2, getWidth() / 2 + 4, getHeight() - pinLength);
				g2.setColor(Color.BLACK);
				g2.drawString(labelName, getWidth() / 2 + 4, getHeight() - pinLength);
				g2.rotate(Math.PI / 2, getWidth() / 2 + 4, getHeight() - pinLength);

				g2.setColor(stateColor);
				g2.fillRect(0, getHeight() - pinLength, getWidth(), pinLength);
				// 画边框
				g2.setColor(Color.BLACK);
				g2.drawLine(0, getHeight() - pinLength, 0, getHeight());
				g2.drawLine(getWidth() - 1, getHeight() - pinLength, getWidth() - 1, getHeight());
				g2.drawLine(0, getHeight() - pinLength, getWidth() - 1, getHeight() - pinLength);

				break;
			case BOTTOM:

				// Bottom side: the baseline is placed at stub length plus text length, so the
				// rotated text ends next to the stub.
				g2.rotate(-Math.PI / 2, getWidth() / 2 + 4, pinLength + strLength);
				g2.setColor(Color.BLACK);
				g2.drawString(labelName, getWidth() / 2 + 4, pinLength + strLength);
				g2.rotate(Math.PI / 2, getWidth() / 2 + 4, pinLength + strLength);

				g2.setColor(stateColor);
				g2.fillRect(0, 0, getWidth(), pinLength);
				// 画边框
				g2.setColor(Color.BLACK);
				g2.drawLine(0, 0, 0, pinLength);
				g2.drawLine(getWidth() - 1, 0, getWidth() - 1, pinLength);
				g2.drawLine(0, pinLength, getWidth() - 1, pinLength);
				break;
			default:
				break;
			}
		}
	}

	// ////中间标签
	class MiddleJLabelForAroundShape extends JLabel {

		/**
		 * Counts paints; only the first one triggers an extra repaint.
		 */
		private int first = 0;
		private String deviceName;

		/**
		 * The device name is read once when the label is built.
		 */
		MiddleJLabelForAroundShape() {
			deviceName = mcuDevice.getName();
		}

		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			// Draw Background
			g2.setColor(getBackGroundColor());
			g2.fillRect(0, 0, getWidth(), getHeight());

			Color lineColor = Color.BLACK;
			g2.setColor(lineColor);

			// Draw text on the label.
			int height = getHeight();
			int width = getWidth();

			// 主标题
			int size = width / 15;
			// Title font is a fifteenth of the label width, e.g. 300 pixels give 20 points,
			// centred horizontally at two fifths of the height.
			g2.setFont(new Font("Arial", Font.BOLD, size));
			FontMetrics fm0 = g2.getFontMetrics();
			int strLen = fm0.stringWidth(deviceName);
			g2.drawString(deviceName, (width - strLen) / 2, height * 2 / 5); // x,y均指的是左下角的x，y

			// 注释
			g2.setFont(new Font("Arial", Font.BOLD, size / 2));
			FontMetrics fm1 = g2.getFontMetrics();
			// Legend starts one title-size in from the title's left edge; swatches are twice and
			// text starts three times that size further in.
			int strLen1 = (width - strLen) / 2 + size;
			int strHeigh1 = fm1.getHeight();
			int strtop = fm1.getMaxAscent();
			int strbottom = fm1.getMaxDescent();
			// Each legend row is placed from half the height, stepping down by four thirds of the
			// smaller font's line height.
			int distance = fm1.getLeading() + size;
			int strbase = fm1.getLeading() + fm1.getMaxAscent() + size;
			int size2 = size * 2;
			int size3 = size * 3;
			int sizetop = strtop + strbottom;

			g2.setColor(getNotmuxColor());
			g2.fillRect(strLen1, height * 2 / 4 + distance, size2, sizetop);
			g2.drawString("NOT_MUX", strLen1 + size3, height * 2 / 4 + strbase);

			g2.setColor(getAvailableColor());
			g2.fillRect(strLen1, height * 2 / 4 + strHeigh1 + strHeigh1 / 3 + distance, size2, sizetop);
			g2.drawString("AVAILABLE", strLen1 + size3, height * 2 / 4 + strHeigh1 + strHeigh1 / 3 + strbase);

			g2.setColor(getInuseColor());
			g2.fillRect(strLen1, height * 2 / 4 + strHeigh1 * 2 + strHeigh1 * 2 / 3 + distance, size2, sizetop);
			g2.drawString("IN_USE", strLen1 + size3, height * 2 / 4 + strHeigh1 * 2 + strHeigh1 * 2 / 3 + strbase);

			g2.setColor(getConflictColor());
			g2.fillRect(strLen1, height * 2 / 4 + strHeigh1 * 3 + strHeigh1 * 3 / 3 + distance, size2, sizetop);
			g2.drawString("CONFLICT", strLen1 + size3, height * 2 / 4 + strHeigh1 * 3 + strHeigh1 * 3 / 3 + strbase);

			g2.setColor(getFocusColor());
			g2.fillRect(strLen1, height * 2 / 4 + strHeigh1 * 4 + strHeigh1 * 4 / 3 + distance, size2, sizetop);
			g2.drawString("FOCUS", strLen1 + size3, height * 2 / 4 + strHeigh1 * 4 + strHeigh1 * 4 / 3 + strbase);

			// Pin number font follows the first stub's height, held between 7 and 14 points.
			size = PinsJLabelsForLQFP[0].getHeight();
			if (size > 14) {
				size = 14;
			} else if (size < 7) {
				size = 7;
			}
			g2.setColor(Color.BLACK);
			Font font = new Font("Arial", Font.PLAIN, size);
			g2.setFont(font);
			FontMetrics fm = g2.getFontMetrics(font);
			// Stub positions are turned into this label's coordinates by subtracting its own
			// position, since both share jPaneltop.
			int spacePin = iconwidth / 2;

			// Left side numbers 1 to row are drawn inside the left edge, level with each stub.
			for (int i = 0; i < mcuDevice.getRow(); i++) {
				g2.drawString((i + 1) + "", spacePin, PinsJLabelsForLQFP[i].getY() - getY() + spacePin);
			}

			// Bottom side numbers are rotated to read upward from the lower edge.
			for (int i = mcuDevice.getRow(); i < mcuDevice.getRow() + mcuDevice.getCol(); i++) {
				g2.rotate(-Math.PI / 2, PinsJLabelsForLQFP[i].getX() - getX() + spacePin, getHeight() - spacePin);
				g2.drawString((i + 1) + " ", PinsJLabelsForLQFP[i].getX() - getX() + spacePin, getHeight() - spacePin);
				g2.rotate(Math.PI / 2, PinsJLabelsForLQFP[i].getX() - getX() + spacePin, getHeight() - spacePin);
			}

			// Right side numbers are right-aligned by subtracting each number's width plus padding
			// from the label width.
			for (int i = mcuDevice.getRow() + mcuDevice.getCol(); i < mcuDevice.getRow() * 2 + mcuDevice.getCol(); i++) {
				int len = fm.stringWidth((i + 1) + "") + spacePin;
				g2.drawString((i + 1) + "", getWidth() - len, PinsJLabelsForLQFP[i].getY() - getY() + spacePin);
			}

			// Top side numbers are rotated and placed so they end near the upper edge.
			for (int i = mcuDevice.getRow() * 2 + mcuDevice.getCol(); i < 2 * (mcuDevice.getRow() + mcuDevice.getCol()); i++) {
				int len = fm.stringWidth((i + 1) + "") + spacePin;
				g2.rotate(-Math.PI / 2, PinsJLabelsForLQFP[i].getX() - getX() + spacePin, len);
				g2.drawString((" " + (i + 1)), PinsJLabelsForLQFP[i].getX() - getX() + spacePin, len);
				g2.rotate(Math.PI / 2, PinsJLabelsForLQFP[i].getX() - getX() + spacePin, len);
			}

			// After the first call one more repaint is requested; later calls request none, so it
			// happens once rather than in a loop.
			if (first == 0) {
				repaint();
			}
			first++;
		}
	}

	// 圆角边框
	public class RoundLineBorder extends LineBorder {
		/**
		 * Line border that turns on anti-aliasing and uses a 30-pixel corner arc when corners are
		 * rounded.
		 */
		private static final long serialVersionUID = 1L;

		public RoundLineBorder(Color color, int thickness, boolean roundedCorners) {
			super(color, thickness, roundedCorners);
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Color oldColor = g.getColor();
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHints(rh);
			g2.setColor(lineColor);
			// Draws one outline per pixel of thickness, each inset by one more pixel, then
			// restores the previous colour.
			for (int i = 0; i < thickness; i++) {
				if (!roundedCorners)
					g2.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
				else
					g2.drawRoundRect(x + i, y + i, width - i - i - 1, height - i - i - 1, 30, 30);
			}
			g2.setColor(oldColor);
		}
	}

	/**
	 * Builds an HTML tooltip with device name, ball name, pin name, every optional signal, the
	 * chosen signals, each followed by ". ", and the state.
	 */
	private void setJLabelTooltipNote(JLabel pinJLabel, int index) {
		String optionalSignals = "";
		for (int j = 0; j < mcuDevice.getPins().get(index).getSignals().size(); j++) {
			optionalSignals += mcuDevice.getPins().get(index).getSignals().get(j).getName();
			optionalSignals += ". ";
		}
		String choosedSignals = "";
		for (int j = 0; j < mcuDevice.getPins().get(index).getChoosedSignals().size(); j++) {
			choosedSignals += mcuDevice.getPins().get(index).getChoosedSignals().get(j).getName();
			choosedSignals += ". ";
		}

		pinJLabel.setToolTipText("<html>" + mcuDevice.getName() + "<br/>" + "No." + mcuDevice.getPins().get(index).getBallname() + "<br/>" + "PinName: " + mcuDevice.getPins().get(index).getName()
				+ "<br/>Optional: " + optionalSignals + "<br/>Chosen: " + choosedSignals + "<br/>State: " + mcuDevice.getPins().get(index).getState() + "</html>");
	}
}
