/*
 * Part of the stand-in backend (BackendServer): the stores area. Table reservations
 * (v2/Stores/{id}/Reservation), surveys and store feedback (Stores/{id}/Surveys, Surveys...,
 * Me/NewAnswers) and fuel and product prices (TankNetz/Prices), each answer computed from
 * data.json's Reservations, Surveys and Prices and from what was booked and answered since.
 */
package stub.backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.ApiError;
import static stub.backend.BackendServer.HttpError;
import static stub.backend.BackendServer.asMap;
import static stub.backend.BackendServer.list;
import static stub.backend.BackendServer.map;
import static stub.backend.BackendServer.num;

final class StoreEndpoints extends Endpoints {

    private static final long DAY = 86400000L;
    /** Keys of a data.json survey that the server keeps to itself. */
    private static final String[] SURVEY_SERVER_KEYS = {"StoreIds", "ContentTags", "QualityManagement", "ScanCode"};

    /** Per store: the reservations booked here, slot time (wall clock as UTC ms) → persons. */
    private final Map<Long, Map<Long, Long>> mBooked = new HashMap<>();
    private int mNextReservation = 1;

    StoreEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    Object answer(Request r) {
        long[] ids;
        if ((ids = r.match("GET v2/Stores/#/Reservation")) != null) {
            r.user();
            return reservationSettings(ids[0], utcDiff(r), Long.parseLong(r.query.getOrDefault("millis", "-1")));
        }
        if ((ids = r.match("POST v2/Stores/#/Reservation")) != null) {
            r.user();
            return reserve(ids[0], utcDiff(r), Boolean.parseBoolean(r.query.get("sendSms")), asMap(r.body()));
        }
        if ((ids = r.match("GET Stores/#/Surveys")) != null) {
            r.user();
            store(ids[0]);
            List<Object> surveys = new ArrayList<>();
            for (Map<String, Object> survey : surveys()) {
                if (!Boolean.TRUE.equals(survey.get("QualityManagement")) && list(survey.get("StoreIds")).contains(ids[0])) {
                    // The store is known, so the survey is about it and offers no store choice.
                    Map<String, Object> answer = survey(survey);
                    answer.put("StoreId", ids[0]);
                    answer.remove("Stores");
                    surveys.add(answer);
                }
            }
            return surveys;
        }
        if ((ids = r.match("GET Surveys/#")) != null) {
            r.user();
            return survey(findSurvey(ids[0]));
        }
        switch (r.line) {
            case "GET Surveys": {
                r.user();
                String tag = r.query.get("tag");
                List<Object> surveys = new ArrayList<>();
                for (Map<String, Object> survey : surveys()) {
                    if (list(survey.get("ContentTags")).contains(tag)) surveys.add(survey(survey));
                }
                return surveys;
            }
            case "GET Surveys/QualityManagement": {
                r.user();
                List<Object> surveys = new ArrayList<>();
                for (Map<String, Object> survey : surveys()) {
                    if (Boolean.TRUE.equals(survey.get("QualityManagement"))) surveys.add(survey(survey));
                }
                return surveys;
            }
            case "POST Surveys/NewScan": {
                r.user();
                Object code = r.body();
                for (Map<String, Object> survey : surveys()) {
                    if (code != null && code.equals(survey.get("ScanCode"))) return survey(survey);
                }
                throw new ApiError(2, "This code belongs to no survey.");
            }
            case "POST Me/NewAnswers":
                return newAnswers(r.user(), asMap(r.body()));
            case "GET TankNetz/Prices":
                r.user();
                return r.query.containsKey("storeId") ? storePrices(Long.parseLong(r.query.get("storeId")))
                        : productPrices(Long.parseLong(r.query.get("tagId")), r.query.getOrDefault("storeIds", ""));
        }
        return NOT_MINE;
    }

    // --- reservations

    /** The client's offset from UTC in minutes, as its UTC-Diff header gives it. */
    private static long utcDiff(Request r) {
        String diff = r.header("UTC-Diff");
        if (diff == null || !diff.matches("-?\\d+")) throw new HttpError(400, "UTC-Diff header required");
        return Long.parseLong(diff);
    }

    private Map<String, Object> reservationConfig(long storeId) {
        Map<String, Object> store = store(storeId);
        for (Object o : list(server.mData.get("Reservations"))) {
            if (num(asMap(o).get("StoreId")) == storeId && Boolean.TRUE.equals(store.get("SupportsReservation"))) return asMap(o);
        }
        throw new ApiError(2, store.get("LoyaltyProgramName") + " takes no reservations.");
    }

    /** The client's today: the UTC date of now shifted by its offset. */
    private static LocalDate today(long utcDiff) {
        return LocalDate.ofEpochDay(Math.floorDiv(System.currentTimeMillis() + utcDiff * 60000L, DAY));
    }

