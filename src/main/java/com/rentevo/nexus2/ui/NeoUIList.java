package com.rentevo.nexus2.ui;

import java.util.ArrayList;

/**
 * The areas of a UI controller view, in the order they were added.
 */
public class NeoUIList {

	private final ArrayList<NeoUIArea> elements = new ArrayList<NeoUIArea>();

	public void addElement(NeoUIArea _area) {
		elements.add(_area);
	}

	/**
	 * Returns null for an index past the last area.
	 */
	public NeoUIArea getElement(int _index) {
		// Only indexes past the end give null; a negative index still throws.
		return _index < elements.size() ? elements.get(_index) : null;
	}

	public int getElemetsSize() {
		return elements.size();
	}
}
