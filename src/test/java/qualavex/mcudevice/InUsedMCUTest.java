/*
 * Loads LPC43xx device files into the shared InUsedMCU and changes pins through update, as the
 * views do. It then checks the pin counts, the modified flag and the states of signals, pins and
 * modules. Each test calls open first, because inUse is one shared instance.
 */
package qualavex.mcudevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import qualavex.gui.ImportDeviceXML;

public class InUsedMCUTest {
	private final InUsedMCU inUse = InUsedMCU.getTheInUsedDevice();

	private MCU open(String name) throws Exception {
		MCU mcu = new MCU();
		ImportDeviceXML.fromXMLToDevice("/device/LPC43xx/" + name + ".pmx", mcu);
		inUse.changeDevice(mcu);
		return mcu;
	}

	private static Signal signal(MCU mcu, String name) {
		for (Module module : mcu.getModules()) {
			for (Signal signal : module.getSignals()) {
				if (signal.getName().equals(name)) {
					return signal;
				}
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * With isDisable true the signal is taken off the pin; update is given a null first argument.
	 */
	private void change(Signal signal, Pin pin, boolean isDisable) {
		SignalAndPin signalAndPin = new SignalAndPin();
		signalAndPin.setSignal(signal);
		signalAndPin.setPin(pin);
		signalAndPin.setDisable(isDisable);
		inUse.update(null, signalAndPin);
	}

	@Test
	public void statesFollowTheCountOfSignalsOnEachPin() throws Exception {
		MCU mcu = open("LPC4357FET256");
		Signal txd = signal(mcu, "U0_TXD");
		Signal rxd = signal(mcu, "U0_RXD");
		Pin b11 = InUsedMCU.getPinFromBallname("b11");
		// The first signal listed on b11 is used as a second signal on the same ball as U0_TXD.
		Signal gpio = b11.getSignals().get(0);

		change(rxd, rxd.getPins().get(0), false);
		change(txd, b11, false);
		assertTrue(inUse.isModifed());
		assertEquals(State.IN_USE, txd.getParent().getState());
		// Two signals on b11 put it in conflict: the rxd pin plus b11 give 2 pins in use, 1 of
		// them in conflict, and both parent modules become CONFLICT.
		change(gpio, b11, false);
		assertEquals(2, InUsedMCU.getInUsedPinNum());
		assertEquals(1, InUsedMCU.getConflictPinNum());
		assertEquals(State.CONFLICT, txd.getParent().getState());
		assertEquals(State.CONFLICT, gpio.getParent().getState());
		assertEquals(State.IN_USE, rxd.getState());

		// Taking txd off leaves gpio alone on b11, which clears the conflict; txd loses its pin,
		// and its module is expected back at IN_USE.
		change(txd, b11, true);
		assertEquals(State.AVAILABLE, txd.getState());
		assertNull(txd.getInUsedPin());
		assertEquals(State.IN_USE, gpio.getState());
		assertEquals(State.IN_USE, txd.getParent().getState());
		change(gpio, b11, true);
		assertEquals(State.AVAILABLE, b11.getState());
		assertEquals(State.AVAILABLE, gpio.getParent().getState());
	}

	@Test
	public void changesThatDoNothingAreNotReported() throws Exception {
		MCU mcu = open("LPC4357FET256");
		Signal txd = signal(mcu, "U0_TXD");
		// Removing a signal that was never placed, and placing one on a null pin, must leave the
		// device unmodified with no pin counted.
		change(txd, txd.getPins().get(0), true);
		change(txd, null, false);
		assertFalse(inUse.isModifed());
		assertEquals(0, InUsedMCU.getInUsedPinNum());
	}

	@Test
	public void ballNamesFindGridBallsAndQfpPinNumbers() throws Exception {
		MCU grid = open("LPC4350FET180");
		// Lookup ignores case, so "a1" finds A1; an unknown ball gives null.
		assertEquals("A1", InUsedMCU.getPinFromBallname("a1").getBallname());
		assertNull(InUsedMCU.getPinFromBallname("Z99"));
		// Index 5 * 14 + 5 = 75 reads the list as rows of 14; that entry must have state
		// NOT_EXIST.
		assertEquals(State.NOT_EXIST, grid.getPins().get(5 * 14 + 5).getState());
		MCU qfp = open("LPC4320FBD100");
		// In this package ball names are pin numbers, so "1" is the first pin in the list.
		assertEquals(qfp.getPins().get(0), InUsedMCU.getPinFromBallname("1"));
		assertEquals("100", InUsedMCU.getPinFromBallname("100").getBallname());
	}
}
