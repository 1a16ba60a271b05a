/*
 * Part of the stand-in backend (BackendServer): the menu area. The menu cards of the stores and of
 * the marketplace (data.json MenuCards; a store offers the cards its Menus name, the marketplace
 * those marked Marketplace; a week menu serves on the asked day the products whose WeekDays hold
 * its weekday, Monday 0), product ratings, pre-orders (each user's first seeded from data.json
 * Preorders, dated Days from the day of the user's first request) and the recipe book (data.json
 * RecipeBook and Recipes).
 */
package stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static stub.backend.BackendServer.asMap;
import static stub.backend.BackendServer.list;
import static stub.backend.BackendServer.map;
import static stub.backend.BackendServer.num;

final class MenuEndpoints extends Endpoints {

    /** The app's PREORDER_SAVE_TIME: a pre-order can be changed until this long before its day's Till. */
    private static final long SAVE_MINUTES = 15;
    private final AtomicLong mNextPreorderId = new AtomicLong(1000);

    MenuEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    Object answer(Request r) {
        long[] id;
        if (r.line.equals("GET Menus")) return menuStubs("true".equals(r.query.get("includeCategories")));
        if ((id = r.match("GET Menus/#")) != null) {
            return menu(card(id[0]), Long.parseLong(r.query.getOrDefault("storeId", "0")), r.query.get("date"));
        }
        if ((id = r.match("GET Stores/#/Card")) != null) return storeCard(id[0]);
        if ((id = r.match("POST Menus/#/Preorder")) != null) return preorder(r.user(), card(id[0]), asMap(r.body()));
        if (r.line.equals("GET Preorders")) {
            return preorders(r.user(), Integer.parseInt(r.query.getOrDefault("take", "10")), r.query.get("before"));
        }
        if ((id = r.match("PUT Preorders/#")) != null) return changePreorder(r.user(), id[0], asMap(r.body()));
        if ((id = r.match("DELETE Preorders/#")) != null) {
            BackendServer.User user = r.user();
            preordersOf(user).remove(editablePreorder(user, id[0]));
            return null;
        }
        if (r.line.equals("POST Me/NewProductRating")) {
            return rate(r.user(), r.query.get("guid"), Long.parseLong(r.query.getOrDefault("storeId", "0")), asMap(r.body()));
        }
        if (r.line.equals("GET Recipes")) return recipeBook();
        if ((id = r.match("GET Recipes/#")) != null) {
            Map<String, Object> recipe = recipe(id[0]);
            return map("Portions", recipe.get("Portions"), "HasPdf", recipe.get("HasPdf"),
                    "Ingredients", recipe.get("Ingredients"), "Steps", recipe.get("Steps"));
        }
        if ((id = r.match("POST Recipes/#/SendPdf")) != null) {
            r.user();
            if (!Boolean.TRUE.equals(recipe(id[0]).get("HasPdf"))) throw new BackendServer.ApiError(2, "This recipe has no PDF");
            String email = r.query.get("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new BackendServer.ApiError(2, "Not a valid e-mail address: " + email);
            }
            return null;
        }
        return NOT_MINE;
    }

    // --- menu cards

    private Map<String, Object> card(long menuId) {
        for (Object o : list(server.mData.get("MenuCards"))) {
            if (num(asMap(o).get("MenuCardId")) == menuId) return asMap(o);
        }
        throw new BackendServer.ApiError(2, "Unknown menu " + menuId);
    }

    /** The cards that a store offers (the marketplace, store 0, offers those marked Marketplace). */
    private List<Map<String, Object>> cardsOf(long storeId) {
        List<Map<String, Object>> cards = new ArrayList<>();
        if (storeId == 0) {
            for (Object o : list(server.mData.get("MenuCards"))) {
                if (Boolean.TRUE.equals(asMap(o).get("Marketplace"))) cards.add(asMap(o));
            }
        } else if (server.mEntries.get("Stores").containsKey(storeId)) {
            for (Object menu : list(server.mEntries.get("Stores").get(storeId).get("Menus"))) {
                cards.add(card(num(asMap(menu).get("Id"))));
            }
        }
        return cards;
    }

