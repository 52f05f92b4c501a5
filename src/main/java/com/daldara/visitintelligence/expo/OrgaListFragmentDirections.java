/*
 * Builds the one navigation action from the orgaList screen to the expo list. The action looks up
 * shouldShowAll in its public arguments map. It copies that entry into the Bundle only when the
 * key is present and reports false otherwise. equals and hashCode combine the flag with the action
 * id, so two directions match only when the flag value, its presence and the action id all agree.
 */
package com.daldara.visitintelligence.expo;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.daldara.visitintelligence.R;

import java.util.HashMap;

public class OrgaListFragmentDirections {
  public static ActionOrgaListToExpoList toExpoList() {
    return new ActionOrgaListToExpoList();
  }

  public static class ActionOrgaListToExpoList implements NavDirections {
    /**
     * Public and mutable; only keys present here reach the Bundle, and whether a key is present
     * affects equals.
     */
    public final HashMap arguments = new HashMap();

    private ActionOrgaListToExpoList() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An absent key is omitted so the receiver applies its own default;
      // ExpoListFragmentArgs.fromBundle, for one, then reads false.
      if (arguments.containsKey("shouldShowAll")) {
        boolean shouldShowAll = (boolean) arguments.get("shouldShowAll");
        __result.putBoolean("shouldShowAll", shouldShowAll);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_orgaList_to_expoList;
    }

    /**
     * Reads as the declared default, false, when the map holds no shouldShowAll entry.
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
      ActionOrgaListToExpoList that = (ActionOrgaListToExpoList) object;
      // A stored false and a missing key read the same through the getter, so this check is what
      // separates them.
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
      // With the flag false or unset: (31 * 1 + 0) * 31 + actionId = 961 + actionId.
      result = 31 * result + (getShouldShowAll() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the getter's value, so an unset flag shows as false.
      return "ActionOrgaListToExpoList(actionId=" + getActionId() + "){"
          + "shouldShowAll=" + getShouldShowAll()
          + "}";
    }
  }
}