    /** The day asked for (UTC midnight in ms, -1 for the first bookable day), within the bookable range. */
    private static LocalDate bookableDay(Map<String, Object> config, long utcDiff, long millis) {
        LocalDate today = today(utcDiff);
        LocalDate first = Boolean.TRUE.equals(config.get("ForbidSameDay")) ? today.plusDays(1) : today;
        LocalDate day = millis == -1 ? first : LocalDate.ofEpochDay(Math.floorDiv(millis, DAY));
        if (day.isBefore(first) || day.isAfter(today.plusDays(num(config.get("MaxDaysInAdvance"))))) {
            throw new ApiError(2, "Reservations are taken from " + first + " to " + today.plusDays(num(config.get("MaxDaysInAdvance"))) + ".");
        }
        return day;
    }

    /** The slots of the day, each as its time (wall clock as UTC ms) → persons booked; those past are left out. */
    private Map<Long, Long> slots(long storeId, Map<String, Object> config, long utcDiff, LocalDate day) {
        Map<Long, Long> slots = new LinkedHashMap<>();
        if (list(config.get("ClosedWeekDays")).contains((long) day.getDayOfWeek().getValue())) return slots;
        Map<Long, Long> booked = mBooked.getOrDefault(storeId, new HashMap<>());
        for (Object time : list(config.get("Times"))) {
            long at = day.atTime(LocalTime.parse((String) time)).toInstant(ZoneOffset.UTC).toEpochMilli();
            if (at <= System.currentTimeMillis() + utcDiff * 60000L) continue;
            long persons = booked.getOrDefault(at, 0L);
            for (Object standing : list(config.get("Standing"))) {
                if (time.equals(asMap(standing).get("Time"))) persons += num(asMap(standing).get("PersonCount"));
            }
            slots.put(at, persons);
        }
        return slots;
    }

    private Map<String, Object> reservationSettings(long storeId, long utcDiff, long millis) {
        Map<String, Object> config = reservationConfig(storeId);
        LocalDate day = bookableDay(config, utcDiff, millis);
        Map<Long, Long> slots = slots(storeId, config, utcDiff, day);
        long seats = num(config.get("Seats"));
        List<Object> list = new ArrayList<>();
        int preSelection = -1;
        for (Map.Entry<Long, Long> slot : slots.entrySet()) {
            if (preSelection < 0 && slot.getValue() < seats) preSelection = list.size();
            list.add(map("Time", date(slot.getKey()), "Current", slot.getValue(), "Maximum", seats));
        }
        Map<String, Object> settings = map("Date", date(day.toEpochDay() * DAY), "Slots", list,
                "PreSelection", Math.max(preSelection, 0), "BookedOutText", config.get("BookedOutText"));
        for (String key : new String[]{"MaxDaysInAdvance", "MinPersonCount", "MaxPersonCount", "ForbidSameDay", "AllowCompanies"}) {
            settings.put(key, config.get(key));
        }
        if (slots.isEmpty()) {
            settings.put("ExceptionTitle", config.get("ClosedTitle"));
            settings.put("ExceptionDescription", config.get("ClosedText"));
        }
        return settings;
    }

    private Map<String, Object> reserve(long storeId, long utcDiff, boolean sendSms, Map<String, Object> request) {
        Map<String, Object> config = reservationConfig(storeId);
        Map<String, Object> store = store(storeId);
        String name = (String) request.get("Name"), email = (String) request.get("Email"), phone = (String) request.get("Phone");
        if (name == null || name.isEmpty() || email == null || !email.contains("@")) throw new ApiError(2, "Name and e-mail are required.");
        if (sendSms && (phone == null || phone.isEmpty())) throw new ApiError(2, "A text message needs a phone number.");
        long persons = request.get("PersonCount") == null ? 0 : num(request.get("PersonCount"));
        if (persons < num(config.get("MinPersonCount")) || persons > num(config.get("MaxPersonCount"))) {
            throw new ApiError(2, "Tables are for " + config.get("MinPersonCount") + " to " + config.get("MaxPersonCount") + " persons.");
        }
        long time = parseDate(request.get("Time"));
        Map<Long, Long> slots = slots(storeId, config, utcDiff, bookableDay(config, utcDiff, Math.floorDiv(time, DAY) * DAY));
        if (!slots.containsKey(time)) throw new ApiError(2, "There is no table at this time.");
        if (slots.get(time) + persons > num(config.get("Seats"))) throw new ApiError(2, (String) config.get("BookedOutText"));
        mBooked.computeIfAbsent(storeId, k -> new HashMap<>()).merge(time, persons, Long::sum);
        String resId = String.format("R%d-%04d", storeId, mNextReservation++);
        String address = store.get("Street") + ", " + store.get("ZIP") + " " + store.get("City");
        return map("ResId", resId, "RestingTime", config.get("RestingTime"),
                "CalendarSummary", "Table for " + persons + " at " + store.get("LoyaltyProgramName"),
                "CalendarDescription", "Reservation " + resId + " for " + name + (sendSms ? ", confirmed by text message to " + phone : ""),
                "CalendarLocation", address);
    }