    private List<Object> menuStubs(boolean includeCategories) {
        List<Object> stubs = new ArrayList<>();
        for (Object o : list(server.mData.get("MenuCards"))) {
            Map<String, Object> card = asMap(o);
            for (Map<String, Object> store : server.mEntries.get("Stores").values()) {
                if (!cardsOf(num(store.get("StoreId"))).contains(card)) continue;
                Map<String, Object> stub = map("Id", card.get("MenuCardId"), "Name", card.get("Name"),
                        "StoreId", store.get("StoreId"), "StoreName", store.get("LoyaltyProgramName"),
                        "StorePictureUrl", store.get("PictureUrl"), "StoreLat", store.get("Lat"), "StoreLng", store.get("Lng"));
                if (includeCategories) {
                    List<Object> categories = new ArrayList<>();
                    for (Object c : list(card.get("Categories"))) categories.add(map("Id", asMap(c).get("Id"), "Name", asMap(c).get("Name")));
                    stub.put("Categories", categories);
                }
                stubs.add(stub);
            }
        }
        return stubs;
    }

    private Object storeCard(long storeId) {
        for (Map<String, Object> card : cardsOf(storeId)) {
            if (num(card.get("Type")) != 0) return menu(card, storeId, null);
        }
        throw new BackendServer.ApiError(2, "Store " + storeId + " has no menu card");
    }

    /** The card as the store shows it on the day (a week menu: the day asked for, else today). */
    private Map<String, Object> menu(Map<String, Object> card, long storeId, String date) {
        if (!cardsOf(storeId).contains(card)) {
            throw new BackendServer.ApiError(2, "Menu " + card.get("MenuCardId") + " is not offered at store " + storeId);
        }
        Map<String, Object> menu = new LinkedHashMap<>(card);
        menu.remove("Marketplace");
        menu.put("StoreId", storeId);
        if (num(card.get("Type")) == 0) {
            LocalDate day;
            try {
                day = date == null ? LocalDate.now() : LocalDate.parse(date);
            } catch (RuntimeException e) {
                throw new BackendServer.ApiError(2, "Not a date: " + date);
            }
            menu.put("Date", date(day));
            menu.put("Categories", servedOn(card.get("Categories"), day.getDayOfWeek().ordinal()));
        }
        return menu;
    }

    private static List<Object> servedOn(Object categories, long weekDay) {
        List<Object> served = new ArrayList<>();
        for (Object o : list(categories)) {
            Map<String, Object> category = new LinkedHashMap<>(asMap(o));
            List<Object> products = new ArrayList<>();
            for (Object p : list(category.get("Products"))) {
                Object days = asMap(p).get("WeekDays");
                if (days == null || list(days).contains(weekDay)) products.add(p);
            }
            category.put("Products", products);
            category.put("Categories", servedOn(category.get("Categories"), weekDay));
            served.add(category);
        }
        return served;
    }

    private static Map<String, Object> product(Object categories, long productId) {
        for (Object o : list(categories)) {
            for (Object p : list(asMap(o).get("Products"))) {
                if (num(asMap(p).get("Id")) == productId) return asMap(p);
            }
            Map<String, Object> found = product(asMap(o).get("Categories"), productId);
            if (found != null) return found;
        }
        return null;
    }

    // --- ratings

    private Object rate(BackendServer.User user, String guid, long storeId, Map<String, Object> answer) {
        Map<String, Object> product = null;
        for (Map<String, Object> card : cardsOf(storeId)) {
            if (product == null) product = product(card.get("Categories"), num(answer.get("ProductId")));
        }
        if (guid == null || product == null || !"MenuItem".equals(answer.get("Type"))) {
            throw new BackendServer.ApiError(2, "Store " + storeId + " serves no product " + answer.get("ProductId"));
        }
        long stars = answer.get("RatedStars") == null ? 0 : num(answer.get("RatedStars"));
        String comment = (String) answer.get("Comment");
        List<?> pictures = new ArrayList<>(list(answer.get("Pictures")));
        if (stars < 0 || stars > 5 || (stars == 0 && (comment == null || comment.isEmpty()) && pictures.isEmpty())) {
            throw new BackendServer.ApiError(2, "A rating needs stars (1 to 5), a comment or a picture");
        }
        for (Object picture : pictures) {
            if (!user.surveyImages.contains(guid + "/" + picture)) throw new BackendServer.ApiError(2, "Picture not uploaded: " + picture);
        }
        for (Map<String, Object> rating : user.productRatings) {
            if (rating.get("ProductId").equals(answer.get("ProductId")) && rating.get("Day").equals(LocalDate.now().toString())) {
                throw new BackendServer.ApiError(2, "You have rated " + product.get("Name") + " today already");
            }
        }
        Map<String, Object> rating = new LinkedHashMap<>(answer);
        rating.put("StoreId", storeId);
        rating.put("Day", LocalDate.now().toString());
        user.productRatings.add(rating);
        return null;
    }

