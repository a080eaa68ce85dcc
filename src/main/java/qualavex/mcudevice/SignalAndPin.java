/*
 * Carries one assignment request to InUsedMCU: the pin, the signal, and isDisable, which is true
 * to remove the pairing and false to add it. whoSend defaults to NONE. update skips requests
 * lacking a pin or a signal.
 */
package qualavex.mcudevice;

public class SignalAndPin {
	
    private MemberID whoSend = MemberID.NONE;;
    private boolean isDisable;
    private boolean isAll;
    private Signal signal;
    private Pin pin;

    public MemberID getWhoSend() {
        return whoSend;
    }

    public void setWhoSend(MemberID whoSend) {
        this.whoSend = whoSend;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    public Signal getSignal() {
        return signal;
    }

    public void setSignal(Signal signal) {
        this.signal = signal;
    }

    public Pin getPin() {
        return pin;
    }

    public void setPin(Pin pin) {
        this.pin = pin;
    }


}
