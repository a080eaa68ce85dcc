package qualavex.mcudevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A peripheral signal of one module. getPins() lists the pins that can carry it; the in-use pin is
 * the one it is assigned to, or null.
 */
public class Signal {
	private String name;
	private String description;
	private State state = State.AVAILABLE;
	private Pin inUsedPin;
	private List<Pin> pins = new ArrayList<Pin>();
	private Module parent;

	public Signal(String name, String description, Module parent) {
		this.name = name;
		this.description = description;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public Pin getInUsedPin() {
		return inUsedPin;
	}

	public void setInUsedPin(Pin inUsedPin) {
		this.inUsedPin = inUsedPin;
	}

	public List<Pin> getPins() {
		return pins;
	}

	public Module getParent() {
		return parent;
	}
}
