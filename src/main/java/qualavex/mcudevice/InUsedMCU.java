/*
 * Holds the device being edited and applies pin-to-signal assignment requests to it, keeping pin,
 * signal and module states in step. It is an Observer that receives SignalAndPin requests through
 * update, and an Observable that notifies its own observers after each change that takes effect.
 * The device sits in a static field used by the static helpers, which need a device set first. The
 * single instance comes from getTheInUsedDevice.
 */
package qualavex.mcudevice;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class InUsedMCU extends Observable implements Observer {
	
    /**
     * 单例形式
     * 
     */
    private static MCU mcuDevice;
    /**
     * True after an applied assignment change and false after changeDevice; written through
     * notifySignalAndPinChanged.
     */
    private boolean isModifed = false;
    private static final InUsedMCU the_instance = new InUsedMCU();

    private InUsedMCU() {
    }
    
    /**
     * Replaces the device without notifying or dropping observers, unlike changeDevice.
     */
    public static void setMCU(MCU inputMCU) {
    	mcuDevice = inputMCU;
    }
    
    public static MCU getMCU() {
    	return mcuDevice;
    }
  
    //是否修改 
    public boolean isModifed() {
        return this.isModifed;
    }

    public void setModifed(boolean modifed) {
        this.isModifed = modifed;
    }
    //返回当前设备
    public static InUsedMCU getTheInUsedDevice() {
        return the_instance;
    }
    //信号和引脚改变方式
	public void notifySignalAndPinChanged(Boolean isModifed, Object arg) {
        this.setModifed(isModifed);
        this.setChanged();
        this.notifyObservers(arg);
    }
    //改变设备
    public void changeDevice(MCU newDevice) {
        // Observers of the previous device are dropped first, so views tied to it stop receiving
        // notices.
        this.deleteObservers();
        mcuDevice = newDevice;
        this.notifySignalAndPinChanged(false, mcuDevice);
    }
    //改变管脚状态
    //所有的引脚状态的更改都会会引起管脚所对应的Signals状态变化，所有Signal改变时
    //Module的V类型也要变化，也就意味着MoudleOfView要刷新
    public void changeDeviceState(SignalAndPin signalAndPin) {
        // Repeated requests are ignored: adding a signal the pin already holds, or removing one it
        // lacks, leaves success false, so no state changes and no notice is sent.
        boolean success = false;
        Pin p = signalAndPin.getPin();
        Signal s = signalAndPin.getSignal();

        if (signalAndPin.isDisable()) {
        	//全不选时
            if (p.getChoosedSignals().contains(signalAndPin.getSignal())) {
                p.getChoosedSignals().remove(signalAndPin.getSignal());
                //成功修改数组，设置管脚为空
                s.setInUsedPin(null);
                s.setState(State.AVAILABLE);
                success = true;
            }
        } else {
            if (!p.getChoosedSignals().contains(signalAndPin.getSignal())) {
                p.getChoosedSignals().add(signalAndPin.getSignal());
                s.setInUsedPin(signalAndPin.getPin());
                success = true;
            }
        }
        if (success) {
        	//设置管脚状态
            int len = p.getChoosedSignals().size();
            if (len == 0) {
                p.setState(State.AVAILABLE);
            }
            else if (len == 1) {
                State state = State.IN_USE;
                p.setState(state);
                //管脚被选的信号为1时，设置改信号状态为使用
                p.getChoosedSignals().get(0).setState(state);
            }
            else if (len > 1) {
                State state = State.CONFLICT;
                p.setState(state);
                for (int i = 0; i < len; i++) {
                    p.getChoosedSignals().get(i).setState(state);
                }
            }
            //设置Module的V
            for (int i = 0; i < mcuDevice.getModules().size(); i++) {
                Module module = mcuDevice.getModules().get(i);
                State state = State.AVAILABLE;
                for (int j = 0; j < module.getInUsedSignals().size(); j++) {
                	//通过Module对应的Signals的状态设置Module的状态值
                    if (module.getInUsedSignals().get(j).getState() == State.CONFLICT) {
                        state = State.CONFLICT;
                        break;
                    }
                    else {
                        state = State.IN_USE;
                    }
                }
                module.setState(state);
            }
            //更新设备
            this.notifySignalAndPinChanged(true, signalAndPin);
        }
    }
    //观察者使用
    @Override
    public void update(Observable o, Object arg) {
        // Requests missing a pin or signal are skipped. A list is applied element by element, and
        // each applied change sends its own notice.
        if (arg instanceof SignalAndPin) {
            if (((SignalAndPin) arg).getPin() != null && ((SignalAndPin) arg).getSignal() != null) {
                this.changeDeviceState((SignalAndPin) arg);
            }
        }
        else if (arg instanceof List) {
            for (int i = 0; i < ((List) arg).size(); i++) {
                SignalAndPin signalAndPin = (SignalAndPin) ((List) arg).get(i);
                if (signalAndPin.getPin() != null && signalAndPin.getSignal() != null) {
                    this.changeDeviceState(signalAndPin);
                }
            }
        }
    }
    
    //得到已使用管脚数量
    public static int getInUsedPinNum() {
        // Counts pins with at least one chosen signal. getConflictPinNum counts those with two or
        // more, so conflicted pins are included in this total as well.
        int count = 0;
        for (int i = 0; i < mcuDevice.getPins().size(); i++) {
            if (mcuDevice.getPins().get(i).getChoosedSignals().size() > 0) {
                count++;
            }
        }

        return count;
    }
    //冲突管脚数量
    public static int getConflictPinNum() {
        int count = 0;
        for (int i = 0; i < mcuDevice.getPins().size(); i++) {
            if (mcuDevice.getPins().get(i).getChoosedSignals().size() >= 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * For grid packages, pins are searched by ball name ignoring case, and null is returned when
     * none matches. For around packages, the name is a 1-based pin number, so "1" gives the first
     * pin in the list, and a non-numeric name throws NumberFormatException.
     */
    public static Pin getPinFromBallname(String ballname) {
        Pin toPin = null;
        //得到真实的引脚值，而不是ID的引脚值
        if (mcuDevice.getShape() == Shape.GRIDSHAPE || mcuDevice.getShape() == Shape.GRIDXSHAPE) {
            for (int i = 0; i < mcuDevice.getPins().size(); i++) {
                Pin p = mcuDevice.getPins().get(i);
                if (p.getBallname() != null && p.getBallname().equalsIgnoreCase(ballname)) {
                    toPin = mcuDevice.getPins().get(i);
                    break;
                }
            }
        }
        //真实的引脚
        else if (mcuDevice.getShape() == Shape.AROUNDSHAPE) {
            toPin = mcuDevice.getPins().get(Integer.valueOf(ballname) - 1);
        }
        return toPin;
    }

	
	
}
