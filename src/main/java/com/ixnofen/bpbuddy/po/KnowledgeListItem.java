/*
 * Holds one question and answer pair with two int ids. All values are set once in the constructor
 * and read through getters only, so an instance never changes after creation.
 */
package com.ixnofen.bpbuddy.po;

public class KnowledgeListItem {

  private int dataId;
  private int qaId;
  private String question;
  private String answer;

  public KnowledgeListItem(int dataId, int qaId, String question, String answer) {
    this.dataId = dataId;
    this.qaId = qaId;
    this.question = question;
    this.answer = answer;
  }

  public int getDataId() {
    return dataId;
  }

  /**
   * The getter is spelled getQAId although the field is qaId.
   */
  public int getQAId() {
    return qaId;
  }

  public String getQuestion() {
    return question;
  }

  public String getAnswer() {
    return answer;
  }

}
