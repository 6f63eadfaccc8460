/*
 * Reads a whole file as UTF-8 text, and extracts a file name's extension in lower case.
 */
package com.dream.util;

import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

	public static String readTextFile(String filename){
		String res = "";
		try{
			 FileInputStream fin = new FileInputStream(filename);
			 // Takes available() as the buffer size and fills it with one read(). If an exception
			 // comes before decoding, it is printed and the method returns an empty string.
			 int length = fin.available();
			 byte [] buffer = new byte[length];
			 fin.read(buffer);
			 res = EncodingUtils.getString(buffer, "UTF-8");
			 fin.close();
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		 
		 return res;
	}	

	/*
	 * 获取小写的文件扩展名
	 *  getFileExtension("test.TXT") 返回 txt
	 */
	public static String getFileExtension(String filename) { 
        if ((filename != null) && (filename.length() > 0)) {
            // Returns "" for null, empty input, no dot, or a trailing dot: "archive." gives "" and
            // ".hidden" gives "hidden".
            int i = filename.lastIndexOf('.');
            if ((i > -1) && (i < (filename.length() - 1))) {
                return filename.substring(i + 1).toLowerCase();
            } 
        } 
        return "";
    } 
}
