/*
 * A Vector that carries a name, optionally filled in order from an array; toString shows the
 * bracketed name, never the elements.
 */
import java.util.Vector;

class PairingVector<E> extends Vector<E> {
	private static final long serialVersionUID = 1L;
	String name;

	PairingVector(String name) {
		this.name = name;
	}

	PairingVector(String name, E[] elements) {
		this.name = name;
		int n = elements.length;
		for (int i = 0; i < n; i++)
			add(elements[i]);
	}

	public String toString() {
		return "[" + name + "]";
	}

}
