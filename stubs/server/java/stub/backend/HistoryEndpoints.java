/*
 * Part of the stand-in backend (BackendServer): the history and news area. A user's scans are
 * BackendServer.User.scans (the data's Scans, given by BackendServer.giveScans): one entry per
 * barcode submission, holding its summary, its rewards and its bill.
 */
package stub.backend;

import java.util.Map;

final class HistoryEndpoints extends Endpoints {

    HistoryEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    Object answer(Request r) {
        switch (r.line) {
            case "GET v2/Scans":
                if (!r.query.containsKey("barcodeSubmissionId")) return NOT_MINE;
                return scan(r.user(), r.query.get("barcodeSubmissionId"));
        }
        return NOT_MINE;
    }

    /** The user's scan of that barcode submission; another's or an unknown one is refused. */
    private static Map<String, Object> scan(BackendServer.User user, String barcodeSubmissionId) {
        for (Map<String, Object> scan : user.scans) {
            if (String.valueOf(scan.get("BarcodeSubmissionId")).equals(barcodeSubmissionId)) return scan;
        }
        throw new BackendServer.ApiError(404, "No scan " + barcodeSubmissionId);
    }
}
