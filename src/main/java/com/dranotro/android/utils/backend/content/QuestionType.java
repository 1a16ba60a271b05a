package com.dranotro.android.utils.backend.content;

/**
 * Read and written by name, in JSON as in parcels, so the constant names must match the
 * backend's.
 */
public enum QuestionType {
    YesNo,
    FiveStars,
    MultiSelect,
    MultiSelect2,
    MenuItem,
    ShortText,
    LongText
}
