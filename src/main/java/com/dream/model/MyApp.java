package com.dream.model;

/**
 * Plain data holder. app_name stays null until set, while id, app_type and add_time start at 0,
 * which looks the same as a stored 0.
 */
public class MyApp {
	private int id;
	private String app_name=null;
	private long add_time;
	private int app_type=0;
	
    
	/**
	 * @return add_time
	 */
	public long getAdd_time() {
		return add_time;
	}
	/**
	 * @return app_name
	 */
	public String getApp_name() {
		return app_name;
	}
	/**
	 * @return app_type
	 */
	public int getApp_type() {
		return app_type;
	}
	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param add_time
	 */
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	/**
	 * @param app_name
	 */
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	/**
	 * @param app_type
	 */
	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}
	/**
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
}
