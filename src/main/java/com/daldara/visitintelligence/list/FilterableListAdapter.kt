/*
 * A RecyclerView adapter base that keeps a full item list, a subset filtered by name, and the
 * display rows built from that subset. setItems reruns the last constraint, and setFilteredItems
 * rebuilds the rows and notifies the view. The Filter computes the match list on Filter's worker
 * thread and publishes it back on the UI thread. The items and the last constraint are written to
 * and read from a Parcel, and a click passes the view's tagged model to a weakly held listener.
 */
package com.daldara.visitintelligence.list

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.MoreObjects
import com.google.common.collect.ImmutableList
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.widget.table.CellViewHolder
import com.daldara.visitintelligence.widget.table.Row
import com.daldara.visitintelligence.widget.table.Section
import com.daldara.visitintelligence.widget.table.mapToRows
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

abstract class FilterableListAdapter<M : ListItem, VH : FilterableListAdapter.ItemViewHolder>
  : RecyclerView.Adapter<VH>, Filterable, Parcelable, View.OnClickListener {

  interface Listener<M : Parcelable> {
    fun onClick(model: M)
  }

  private val modelCreator: Parcelable.Creator<M>
  /**
   * Held weakly, so the caller must keep its own reference to the listener or clicks are silently
   * dropped.
   */
  private var listener: WeakReference<Listener<M>> ?= null
  private var items: List<M> = ImmutableList.of()
  private var filteredItems: ImmutableList<M> = ImmutableList.of()
  private var rows: Array<Row> = arrayOf<Row>()
  private var lastConstraint: CharSequence?= null

  protected constructor(modelCreator: Parcelable.Creator<M>) : super() {
    this.modelCreator = modelCreator
    // Ids come from getItemId, which reads each row's item id.
    setHasStableIds(true)
  }

  /**
   * Reads fields in the order writeToParcel writes them: the typed list, then a flag int, then the
   * constraint string only when the flag is 1.
   */
  protected constructor(parcel: Parcel, modelCreator: Parcelable.Creator<M>) : super() {
    val list: MutableList<M> = ArrayList(0)
    this.modelCreator = modelCreator
    parcel.readTypedList<M>(list, modelCreator)
    if (parcel.readInt() == 1) {
      lastConstraint = parcel.readString()
    }
    // Restoring through setItems reapplies the restored constraint, so the filtered rows match the
    // saved search.
    setItems(ImmutableList.copyOf(list))
  }

  fun getRow(position: Int): Row {
    return rows[position]
  }

  /**
   * All filtered items go into one section, with one FilterableRow per item.
   */
  fun filledSections(): Array<Section> {
    val section = Section()
    val list: MutableList<Row> = ArrayList(filteredItems.size)
    for (listItem in filteredItems) list.add(FilterableRow(listItem))
    section.rows = list
    return Array(1) { section }
  }

  fun updateRows() {
    // getItemCount, getRow and getItemId all read rows, so item changes only become visible after
    // this rebuild.
    rows = filledSections().mapToRows()
    notifyDataSetChanged()
  }

  override fun getFilter(): android.widget.Filter {
    // If the adapter has been collected, performFiltering returns an empty list.
    val reference: WeakReference<FilterableListAdapter<M, VH>> = WeakReference(this)
    return object : android.widget.Filter() {
      override fun performFiltering(constraint: CharSequence?): FilterResults {
        return FilterResults().apply {
          values = reference.get()?.filterItems(constraint)?: ImmutableList.of<M>()
        }
      }

      override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        lastConstraint = constraint
        results?.values?.let {
          // FilterResults.values is typed as Any, so it is cast back to the list type that
          // performFiltering stored.
          setFilteredItems(it as ImmutableList<M>) // need unchecked here
        }
        notifyDataSetChanged()
      }
    }
  }

  override fun onClick(view: View) {
    // The tag is the model set in ItemViewHolder.bind.
    listener?.let { it.get()?.onClick(view.tag as M) }
  }

  override fun toString(): String {
    return MoreObjects.toStringHelper(this).apply {
      add("items.count", items.size)
      add("filteredItems.count", filteredItems.size)
      add("lastConstraint", lastConstraint)
    }.toString()
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeTypedList(items)
    // The flag lets the reader tell a null constraint apart from a present one.
    if (lastConstraint != null) {
      out.writeInt(1)
      out.writeString(lastConstraint.toString())
    } else out.writeInt(0)
  }

  override fun describeContents(): Int {
    return 0
  }

  // notify change
  fun setItems(value: List<M>) {
    items = value
    // A null or empty constraint yields a copy of every item.
    setFilteredItems(filterItems(lastConstraint))
  }

  override fun getItemCount(): Int {
    return rows.size
  }

  fun setFilteredItems(value: ImmutableList<M>) {
    filteredItems = value
    updateRows()
  }

  fun setListener(l: Listener<M>) {
    listener = WeakReference(l)
  }

  override fun onBindViewHolder(vh: VH, position: Int) {
    vh.bind(getRow(position))
  }

  // unique identifier from model
  override fun getItemId(position: Int): Long {
    // A row that is not a FilterableRow, or whose item is null, gets id 0.
    with(rows[position] as? FilterableRow<*>) {
      return this?.item?.id?:0
    }
  }

  @SuppressLint("DefaultLocale")
  fun filterItems(constraint: CharSequence?): ImmutableList<M> {
    return if (TextUtils.isEmpty(constraint)) ImmutableList.copyOf(items) else {
      val results: MutableList<RatedModel<M>> = java.util.ArrayList<RatedModel<M>>(items.size)
      for (item in items) {
        // Matching ignores case. With filter "ca", "Cafe" rates BEST, "Arcade" rates GOOD and
        // "Bistro" rates POOR; the result is Cafe then Arcade.
        val name = item.name.lowercase()
        val filter = constraint.toString().lowercase()
        when {
          name.startsWith(filter) -> {
            results.add(RatedModel(item, Match.BEST))
          }
          name.contains(filter) -> {
            results.add(RatedModel(item, Match.GOOD))
          }
          else -> {
            results.add(RatedModel(item, Match.POOR))
          }
        }
      }
      // order item models by rating
      results.sortWith { o1: RatedModel<M>, o2: RatedModel<M> -> o2.rating.score - o1.rating.score }
      // extract models that matched
      val matches: MutableList<M> = ArrayList(8)
      // The preceding sort runs from highest to lowest score and is stable, so items with equal
      // ratings keep their input order.
      for (ratedModel in results) {
        // Only prefix and substring matches are kept.
        if (ratedModel.rating != Match.POOR) {
          matches.add(ratedModel.model)
        }
      }
      ImmutableList.copyOf(matches)
    }
  }

  inner class RatedModel<K : ListItem>(val model: K, val rating: Match)

  enum class Match(val score: Int) {
    BEST(2), GOOD(1), POOR(0)
  }

  /**
   * Subclass layouts must contain views with ids title and logo, which are looked up once in init.
   */
  abstract class ItemViewHolder(itemView: View) : CellViewHolder(itemView) {
    internal var titleView: TextView
    internal var imageView: ImageView

    abstract fun defaultImage(): Drawable
    override fun bind(row: Row) {
      super.bind(row)
      // Throws if the row is not a FilterableRow or has no item.
      val item = (row as FilterableRow<*>).item!!
      titleView.text = item.name
      itemView.tag = item
      installLogo(item.imageUrl, imageView)
    }
    private fun installLogo(url: String, view: ImageView) {
      // The suffix is 12 characters long, so a load is attempted only when the url has at least
      // two characters. Shorter urls show the default image.
      val result = "$url.png/200/200"
      if (result.length > 13) {
        with(Picasso.get().load(result)) {
          // The default image is shown while loading and also when the load fails.
          placeholder(defaultImage())
          error(defaultImage())
          into(view)
        }
      } else view.setImageDrawable(defaultImage())
    }
    init {
      titleView = itemView.findViewById<View>(R.id.title) as TextView
      imageView = itemView.findViewById<View>(R.id.logo) as ImageView
    }
  }
}
