package backend;

/** The platform's routes for this part of the app; see Backend. */
final class FrameRoutes {

    private FrameRoutes() {
    }

    static void register() {
    }
}
