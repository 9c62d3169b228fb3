/*
 * Holds one question's text and its answer, where -1 marks it as not yet answered and any value
 * from 0 up counts as answered.
 */
package it.zaldetro.knowshare.PDTest.entita;

public class Question {
    private String question;
    private int answer;

    public Question(String question){
        this.answer = -1;
        this.question = question;
    }

    public void setAnswer(int answer){
        this.answer = answer;
    }

    public boolean isAnswered(){
        return answer > -1;
    }

    public String getQuestion() { return question; }

    public int getAnswer() { return answer; }
}
