/*
 * One answer to the question QuestionId, holding selections or their ids, pictures, star rating,
 * comment and product id.
 */
package com.dranotro.android.utils.backend.content;

import java.util.List;

public class Answer
{
    public long QuestionId;
    public QuestionType Type;
    public List<String> Selections;

    public List<Long> SelectionIds;
    public List<String> Pictures;
    public int RatedStars;
    public String Comment;
    public long ProductId;

}
