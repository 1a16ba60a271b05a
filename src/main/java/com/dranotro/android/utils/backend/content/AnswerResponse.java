/*
 * All Answers given for one survey, tied to submission, store and loyalty program ids.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.NonNull;

import java.util.Date;
import java.util.List;

public class AnswerResponse implements Comparable<AnswerResponse>
{
    public long BarcodeSubmissionId;
    public long StoreId;
    public long LoyaltyProgramId;
    public long SurveyId;
    public List<Answer> Answers;
    public Date StartDate;
    public String Guid;

    /**
     * Negates Date.compareTo, so sorting puts the latest StartDate first; both StartDate values
     * must be non-null.
     */
    @Override
    public int compareTo(@NonNull AnswerResponse another)
    {
        return -StartDate.compareTo(another.StartDate);
    }
}
