/*
 * Builds navigation directions out of the login screen. The first goes to the orgaList destination
 * and carries only an action id. The second goes to the expo list and can carry a boolean
 * shouldShowAll argument. That argument waits in a map until getArguments copies it into a Bundle.
 * An unset flag is left out of the Bundle, while equals still tells it apart from an explicit
 * false.
 */
package com.daldara.visitintelligence;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class LoginFragmentDirections {
  public static NavDirections toOrgaList() {
    // ActionOnlyNavDirections carries just the action id and hands the destination an empty
    // argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_login_dest_to_orgaList);
  }

  public static ActionLoginDestToExpoList toExpoList() {
    return new ActionLoginDestToExpoList();
  }

  public static class ActionLoginDestToExpoList implements NavDirections {
    /**
     * Holds only the arguments that were explicitly set, so the presence of a key matters to
     * getArguments and equals, not just its value.
     */
    public final HashMap arguments = new HashMap();

    private ActionLoginDestToExpoList() {
    }

    /**
     * Returns this so calls chain, as in toExpoList().setShouldShowAll(true); a second call
     * overwrites the earlier value.
     */
    public ActionLoginDestToExpoList setShouldShowAll(boolean shouldShowAll) {
      this.arguments.put("shouldShowAll", shouldShowAll);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset flag is left out, so toExpoList() with no setter call yields an empty Bundle and
      // the destination falls back to its own default.
      if (arguments.containsKey("shouldShowAll")) {
        boolean shouldShowAll = (boolean) arguments.get("shouldShowAll");
        __result.putBoolean("shouldShowAll", shouldShowAll);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_login_dest_to_expoList;
    }

    /**
     * An unset shouldShowAll reads as its declared default, false. equals, hashCode and toString
     * also call it.
     */
    @SuppressWarnings("unchecked")
    public boolean getShouldShowAll() {
      return arguments.containsKey("shouldShowAll") && (boolean) arguments.get("shouldShowAll");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginDestToExpoList that = (ActionLoginDestToExpoList) object;
      // An explicit false and an unset flag both read false through getShouldShowAll, so only this
      // presence check tells them apart.
      if (arguments.containsKey("shouldShowAll") != that.arguments.containsKey("shouldShowAll")) {
        return false;
      }
      if (getShouldShowAll() != that.getShouldShowAll()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Presence is not hashed, which keeps equal objects on equal hashes; with the flag true the
      // result is (31 + 1) * 31 + actionId = 992 + actionId.
      result = 31 * result + (getShouldShowAll() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginDestToExpoList(actionId=" + getActionId() + "){"
          + "shouldShowAll=" + getShouldShowAll()
          + "}";
    }
  }
}
