package backend;

/** The platform's routes for this part of the app; see Backend. */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register() {
    }
}