    // --- pre-orders

    private Object preorder(BackendServer.User user, Map<String, Object> card, Map<String, Object> request) {
        Map<String, Object> settings = card.get("Preorder") == null ? null : asMap(card.get("Preorder"));
        if (settings == null) throw new BackendServer.ApiError(2, card.get("Name") + " takes no pre-orders");
        Object location = request.get("DeliveryLocationId");
        if (location == null || deliveryLocation(settings, num(location)) == null) {
            throw new BackendServer.ApiError(2, "Please choose a delivery location");
        }
        Map<String, Object> dates = asMap(request.get("Dates") == null ? new LinkedHashMap<>() : request.get("Dates"));
        if (dates.isEmpty()) throw new BackendServer.ApiError(2, "Please choose a delivery date");
        List<Map<String, Object>> placed = new ArrayList<>();
        for (Map.Entry<String, Object> date : dates.entrySet()) {
            LocalDate day = day(date.getKey());
            if (day.isBefore(LocalDate.now().plusDays(num(settings.get("DaysUntilPreorder"))))
                    || day.isAfter(LocalDate.now().plusDays(num(settings.get("DaysToPreorder"))))) {
                throw new BackendServer.ApiError(2, day + " is not open for pre-orders");
            }
            placed.add(newPreorder(mNextPreorderId.incrementAndGet(), card, num(location), day, asMap(date.getValue())));
        }
        preordersOf(user).addAll(placed);
        return null;
    }

    /** A user's pre-orders: on first use those of data.json, dated relative to today. */
    private List<Map<String, Object>> preordersOf(BackendServer.User user) {
        if (user.preorders != null) return user.preorders;
        user.preorders = new ArrayList<>();
        for (Object o : list(server.mData.get("Preorders"))) {
            Map<String, Object> seed = asMap(o);
            user.preorders.add(newPreorder(num(seed.get("Id")), card(num(seed.get("MenuCardId"))), num(seed.get("DeliveryLocationId")),
                    LocalDate.now().plusDays(num(seed.get("Days"))), asMap(seed.get("Products"))));
        }
        return user.preorders;
    }

    private Map<String, Object> newPreorder(long id, Map<String, Object> card, long location, LocalDate day, Map<String, Object> quantities) {
        Map<String, Object> settings = asMap(card.get("Preorder"));
        if (quantities.isEmpty()) throw new BackendServer.ApiError(2, "The basket is empty");
        List<Object> products = new ArrayList<>();
        for (Map.Entry<String, Object> quantity : quantities.entrySet()) {
            Map<String, Object> product = null;
            for (Object category : list(card.get("Categories"))) {
                if (list(settings.get("CategoryIds")).contains(asMap(category).get("Id")) && product == null) {
                    product = product(Collections.singletonList(category), Long.parseLong(quantity.getKey()));
                }
            }
            long count = num(quantity.getValue());
            if (product == null) throw new BackendServer.ApiError(2, "Product " + quantity.getKey() + " can't be pre-ordered");
            if (count < 1 || count > num(settings.get("MaxQuantity"))) {
                throw new BackendServer.ApiError(2, "At most " + settings.get("MaxQuantity") + " of " + product.get("Name"));
            }
            products.add(map("Id", product.get("Id"), "Name", product.get("Name"),
                    "Price", asMap(list(product.get("Prices")).iterator().next()).get("Price"), "Quantity", count));
        }
        long store = 0;
        for (Map<String, Object> entry : server.mEntries.get("Stores").values()) {
            if (store == 0 && cardsOf(num(entry.get("StoreId"))).contains(card)) store = num(entry.get("StoreId"));
        }
        LocalTime till = LocalTime.ofSecondOfDay(ms(settings.get("Till").toString()) % 86400000 / 1000);
        return map("Id", id, "MenuCardName", card.get("Name"), "StoreId", store,
                "DeliveryLocation", deliveryLocation(settings, location), "Products", products,
                "SubmissionDate", date(day.minusDays(2).atTime(10, 0)), "PreorderDate", date(day),
                "EditableUntil", date(day.atTime(till).minusMinutes(SAVE_MINUTES)));
    }

