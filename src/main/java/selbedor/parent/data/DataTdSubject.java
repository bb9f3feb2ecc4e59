/*
 * Holds one subject offering: subject, class name, age, teaching way, other notes, time, address,
 * three money amounts and a footnote, all strings set by the eleven-argument constructor. Three
 * more fields, teacher_id, course_id and mobile_no, are outside the constructor and stay null
 * until their setters or direct writes fill them. Every field is public, so getters, setters and
 * direct access all reach the same values.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataTdSubject implements Serializable{
	
	public String subject;
	public String clssName;
	public String age;
	public String wayOfTeach;
	public String other;
	public String time;
	public String address;
	/**
	 * Money amounts stay as text; nothing here parses or adds them, so format and rounding are
	 * left to whoever sets and reads them.
	 */
	public String moneyReal;
	public String moneyPreferential;
	public String moneySubscription;
	public String footNote;
	
	
	/**
	 * Not set by the constructor; null until setTeacher_id or a direct write assigns it, and the
	 * same holds for course_id and mobile_no.
	 */
	public String teacher_id;
    public String course_id ;
    public String mobile_no ;
	
	
	/**
	 * Parameters follow the field declaration order; since all eleven are strings, swapping two
	 * still compiles, so callers must keep that order themselves.
	 */
	public DataTdSubject(String subject, String clssName, String age, String wayOfTeach,
			String other, String time, String address, String moneyReal,
			String moneyPreferential, String moneySubscription, String footNote) {
		super();
		this.subject = subject;
		this.clssName = clssName;
		this.age = age;
		this.wayOfTeach = wayOfTeach;
		this.other = other;
		this.time = time;
		this.address = address;
		this.moneyReal = moneyReal;
		this.moneyPreferential = moneyPreferential;
		this.moneySubscription = moneySubscription;
		this.footNote = footNote;
	}


	public String getSubject() {
		return subject;
	}


	public String getClssName() {
		return clssName;
	}


	public String getAge() {
		return age;
	}


	public String getWayOfTeach() {
		return wayOfTeach;
	}


	public String getOther() {
		return other;
	}


	public String getTime() {
		return time;
	}


	public String getAddress() {
		return address;
	}


	public String getMoneyReal() {
		return moneyReal;
	}


	public String getMoneyPreferential() {
		return moneyPreferential;
	}


	public String getMoneySubscription() {
		return moneySubscription;
	}


	public String getFootNote() {
		return footNote;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}


	public void setClssName(String clssName) {
		this.clssName = clssName;
	}


	public void setAge(String age) {
		this.age = age;
	}


	public void setWayOfTeach(String wayOfTeach) {
		this.wayOfTeach = wayOfTeach;
	}


	public void setOther(String other) {
		this.other = other;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setMoneyReal(String moneyReal) {
		this.moneyReal = moneyReal;
	}


	public void setMoneyPreferential(String moneyPreferential) {
		this.moneyPreferential = moneyPreferential;
	}


	public void setMoneySubscription(String moneySubscription) {
		this.moneySubscription = moneySubscription;
	}


	public void setFootNote(String footNote) {
		this.footNote = footNote;
	}


	/**
	 * Same value as reading the public field teacher_id directly.
	 */
	public String getTeacher_id() {
		return teacher_id;
	}


	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}


	public String getCourse_id() {
		return course_id;
	}


	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}


	public String getMobile_no() {
		return mobile_no;
	}


	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}
	
	
	
}
