package com.dranotro.android.utils.backend.content;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Question {
    public String Hint;
    public String Comment;
    public String QuestionText;

    public List<String> Pictures;
    public Integer DisplayType;
    public CustomOption[] CustomOptions;
    public long[] TagIds;
    public QuestionType Type;
    public String[] Options;
    public List<String> Selections;
    public MenuCardOption[] MenuCardOptions;

    public long Id;
    public long ProductId;
    public Integer Rating;

    public int SelectionMax;
    public int PictureOption;
    public boolean IsMandatory;
    /**
     * Starts as true for each new Question until a value is assigned, as Question$$Parcelable.read
     * does.
     */
    public boolean AllowComment = true;

    public boolean hasUrlAsHint() {
        return Hint != null && (Hint.startsWith("http://") || Hint.startsWith("https://"));
    }
}
