/*
 * A plain holder for one stored person: each private field has a getter and a setter, except
 * add_time, which has only a setter here. id is a separate field from user_id; the chat tests pass
 * a saved friend's getId() as the "userid" extra that opens a conversation. The type, gesture-lock
 * and id fields carry the meanings given in the class comment; the remaining strings and sex are
 * stored as given, with no checks or defaults in this class.
 */
package com.dream.model;

/**
 * A stored person: user_type 1 is the app's own user, 2 a friend. user_id is the id the server
 * gave at registration; pwd and pwd_status (1 on) hold the gesture lock.
 */
public class User {
	private int id;
	private int user_type;
	private int user_id;
	private String user_name;
	private String nick_name;
	private String pwd;
	private int pwd_status;
	private String user_photo;
	private int sex;
	private String addr;
	private String user_tag;
	private long add_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getPwd_status() {
		return pwd_status;
	}

	public void setPwd_status(int pwd_status) {
		this.pwd_status = pwd_status;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getUser_tag() {
		return user_tag;
	}

	public void setUser_tag(String user_tag) {
		this.user_tag = user_tag;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
}
