package backend;

/** The platform's routes for this part of the app; see Backend. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
    }
}
