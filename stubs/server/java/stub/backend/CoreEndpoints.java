/*
 * Part of the stand-in backend (BackendServer): the endpoints of the app's core screens, the home
 * screen's content (Content?tag=), from the data's Contents, each item filed under its Tag; and the
 * developers' accounts (the data's DeveloperAccounts, known by their ApiKey), whose Me says
 * IsDeveloper, which opens the app's developer tools.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CoreEndpoints extends Endpoints {

    CoreEndpoints(BackendServer server) {
        super(server);
        for (Object o : BackendServer.list(server.mData.get("DeveloperAccounts"))) {
            Map<String, Object> account = BackendServer.asMap(o);
            BackendServer.User user = new BackendServer.User(BackendServer.num(account.get("UserId")), (String) account.get("ApiKey"));
            user.developer = true;
            server.addUser(user);
        }
    }

    @Override
    Object answer(Request r) {
        switch (r.line) {
            case "GET Content":
                r.user();
                return content(r.query.get("tag"));
        }
        return NOT_MINE;
    }

    /** The content items filed under the tag, in the data's order. */
    private List<Object> content(String tag) {
        if (tag == null) throw new BackendServer.HttpError(400, "tag required");
        List<Object> items = new ArrayList<>();
        for (Object o : BackendServer.list(server.mData.get("Contents"))) {
            if (tag.equals(BackendServer.asMap(o).get("Tag"))) items.add(o);
        }
        return items;
    }
}
