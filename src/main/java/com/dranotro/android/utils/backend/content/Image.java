/*
 * Names an image by guid and filename, with nullable question and product ids.
 */
package com.dranotro.android.utils.backend.content;

public class Image {
    public String Guid;
    public String Filename;
    public Long QuestionId;
    public Long ProductId;
}
