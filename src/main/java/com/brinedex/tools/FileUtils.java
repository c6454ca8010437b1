package com.brinedex.tools;

import java.io.File;

public final class FileUtils {	
	
	/**
	 * true if a file exists, otherwise false
	 */
	public static boolean fileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

    /**
     * Creates the directory including missing parents; true if it was created
     */
	public static boolean makeDirs(String path) {
		File dirfile = new File(path); 
		return dirfile.mkdirs();
	}
}
