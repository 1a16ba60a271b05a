package com.dranotro.android.utils.backend.content;

/**
 * Shared part of Survey and BarcodeScan. Their Parcelable wrappers write these fields too, so a
 * change here must be made in both wrappers as well.
 */
public class QuestionsBase {
    public boolean ShowFilter;
    public Question[] Questions;
    /**
     * The tags that questions refer to through Question.TagIds.
     */
    public Tag[] Tags;
}
