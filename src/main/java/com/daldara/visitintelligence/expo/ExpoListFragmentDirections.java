/*
 * Offers a single argument-free action from the expo list to the dashboard destination.
 */
package com.daldara.visitintelligence.expo;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldara.visitintelligence.R;

public class ExpoListFragmentDirections {
  public static NavDirections toDashboard() {
    return new ActionOnlyNavDirections(R.id.action_expoList_dest_to_dashboard);
  }
}
