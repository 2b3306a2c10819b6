package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ksoap2's SoapObject (ksoap2 is not available here): the method element of a
 * request, with its namespace, name and the properties added in order.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** A null value is sent as an element marked i:nil="true". */
	public SoapObject addProperty(String name, Object value) {
		// Only the value's toString text is kept here; ksoap2 keeps the value object itself.
		properties.add(new String[] { name, value == null ? null : value.toString() });
		return this;
	}
}
