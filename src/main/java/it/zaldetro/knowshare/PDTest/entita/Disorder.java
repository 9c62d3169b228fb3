/*
 * Scores one disorder of a test from its questions: addQuestions attaches the list and fixes the
 * maximum, areAllQuestionsAnswered checks completion, and getResult sums the answers and divides
 * by that maximum.
 */
package it.zaldetro.knowshare.PDTest.entita;

import java.util.ArrayList;

public class Disorder {
    private String id;
    private String name;
    private String desc;
    private int resId;
    private double points = 0;
    private double max;
    private ArrayList<Question> questions;

    public Disorder(String id, String nome, String descrizione, int resId){
        this.id = id;
        this.name = nome;
        this.desc = descrizione;
        this.resId = resId;
    }

    /**
     * Must run before any other method that reads questions; max is four per question, so 5
     * questions give max 20.
     */
    public void addQuestions(ArrayList<Question> questions){
        this.questions = questions;
        max = questions.size() * 4;
    }

    public String getNome(){
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getDescrizione(){
        return desc;
    }

    public boolean areAllQuestionsAnswered(){
        boolean result = true;
        for(Question question : questions){
            if(!question.isAnswered()){
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Recomputes points from zero on each call, so getPoints reflects only the last call; e.g.
     * answers 1,2,3,4,0 over 5 questions give 10 / 20 = 0.5.
     */
    public double getResult(){
        points = 0;
        for(Question question: questions){
            points += question.getAnswer();
        }

        return points / max;
    }

    public int getMax() {
        return (int) max;
    }

    public int getPoints() {
        return (int) points;
    }

    public ArrayList<Question> getQuestions(){
        return questions;
    }
}
