/*
 * Opens a classpath resource as a buffered stream. The name is resolved relative to this class's
 * package unless it starts with '/'.
 */
package com.brinedex.tools.pinyin4j;

import java.io.BufferedInputStream;

class ResourceLoader {
	static BufferedInputStream openResourceStream(String resourceName) {
		BufferedInputStream in = new BufferedInputStream(ResourceLoader.class
				.getResourceAsStream(resourceName));
		return in;
	}
}
