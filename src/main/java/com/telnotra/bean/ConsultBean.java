/*
 * Plain holder of one consultation record, with id, name, question, answer and date all kept as
 * strings behind plain getters and setters; it does not implement Serializable.
 */
package com.telnotra.bean;

public class ConsultBean {

	private String consultId;
	private String consultName;
	private String consultQuestion;
	private String consultAnswer;
	/**
	 * Kept as text; no date parsing happens in this class.
	 */
	private String consultDate;

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	public String getConsultName() {
		return consultName;
	}

	public void setConsultName(String consultName) {
		this.consultName = consultName;
	}

	public String getConsultDate() {
		return consultDate;
	}

	public void setConsultDate(String consultDate) {
		this.consultDate = consultDate;
	}

	public String getConsultQuestion() {
		return consultQuestion;
	}

	public void setConsultQuestion(String consultQuestion) {
		this.consultQuestion = consultQuestion;
	}

	public String getConsultAnswer() {
		return consultAnswer;
	}

	public void setConsultAnswer(String consultAnswer) {
		this.consultAnswer = consultAnswer;
	}

}
