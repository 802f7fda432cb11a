package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes a request by its path and one distinguishing parameter (service=, a=, action=), and
 * ignores the host: the app reaches one logical backend under many host names.
 */
public class Router {

    /** Answers one kind of request. */
    public interface Handler {
        Reply handle(Exchange ex) throws Exception;
    }

    private static class Route {
        final String pathEnd;
        final String param;
        final String value;
        final Handler handler;

        Route(String pathEnd, String param, String value, Handler handler) {
            this.pathEnd = pathEnd;
            this.param = param;
            this.value = value;
            this.handler = handler;
        }

        boolean matches(Exchange ex) {
            if (!ex.path.toLowerCase().endsWith(pathEnd.toLowerCase())) {
                return false;
            }
            return param == null || value.equalsIgnoreCase(ex.param(param, "").trim());
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A request whose path ends with pathEnd and whose parameter param is value. */
    public void on(String pathEnd, String param, String value, Handler h) {
        routes.add(new Route(pathEnd, param, value, h));
    }

    /** A request whose path ends with pathEnd. */
    public void on(String pathEnd, Handler h) {
        routes.add(new Route(pathEnd, null, null, h));
    }

    public Reply dispatch(Exchange ex) throws Exception {
        // Routes with a parameter are more specific, so they are tried first.
        for (Route r : routes) {
            if (r.param != null && r.matches(ex)) {
                return r.handler.handle(ex);
            }
        }
        for (Route r : routes) {
            if (r.param == null && r.matches(ex)) {
                return r.handler.handle(ex);
            }
        }
        return null;
    }
}
