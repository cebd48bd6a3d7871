/*
 * A named Vector, optionally filled in order from an array, whose toString gives the bracketed
 * name rather than the contents.
 */
import java.util.Vector;

class PairingVector2<E> extends Vector<E> {
	private static final long serialVersionUID = 1L;
	String name;

	PairingVector2(String name) {
		this.name = name;
	}

	PairingVector2(String name, E[] elements) {
		this.name = name;
		int n = elements.length;
		for (int i = 0; i < n; i++)
			add(elements[i]);
	}

	public String toString() {
		return "[" + name + "]";
	}

}