    // --- surveys

    /** Me.ShowSurveys2: the quality-management entry shows while the data holds surveys for it. */
    static boolean hasQualityManagement(BackendServer server) {
        for (Object o : list(server.mData.get("Surveys"))) {
            if (Boolean.TRUE.equals(asMap(o).get("QualityManagement"))) return true;
        }
        return false;
    }

    private List<Map<String, Object>> surveys() {
        List<Map<String, Object>> surveys = new ArrayList<>();
        for (Object o : list(server.mData.get("Surveys"))) surveys.add(asMap(o));
        return surveys;
    }

    private Map<String, Object> findSurvey(long id) {
        for (Map<String, Object> survey : surveys()) {
            if (num(survey.get("Id")) == id) return survey;
        }
        throw new ApiError(2, "There is no survey " + id + ".");
    }

    /** The survey as the app reads it: its stores to choose from, nearest first on the phone. */
    private Map<String, Object> survey(Map<String, Object> survey) {
        Map<String, Object> answer = new LinkedHashMap<>(survey);
        List<Object> stores = new ArrayList<>();
        for (Object id : list(survey.get("StoreIds"))) {
            Map<String, Object> store = store(num(id));
            stores.add(map("Id", id, "Name", store.get("LoyaltyProgramName"), "Lat", store.get("Lat"), "Lng", store.get("Lng")));
        }
        for (String key : SURVEY_SERVER_KEYS) answer.remove(key);
        answer.put("Stores", stores);
        return answer;
    }

    /** Answers to a survey (SurveyId) or to the questions of one of the user's scans (SurveyId 0). */
    private Object newAnswers(BackendServer.User user, Map<String, Object> response) {
        if (num(response.get("SurveyId")) == 0) {
            if (OfferEndpoints.scan(user, num(response.get("BarcodeSubmissionId"))) == null) throw new ApiError(17, "No such scan");
            if (list(response.get("Answers")).isEmpty()) throw new ApiError(18, "No answers");
        } else {
            Map<String, Object> survey = findSurvey(num(response.get("SurveyId")));
            if (!list(survey.get("StoreIds")).contains(num(response.get("StoreId")))) {
                throw new ApiError(2, "The survey is not about store " + response.get("StoreId") + ".");
            }
            Map<Long, Object> answers = new HashMap<>();
            for (Object answer : list(response.get("Answers"))) answers.put(num(asMap(answer).get("QuestionId")), answer);
            for (Object o : list(survey.get("Questions"))) {
                Map<String, Object> question = asMap(o);
                if (Boolean.TRUE.equals(question.get("IsMandatory")) && !answers.containsKey(num(question.get("Id")))) {
                    throw new ApiError(2, "Question " + question.get("Id") + " must be answered.");
                }
                answers.remove(num(question.get("Id")));
            }
            if (!answers.isEmpty()) throw new ApiError(2, "The survey has no questions " + answers.keySet() + ".");
        }
        // Sent again (from the app's queue), an answer set with the same Guid replaces the first.
        user.answers.removeIf(earlier -> earlier.get("Guid") != null && earlier.get("Guid").equals(response.get("Guid")));
        user.answers.add(response);
        return null;
    }

    // --- prices

    private Map<String, Object> prices(long storeId) {
        store(storeId);
        for (Object o : list(server.mData.get("Prices"))) {
            if (num(asMap(o).get("StoreId")) == storeId) return asMap(o);
        }
        return map("Prices", new ArrayList<>());
    }

    private Map<String, Object> storePrices(long storeId) {
        Map<String, Object> prices = prices(storeId);
        return map("RequestTime", date(System.currentTimeMillis()), "SyncTime", prices.get("SyncTime"), "Prices", prices.get("Prices"));
    }

    /** Store id → the price of the product at each of the stores that sells it. */
    private Map<String, Object> productPrices(long tagId, String storeIds) {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (String id : storeIds.split(",")) {
            if (id.trim().isEmpty()) continue;
            for (Object price : list(prices(Long.parseLong(id.trim())).get("Prices"))) {
                if (num(asMap(price).get("TagId")) == tagId) prices.put(id.trim(), asMap(price).get("Price"));
            }
        }
        return prices;
    }

    // --- plumbing

    private Map<String, Object> store(long id) {
        Map<String, Object> store = server.mEntries.get("Stores").get(id);
        if (store == null) throw new ApiError(2, "There is no store " + id + ".");
        return store;
    }

    private static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    private static long parseDate(Object date) {
        if (!(date instanceof String) || !((String) date).matches("/Date\\(-?\\d+\\)/")) throw new ApiError(2, "Time is missing.");
        String s = (String) date;
        return Long.parseLong(s.substring(6, s.length() - 2));
    }
}
