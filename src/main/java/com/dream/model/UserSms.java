package com.dream.model;

/**
 * Plain data holder. Every setter stores its argument unchanged, with no validation or checks
 * between fields.
 */
public class UserSms {
	
	private int id;
	private int f_userid;
	private int t_userid;
	/**
	 * This is the only field that can be null, and it stays null until set. All ids and counters
	 * start at 0.
	 */
	private String sms_pic=null;
	private int comm;
	private int see;
	private int hit;
	private long add_time;
	
   
	/**
	 * @return add_time
	 */
	public long getAdd_time() {
		return add_time;
	}
	/**
	 * @return comm
	 */
	public int getComm() {
		return comm;
	}
	/**
	 * @return f_userid
	 */
	public int getF_userid() {
		return f_userid;
	}
	/**
	 * @return hit
	 */
	public int getHit() {
		return hit;
	}
	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return see
	 */
	public int getSee() {
		return see;
	}
	/**
	 * @return sms_pic
	 */
	public String getSms_pic() {
		return sms_pic;
	}
	/**
	 * @return t_userid
	 */
	public int getT_userid() {
		return t_userid;
	}
	/**
	 * @param add_time
	 */
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	/**
	 * @param comm
	 */
	public void setComm(int comm) {
		this.comm = comm;
	}
	/**
	 * @param f_userid
	 */
	public void setF_userid(int f_userid) {
		this.f_userid = f_userid;
	}
	/**
	 * @param hit
	 */
	public void setHit(int hit) {
		this.hit = hit;
	}
	/**
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param see
	 */
	public void setSee(int see) {
		this.see = see;
	}
	/**
	 * @param sms_pic
	 */
	public void setSms_pic(String sms_pic) {
		this.sms_pic = sms_pic;
	}
	/**
	 * @param t_userid
	 */
	public void setT_userid(int t_userid) {
		this.t_userid = t_userid;
	}	
}
