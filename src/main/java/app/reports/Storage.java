/*
 * Abstracts reading the debug settings and reading and writing the session state.
 */
package app.reports;

/**
 * Where the session and the debug host settings are kept.
 */
public interface Storage {
   String getDebugHost();

   boolean isDebugMode();

   SessionState getSession();

   void setSession(SessionState session);
}
