/*
 * Part of the stand-in backend (BackendServer): accounts, profile and cashback. An account is a user
 * with an e-mail and the md5 of its password, or with the id of a Google or Facebook login; the
 * seeded ones come from data.json "Accounts". Google's and Facebook's check of a sign-in token cannot
 * be had here: data.json "SocialTokens" holds what that check answers for the tokens it knows. Me
 * carries the user's cashback figures and payout details; a payout or donation moves the money ready
 * to pay out, a linked card comes from "Cards", a bank's name from "Banks".
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.backend.BackendServer.asMap;
import static stub.backend.BackendServer.list;
import static stub.backend.BackendServer.map;

final class AccountEndpoints extends Endpoints {

    /** Linked cards: token → the user that linked it. */
    private final Map<String, BackendServer.User> mCardOwners = new HashMap<>();
    /** Profile images by "userId/number" (the end of their URL). */
    private final Map<String, byte[]> mImages = new HashMap<>();

    AccountEndpoints(BackendServer server) {
        super(server);
        for (Object o : list(server.mData.get("Accounts"))) {
            Map<String, Object> seed = asMap(o);
            BackendServer.User user = server.newUser();
            user.email = (String) seed.get("Email");
            user.passwordMd5 = (String) seed.get("PasswordMd5");
            user.moneyCollected = ((Number) seed.get("MoneyCollectedAllTime")).doubleValue();
            user.moneyReady = ((Number) seed.get("MoneyReadyToPayout")).doubleValue();
            user.moneyInPayout = ((Number) seed.get("MoneyInPayoutProcess")).doubleValue();
            user.userInfo = new LinkedHashMap<>(asMap(seed.get("UserInfo")));
            user.bankInformation = new LinkedHashMap<>(asMap(seed.get("BankInformation")));
            server.mAccounts.put(user.email, user);
        }
    }

    @Override
    Object answer(Request r) {
        Map<String, String> query = r.query;
        long[] image = r.match("GET v2/UserProfileImage/#/#");
        if (image != null) {
            byte[] png = mImages.get(image[0] + "/" + image[1]);
            if (png == null) throw new BackendServer.HttpError(404, "No such image");
            return png;
        }
        switch (r.line) {
            case "POST v5/NewLogin":
                return newLogin(r.user(), query.get("uname"), query.get("pwd"));
            case "POST v5/CheckLogin":
                return checkLogin(query.get("uname"), query.get("pwd"));
            case "POST v5/NewGoogleLogin":
                return socialLogin(r.user(), "Google", query.get("token"), true);
            case "POST v5/CheckGoogleLogin":
                return socialLogin(r.user(), "Google", query.get("token"), false);
            case "POST v5/NewFacebookLogin":
                return socialLogin(r.user(), "Facebook", query.get("token"), true);
            case "POST v5/CheckFacebookLogin":
                return socialLogin(r.user(), "Facebook", query.get("token"), false);
            case "GET Me/ResetPassword":
                if (!server.mAccounts.containsKey(query.get("uname"))) {
                    throw new BackendServer.ApiError(5, "There is no account for " + query.get("uname") + ".");
                }
                return null;
            case "GET Me/ChangePassword":
                return changePassword(r.user(), query.get("newPwd"));
            case "GET v2/Me":
                return me(r.user());
            case "POST v2/Me":
                return postMe(r.user(), asMap(r.body()));
            case "POST Me/LinkCard":
                return linkCard(r.user(), asMap(r.body()));
            case "GET Me/NewPayoutRequest":
                return payout(r.user());
            case "GET DonationsReceivers":
                return server.mData.get("DonationReceivers");
            case "GET Me/NewDonationRequest":
                return donation(r.user(), Long.parseLong(query.get("donationReceiverId")));
            case "POST v2/UserProfileImage":
                return postProfileImage(r);
            case "DELETE v2/UserProfileImage":
                r.user().profileImageUrl = null;
                return null;
        }
        return NOT_MINE;
    }

    /** Registration: the calling installation becomes the account, unless it already is another one. */
    private Object newLogin(BackendServer.User caller, String email, String passwordMd5) {
        if (email == null || passwordMd5 == null) throw new BackendServer.HttpError(400, "uname and pwd required");
        if (server.mAccounts.containsKey(email)) {
            throw new BackendServer.ApiError(3, "The e-mail address " + email + " is already registered.");
        }
        BackendServer.User user = isAccount(caller) ? server.newUser() : caller;
        user.email = email;
        user.passwordMd5 = passwordMd5;
        server.mAccounts.put(email, user);
        return login(user, false);
    }

    private Object checkLogin(String email, String passwordMd5) {
        BackendServer.User user = server.mAccounts.get(email);
        if (user == null || user.passwordMd5 == null || !user.passwordMd5.equals(passwordMd5)) {
            throw new BackendServer.ApiError(4, "Wrong e-mail or password.");
        }
        return login(user, false);
    }

    private Object socialLogin(BackendServer.User caller, String provider, String token, boolean register) {
        Map<String, Object> identity = null;
        for (Object o : list(server.mData.get("SocialTokens"))) {
            Map<String, Object> known = asMap(o);
            if (provider.equals(known.get("Provider")) && known.get("Token").equals(token)) identity = known;
        }
        if (identity == null) throw new BackendServer.ApiError(6, "The " + provider + " login is not valid.");
        String id = (String) identity.get("Id");
        BackendServer.User user = null;
        for (BackendServer.User account : server.mAccounts.values()) {
            if (id.equals("Google".equals(provider) ? account.googleId : account.facebookId)) user = account;
        }
        if (register) {
            if (user != null) throw new BackendServer.ApiError(3, "This " + provider + " login is already registered.");
            user = isAccount(caller) ? server.newUser() : caller;
            user.email = (String) identity.get("Email");
            if ("Google".equals(provider)) user.googleId = id;
            else user.facebookId = id;
            server.mAccounts.put(user.email, user);
        } else if (user == null) {
            throw new BackendServer.ApiError(4, "There is no account for this " + provider + " login.");
        }
        return login(user, true);
    }

    private static boolean isAccount(BackendServer.User user) {
        return user.email != null;
    }

    private Map<String, Object> login(BackendServer.User user, boolean social) {
        Map<String, Object> login = map("Me", me(user), "ShortToken", user.shortToken,
                "ProfileToken", user.profileToken, "ProfileSecret", user.profileSecret);
        if (social) login.put("ApiKey", user.apiKey);
        return login;
    }

    private Object changePassword(BackendServer.User user, String newPasswordMd5) {
        if (user.passwordMd5 == null) throw new BackendServer.ApiError(7, "This account has no password.");
        if (newPasswordMd5 == null || !newPasswordMd5.matches("[0-9a-f]{32}")) {
            throw new BackendServer.HttpError(400, "newPwd must be an md5");
        }
        user.passwordMd5 = newPasswordMd5;
        return null;
    }

    Map<String, Object> me(BackendServer.User user) {
        Map<String, Object> userInfo = new LinkedHashMap<>(user.userInfo);
        userInfo.put("ProfileImageUrl", user.profileImageUrl);
        Map<String, Object> bank = new LinkedHashMap<>(user.bankInformation);
        bank.put("BankName", bankName(bank));
        return map("UserId", user.id, "UserInfo", userInfo, "BankInformation", bank,
                "SelectedPaymentDestination", destination(bank), "Card", user.card,
                "MoneyCollectedAllTime", user.moneyCollected, "MoneyReadyToPayout", user.moneyReady,
                "MoneyInPayoutProcess", user.moneyInPayout, "Balance", HistoryEndpoints.balance(user),
                "ActionPoints", user.actionPoints, "ClubState", asMap(server.mData.get("Club")).get("ClubState"),
                "IsDeveloper", user.developer, "ShowSurveys2", StoreEndpoints.hasQualityManagement(server));
    }

    private Map<String, Object> postMe(BackendServer.User user, Map<String, Object> editable) {
        if (editable.get("UserInfo") != null) user.userInfo = asMap(editable.get("UserInfo"));
        if (editable.containsKey("BankInformation")) user.bankInformation = asMap(editable.get("BankInformation"));
        return me(user);
    }

    /** PayPal: the account name; bank: the IBAN or account number, all but its last three digits masked. */
    private static String destination(Map<String, Object> bank) {
        Object type = bank.get("PayoutType");
        if (type instanceof Number && ((Number) type).intValue() == 2) return (String) bank.get("PaypalAccountName");
        if (!(type instanceof Number) || ((Number) type).intValue() != 1) return null;
        String account = (String) bank.get("BankAccountIBAN");
        if (account == null || account.isEmpty()) account = (String) bank.get("BankAccountNumber");
        if (account == null || account.length() < 3) return null;
        return account.substring(0, account.length() - 3).replaceAll(".", "X") + account.substring(account.length() - 3);
    }

    /** The bank of a German IBAN (its bank code follows the check digits) or of the legacy bank code. */
    private String bankName(Map<String, Object> bank) {
        String iban = (String) bank.get("BankAccountIBAN");
        String code = iban != null && iban.startsWith("DE") && iban.length() == 22 ? iban.substring(4, 12)
                : (String) bank.get("BankAccountIndex");
        for (Object o : list(server.mData.get("Banks"))) {
            if (asMap(o).get("Code").equals(code)) return (String) asMap(o).get("Name");
        }
        return null;
    }

    private Object linkCard(BackendServer.User user, Map<String, Object> linkCard) {
        for (Object o : list(server.mData.get("Cards"))) {
            Map<String, Object> card = asMap(o);
            if (!card.get("Token").equals(linkCard.get("Token"))) continue;
            if (!card.get("PIN").equals(linkCard.get("PIN"))) throw new BackendServer.ApiError(9, "The PIN does not match the card.");
            BackendServer.User owner = mCardOwners.get(card.get("Token"));
            if (owner != null && owner != user) throw new BackendServer.ApiError(10, "This card is linked to another account.");
            mCardOwners.put((String) card.get("Token"), user);
            user.card = map("Token", card.get("Token"), "Url", card.get("Url"));
            return me(user);
        }
        throw new BackendServer.ApiError(8, "Unknown card " + linkCard.get("Token") + ".");
    }

    /** Moves all the money ready to pay out into the payout process. */
    private Object payout(BackendServer.User user) {
        String destination = destination(user.bankInformation);
        if (user.moneyReady <= 0) throw new BackendServer.ApiError(11, "There is no cashback to pay out.");
        if (destination == null) throw new BackendServer.ApiError(12, "There are no payout details.");
        double queued = user.moneyReady;
        user.moneyInPayout += queued;
        user.moneyReady = 0;
        return map("MoneyQueuedForPayout", queued, "SelectedPaymentDestination", destination);
    }

    /** Donates all the money ready to pay out to the receiver. */
    private Object donation(BackendServer.User user, long receiverId) {
        boolean known = false;
        for (Object o : list(server.mData.get("DonationReceivers"))) {
            known |= BackendServer.num(asMap(o).get("Id")) == receiverId;
        }
        if (!known) throw new BackendServer.ApiError(13, "Unknown donation receiver " + receiverId + ".");
        if (user.moneyReady <= 0) throw new BackendServer.ApiError(11, "There is no cashback to donate.");
        double queued = user.moneyReady;
        user.moneyReady = 0;
        return map("MoneyQueuedForDonation", queued);
    }

    /** Keeps the first file of the multipart form and answers the URL it is served at. */
    private Object postProfileImage(Request r) {
        BackendServer.User user = r.user();
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new BackendServer.HttpError(400, "Multipart form expected");
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.raw, headerEnd, 0) + headerEnd.length;
        int end = indexOf(r.raw, boundary, start);
        if (start < headerEnd.length || end < 0) throw new BackendServer.HttpError(400, "No file in the form");
        String name = user.id + "/" + (mImages.size() + 1);
        mImages.put(name, Arrays.copyOfRange(r.raw, start, end));
        user.profileImageUrl = "http://" + r.header("Host") + "/cons/api/v2/UserProfileImage/" + name;
        return user.profileImageUrl;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
