package qualavex.mcudevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ball or pin of the package. The ball name is the grid position ("A1") or, on a QFP, the pin
 * number ("1"). getSignalAndFunRel() gives each signal's function, such as "FUN3".
 */
public class Pin {
	private int id;
	private String name;
	private String ballname;
	private State state;
	private List<Signal> signals = new ArrayList<Signal>();
	private List<Signal> choosedSignals = new ArrayList<Signal>();
	private Map<Signal, String> signalAndFunRel = new HashMap<Signal, String>();

	public Pin(int id, String name, String ballname, State state) {
		this.id = id;
		this.name = name;
		this.ballname = ballname;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBallname() {
		return ballname;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public List<Signal> getSignals() {
		return signals;
	}

	public List<Signal> getChoosedSignals() {
		return choosedSignals;
	}

	public Map<Signal, String> getSignalAndFunRel() {
		return signalAndFunRel;
	}
}
