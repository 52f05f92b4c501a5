/*
 * Distinguishes two categories of person: VISITOR and REGISTRANT.
 */
package app.reports;

public enum RegistrantType {
   VISITOR,
   REGISTRANT;
}
