/*
 * The shape that expo and organization items share: id, display name and image URL, and all of
 * them are parcelable.
 */
package com.daldara.visitintelligence.list

import android.os.Parcelable

/**
 * A model shown by a FilterableListAdapter: matched by name, shown with its logo.
 */
interface ListItem : Parcelable {
  val id: Long
  val name: String
  val imageUrl: String
}
