package qualavex.mcudevice;

/**
 * Grid shapes look pins up by ball name, AROUNDSHAPE by 1-based number.
 */
public enum Shape {
	/*
	 * Grid shape without X 
	 */
    GRIDSHAPE,
	/*
	 * Grid shape with X
	 */
    GRIDXSHAPE,
	/*
	 * Around shape
	 */
    AROUNDSHAPE;
    
}
