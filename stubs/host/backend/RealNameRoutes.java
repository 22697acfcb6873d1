package backend;

/** The platform's routes for this part of the app; see Backend. */
final class RealNameRoutes {

    private RealNameRoutes() {
    }

    static void register() {
    }
}
