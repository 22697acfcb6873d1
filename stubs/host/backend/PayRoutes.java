package backend;

/** The platform's routes for this part of the app; see Backend. */
final class PayRoutes {

    private PayRoutes() {
    }

    static void register() {
    }
}
