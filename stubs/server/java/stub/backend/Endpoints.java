/*
 * Part of the stand-in backend (BackendServer): the endpoints of one area of the app, in a file of
 * its own. BackendServer asks each area in turn; an area answers the requests it serves and leaves
 * the others to the next.
 */
package stub.backend;

abstract class Endpoints {

    /** What answer() returns for a request that another area serves. */
    static final Object NOT_MINE = new Object();

    final BackendServer server;

    Endpoints(BackendServer server) {
        this.server = server;
    }

    /** The content of the answer (put into the {Content, Error} envelope), or NOT_MINE. */
    abstract Object answer(Request request);
}
