package app.reports;

/**
 * Where the session and the debug host settings are kept.
 */
public interface Storage {
   String getStoredValue();

   boolean hasStoredValue();

   SessionState getSession();

   void setSession(SessionState session);
}
