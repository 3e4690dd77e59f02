// Stand-in for the Baidu location SDK: a named place near a location.
package com.baidu.location;

public class Poi {

	String name;

	public String getName() {
		return name;
	}
}
