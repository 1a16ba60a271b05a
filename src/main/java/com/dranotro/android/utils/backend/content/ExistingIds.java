/*
 * Two lists of ids: barcode submission ids and balance transaction ids.
 */
package com.dranotro.android.utils.backend.content;

import java.util.List;

public class ExistingIds
{
    public List<Long> BarcodeSubmissionIds;
    public List<Long> BalanceTransactionIds;
}
