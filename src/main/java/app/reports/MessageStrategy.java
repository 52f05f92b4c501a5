/*
 * Pairs building a session query with parsing the reply into a typed result.
 */
package app.reports;

import app.proto.SessionMessage;

public interface MessageStrategy<T> {
   SessionMessage buildQuery();

   MessageResult<T> parseResponse(SessionMessage root);
}
