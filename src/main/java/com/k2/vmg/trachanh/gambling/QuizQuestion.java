/*
 * Holds a quiz question's id, text and its answer strings.
 */
package com.k2.vmg.trachanh.gambling;

public class QuizQuestion {
	public int questionId;
	public String question;
	public String[] arrAnswer;

	public QuizQuestion(int questionId, String question, String[] arrAnswer) {
		this.questionId = questionId;
		this.question = question;
		// The array is stored as passed, not copied.
		this.arrAnswer = arrAnswer;
	}
}