    private static String deliveryLocation(Map<String, Object> settings, long id) {
        for (Object o : list(settings.get("DeliveryLocations"))) {
            if (num(asMap(o).get("Id")) == id) return (String) asMap(o).get("Name");
        }
        return null;
    }

    /** Newest first, at most take of them, those dated before the given day (yyyy-MM-dd) when given. */
    private List<Object> preorders(BackendServer.User user, int take, String before) {
        LocalDate limit;
        try {
            limit = before == null ? LocalDate.MAX : LocalDate.parse(before);
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(2, "Not a date: " + before);
        }
        List<Map<String, Object>> sorted = new ArrayList<>(preordersOf(user));
        sorted.sort((a, b) -> day((String) b.get("PreorderDate")).compareTo(day((String) a.get("PreorderDate"))));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> preorder : sorted) {
            if (page.size() < take && day((String) preorder.get("PreorderDate")).isBefore(limit)) page.add(preorder);
        }
        return page;
    }

    private Map<String, Object> editablePreorder(BackendServer.User user, long id) {
        for (Map<String, Object> preorder : preordersOf(user)) {
            if (num(preorder.get("Id")) == id) {
                if (ms((String) preorder.get("EditableUntil")) <= System.currentTimeMillis()) {
                    throw new BackendServer.ApiError(2, "This pre-order can no longer be changed");
                }
                return preorder;
            }
        }
        throw new BackendServer.ApiError(2, "Unknown pre-order " + id);
    }

    /** New quantities by product id; a product left out is taken off, none may be raised. */
    private Object changePreorder(BackendServer.User user, long id, Map<String, Object> quantities) {
        Map<String, Object> preorder = editablePreorder(user, id);
        List<Object> products = new ArrayList<>();
        for (Object o : list(preorder.get("Products"))) {
            Map<String, Object> product = new LinkedHashMap<>(asMap(o));
            Object quantity = quantities.remove(product.get("Id").toString());
            long count = quantity == null ? 0 : num(quantity);
            if (count < 0 || count > num(product.get("Quantity"))) {
                throw new BackendServer.ApiError(2, "The quantity of " + product.get("Name") + " can only be lowered");
            }
            product.put("Quantity", count);
            if (count > 0) products.add(product);
        }
        if (!quantities.isEmpty()) throw new BackendServer.ApiError(2, "Not in this pre-order: " + quantities.keySet());
        if (products.isEmpty()) throw new BackendServer.ApiError(2, "Delete the pre-order to take off every product");
        preorder.put("Products", products);
        return null;
    }

    // --- recipes

    private Map<String, Object> recipe(long id) {
        for (Object o : list(server.mData.get("Recipes"))) {
            if (num(asMap(o).get("Id")) == id) return asMap(o);
        }
        throw new BackendServer.ApiError(2, "Unknown recipe " + id);
    }

    private Map<String, Object> recipeBook() {
        Map<String, Object> book = new LinkedHashMap<>(asMap(server.mData.get("RecipeBook")));
        List<Object> categories = new ArrayList<>();
        for (Object o : list(book.get("Categories"))) {
            Map<String, Object> category = new LinkedHashMap<>(asMap(o));
            List<Object> recipes = new ArrayList<>();
            for (Object id : list(category.remove("RecipeIds"))) {
                Map<String, Object> recipe = new LinkedHashMap<>(recipe(num(id)));
                recipe.keySet().removeAll(Arrays.asList("Portions", "HasPdf", "Ingredients", "Steps"));
                recipes.add(recipe);
            }
            category.put("Recipes", recipes);
            categories.add(category);
        }
        book.put("Categories", categories);
        return book;
    }

    // --- the wire format's dates: "/Date(ms)/"; a day is its UTC midnight, a time its local one

    private static String date(LocalDate day) {
        return "/Date(" + day.toEpochDay() * 86400000L + ")/";
    }

    private static String date(LocalDateTime time) {
        return "/Date(" + time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/";
    }

    private static long ms(String date) {
        if (!date.matches("/Date\\(-?\\d+\\)/")) throw new BackendServer.ApiError(2, "Not a date: " + date);
        return Long.parseLong(date.substring(6, date.length() - 2));
    }

    private static LocalDate day(String date) {
        return LocalDate.ofEpochDay(Math.floorDiv(ms(date), 86400000L));
    }
}
