package qualavex.mcudevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A peripheral and its signals. Its state is set by InUsedMCU from the states of its signals in
 * use; open says whether the signal table shows its signals.
 */
public class Module {
	private String name;
	private List<Signal> signals = new ArrayList<Signal>();
	private State state = State.AVAILABLE;
	private boolean open;

	public Module(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Signal> getSignals() {
		return signals;
	}

	public void setSignals(List<Signal> signals) {
		this.signals = signals;
	}

	/**
	 * Its signals that have a pin in use, in the order of getSignals().
	 */
	public List<Signal> getInUsedSignals() {
		List<Signal> inUsedSignals = new ArrayList<Signal>();
		for (Signal signal : signals) {
			if (signal.getInUsedPin() != null) {
				inUsedSignals.add(signal);
			}
		}
		return inUsedSignals;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
