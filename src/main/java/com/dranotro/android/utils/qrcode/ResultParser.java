package com.dranotro.android.utils.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Classifies scanned text with zxing's result parsers (URL, phone, mail, geo, SMS, vCard, event,
 * ...). Anything unrecognised is TEXT.
 */
public final class ResultParser {
    private ResultParser() {
    }

    public static ParsedResult parseResult(String text) {
        com.google.zxing.client.result.ParsedResult result =
                com.google.zxing.client.result.ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        if (result instanceof com.google.zxing.client.result.CalendarParsedResult) {
            return new CalendarParsedResult((com.google.zxing.client.result.CalendarParsedResult) result);
        }
        return new ParsedResult(result);
    }
}
