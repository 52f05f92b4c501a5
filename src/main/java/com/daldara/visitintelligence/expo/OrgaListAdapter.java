/*
 * Binds organization items to cell_orga rows on top of the shared filterable list adapter. The
 * adapter is built either empty or from a Parcel, and in both cases it hands OrgaListItem.CREATOR
 * to the superclass. Each bound row gets the adapter itself as its click listener, and recycling
 * takes the listener away again. Each view holder keeps its context so it can build its own
 * defaultImage drawable on request.
 */
package com.daldara.visitintelligence.expo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldara.visitintelligence.R;
import com.daldara.visitintelligence.list.FilterableListAdapter;

import app.icon.IconBuilder;
import app.icon.IconStyle;

import com.daldara.android.foundation.Metrics;

/**
 * Adapter showing a filterable list of organizations.
 */
public final class OrgaListAdapter extends FilterableListAdapter<OrgaListItem,
  OrgaListAdapter.OrgaItemViewHolder> {

  public OrgaListAdapter() {
    super(OrgaListItem.CREATOR);
  }

  /**
   * Restores a saved adapter from a Parcel, passing OrgaListItem.CREATOR so the items can be read
   * back as OrgaListItem.
   */
  public OrgaListAdapter(Parcel parcel) {
    super(parcel, OrgaListItem.CREATOR);
  }

  @Override
  public OrgaItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view =
      LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.cell_orga, viewGroup, false);
    // The parent's context is kept in the holder because defaultImage later needs it for the icon
    // and for the dp conversion.
    return new OrgaItemViewHolder(viewGroup.getContext(), view);
  }

  @Override
  public void onBindViewHolder(OrgaItemViewHolder orgaItemViewHolder, int position) {
    super.onBindViewHolder(orgaItemViewHolder, position);
    // The adapter itself is passed as the listener, so it must implement View.OnClickListener for
    // setOnClickListener to accept it.
    orgaItemViewHolder.itemView.setOnClickListener(this);
  }

  @Override
  public void onViewRecycled(OrgaItemViewHolder orgaItemViewHolder) {
    super.onViewRecycled(orgaItemViewHolder);

    // Without this, a recycled row would still call the adapter on a tap while it waits to be
    // rebound; onBindViewHolder sets the listener again.
    orgaItemViewHolder.itemView.setOnClickListener(null);
  }

  public static final class OrgaItemViewHolder extends ItemViewHolder {

    public final Context context;

    public OrgaItemViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
    }

    @Override
    public Drawable defaultImage() {
      // Building glyph icon drawable, inset on all sides
      IconBuilder iconBuilder =
        new IconBuilder(this.context, IconStyle.LIGHT, 61869);
      // The colour is given as a resource id, and the text size of 32 sets how large the glyph is
      // drawn.
      iconBuilder.withColor(R.color.default_icon);
      iconBuilder.withTextSize(32);
      Drawable drawable = iconBuilder.toDrawable();
      // dpToPx turns the 8dp margin into pixels for this screen's density, so the padding looks
      // the same on every device.
      return new InsetDrawable(drawable, new Metrics(this.context).dpToPx(8));
    }
  }

  /**
   * Lets the adapter itself travel in a Parcel; createFromParcel goes through the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<OrgaListAdapter> CREATOR = new Parcelable.Creator<OrgaListAdapter>() {
    @Override
    public OrgaListAdapter createFromParcel(Parcel in) {
      return new OrgaListAdapter(in);
    }

    @Override
    public OrgaListAdapter[] newArray(int size) {
      return new OrgaListAdapter[size];
    }
  };
}
