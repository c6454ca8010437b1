/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest. It returns null if
 * anything fails, including a null input.
 */
package com.brinedex.tools;

import java.security.MessageDigest;

public final class Md5Util
{
    private static char hexDigits[] = {'0', '1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    
    public final static String md5(String content){
    	String result = null;
    	try{
    		// getBytes uses the platform default charset, so the same non-ASCII text can hash
    		// differently where defaults differ.
    		byte[] btInput = content.getBytes();
    		MessageDigest mdInst = MessageDigest.getInstance("MD5");
    		mdInst.update(btInput);
    		byte[] md = mdInst.digest();
    		int j = md.length;
    		char str[] = new char[j * 2];
    		int k = 0;
    		for(int i = 0;i < j;i++){
    			byte b = md[i];
    			// For example, byte 0xA3 is promoted to int 0xFFFFFFA3; >>>4 then &0xf gives 0xa,
    			// and the low nibble gives 3, producing "a3".
    			str[k++] = hexDigits[b >>> 4 & 0xf];
    			str[k++] = hexDigits[b & 0xf];
    		}
    		return new String(str);
    	} catch (Exception ee){
    		return result;
    	}
    }
}
