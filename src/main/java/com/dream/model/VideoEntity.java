package com.dream.model;

/**
 * 视频实体类
 */
public class VideoEntity {

	public String title; // 视频标题
	public String filePath; // 视频文件路径
	public int duration;  //视频时长
	/**
	 * This is an int, so sizes above Integer.MAX_VALUE cannot be held.
	 */
	public int size;  //视频大小
	public int ID;  //视频id

}
