package backend;

/** The platform's routes for this part of the app; see Backend. */
final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register() {
    }
}
