/*
 * Holds a username and password pair as an immutable value, with equality and hashing over both
 * fields, so two logins with the same strings compare equal; LoginProtocol reads both fields to
 * build its login query.
 */
package app.reports;

import kotlin.jvm.internal.Intrinsics;

public final class Login {
    public final String password;
    public final String username;

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUsername() {
        return this.username;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Login) {
                Login login = (Login) other;
                if (Intrinsics.areEqual(this.username, login.username) && Intrinsics.areEqual(this.password, login.password)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.username;
        int passwordHash = 0;
        // Combines the two hashes as 31 * usernameHash + passwordHash, with a null string counting
        // as 0; for example, a null username and a null password give 0.
        int usernameHash = (name != null ? name.hashCode() : 0) * 31;
        String secret = this.password;
        if (secret != null) {
            passwordHash = secret.hashCode();
        }
        return usernameHash + passwordHash;
    }

    @Override
    public String toString() {
        return "Login(username=" + this.username + ", password=" + this.password + ")";
    }
}
