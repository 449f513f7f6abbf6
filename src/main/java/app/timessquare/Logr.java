package app.timessquare;

/** Internal logging facade; logging is disabled. */
final class Logr {

  /**
   * Both methods are empty, so nothing is logged; callers still evaluate arguments.
   */
  public static void d(String message) {
  }

  public static void d(String format, Object... args) {
  }
}
