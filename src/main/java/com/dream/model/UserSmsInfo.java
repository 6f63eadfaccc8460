package com.dream.model;

/**
 * Plain data holder. Setters store values unchanged, with no validation or checks between fields.
 */
public class UserSmsInfo {
	
	/**
	 * The four String fields start null and stay null until set, so callers must check them before
	 * use.
	 */
	private String f_userphoto=null;
	private String t_userphoto=null;
	private String sms_body=null;
	/**
	 * Setting this to 0 explicitly matches the default of the other numeric fields. A stored 0
	 * cannot be told apart from a value never set.
	 */
	private long add_time=0;
	private int f_userid;
	private int t_userid;
	private int sms_type;
	private String f_username=null;
	/**
	 * usersms_id and id are separate fields, and setting one never changes the other.
	 */
	private int usersms_id;
	private int send_type;
	private int id;	

	/**
	 * @return add_time
	 */
	public long getAdd_time() {
		return add_time;
	}
	/**
	 * @return f_userid
	 */
	public int getF_userid() {
		return f_userid;
	}
	/**
	 * @return f_username
	 */
	public String getF_username() {
		return f_username;
	}
	/**
	 * @return f_userphoto
	 */
	public String getF_userphoto() {
		return f_userphoto;
	}
	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return send_type
	 */
	public int getSend_type() {
		return send_type;
	}
	/**
	 * @return sms_body
	 */
	public String getSms_body() {
		return sms_body;
	}
	/**
	 * @return sms_type
	 */
	public int getSms_type() {
		return sms_type;
	}
	/**
	 * @return t_userid
	 */
	public int getT_userid() {
		return t_userid;
	}
	/**
	 * @return t_userphoto
	 */
	public String getT_userphoto() {
		return t_userphoto;
	}
	/**
	 * @return usersms_id
	 */
	public int getUsersms_id() {
		return usersms_id;
	}
	/**
	 * @param add_time
	 */
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	/**
	 * @param f_userid
	 */
	public void setF_userid(int f_userid) {
		this.f_userid = f_userid;
	}
	/**
	 * @param f_username
	 */
	public void setF_username(String f_username) {
		this.f_username = f_username;
	}
	/**
	 * @param f_userphoto
	 */
	public void setF_userphoto(String f_userphoto) {
		this.f_userphoto = f_userphoto;
	}
	/**
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param send_type
	 */
	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
	/**
	 * @param sms_body
	 */
	public void setSms_body(String sms_body) {
		this.sms_body = sms_body;
	}
	/**
	 * @param sms_type
	 */
	public void setSms_type(int sms_type) {
		this.sms_type = sms_type;
	}
	/**
	 * @param t_userid
	 */
	public void setT_userid(int t_userid) {
		this.t_userid = t_userid;
	}
	/**
	 * @param t_userphoto
	 */
	public void setT_userphoto(String t_userphoto) {
		this.t_userphoto = t_userphoto;
	}
	/**
	 * @param usersms_id
	 */
	public void setUsersms_id(int usersms_id) {
		this.usersms_id = usersms_id;
	}
	
   		
}
