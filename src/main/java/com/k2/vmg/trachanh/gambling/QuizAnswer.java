/*
 * Records a user's answer to a quiz question: the chosen answer id, whether it was correct, and
 * the next question, which may be null.
 */
package com.k2.vmg.trachanh.gambling;

public class QuizAnswer {
	public String username;
	public boolean correct = false;
	public int answerId = -1;
	public QuizQuestion nextQuestion = null;

	public QuizAnswer(String username, int answerId, boolean correct,
			QuizQuestion nextQuestion) {
		this.username = username;
		this.correct = correct;
		this.answerId = answerId;
		this.nextQuestion = nextQuestion;
	}
}
