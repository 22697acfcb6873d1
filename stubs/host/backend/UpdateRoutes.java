package backend;

/** The platform's routes for this part of the app; see Backend. */
final class UpdateRoutes {

    private UpdateRoutes() {
    }

    static void register() {
    }
}
