/*
 * Reads the shouldShowAll navigation argument out of a Bundle into a map and exposes it through a
 * getter that defaults to false. toString and hashCode use only that getter. equals also compares
 * whether the key was present at all.
 */
package com.daldara.visitintelligence.expo;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ExpoListFragmentArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static ExpoListFragmentArgs fromBundle(Bundle bundle) {
    ExpoListFragmentArgs __result = new ExpoListFragmentArgs();
    bundle.setClassLoader(ExpoListFragmentArgs.class.getClassLoader());
    // A missing key leaves the map empty, so the getter returns false, yet equals still treats
    // this as different from an explicit false.
    if (bundle.containsKey("shouldShowAll")) {
      boolean shouldShowAll;
      shouldShowAll = bundle.getBoolean("shouldShowAll");
      __result.arguments.put("shouldShowAll", shouldShowAll);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getShouldShowAll() {
    // For an absent key the && short-circuits, so the unboxing cast never runs on a null.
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
    ExpoListFragmentArgs that = (ExpoListFragmentArgs) object;
    if (arguments.containsKey("shouldShowAll") != that.arguments.containsKey("shouldShowAll")) {
      return false;
    }
    if (getShouldShowAll() != that.getShouldShowAll()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Presence is not hashed: a true flag gives 31 + 1 = 32, while false or unset gives 31.
    result = 31 * result + (getShouldShowAll() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ExpoListFragmentArgs{"
        + "shouldShowAll=" + getShouldShowAll()
        + "}";
  }

  public static class Builder {
    public Builder() {
      new HashMap();
    }
  }
}
