package com.daldara.visitintelligence.expo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldara.visitintelligence.R;
import com.daldara.visitintelligence.list.FilterableListAdapter;
import com.daldara.visitintelligence.list.FilterableRow;
import com.daldara.visitintelligence.list.ListItem;
import com.daldara.visitintelligence.util.TimeZones;
import com.daldara.visitintelligence.widget.table.Row;

import app.icon.IconBuilder;
import app.icon.IconStyle;

import com.daldara.android.foundation.Metrics;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Adapter showing a filterable list of expos.
 */
@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\0\u0018\0 \u00152\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002\u0015\u0016B\u0007\b\u0016\u00a2\u0006\u0002\u0010\u0004B\u000f\b\u0012\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u0018\u0010\u000f\u001a\u00020\u00032\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u000eH\u0016J\u0010\u0010\u0013\u001a\u00020\u000b2\u0006\u0010\u0014\u001a\u00020\u0003H\u0016R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017",
  d2 = {"Lcom/daldara/visitintelligence/expo/ExpoListAdapter;",
    "Lcom/daldara/visitintelligence/list/FilterableListAdapter;", "Lcom/daldara/visitintelligence/expo/ExpoListItem;",
    "Lcom/daldara/visitintelligence/expo/ExpoListAdapter$ExpoItemViewHolder;", "()V", "in", "Landroid/os/Parcel;",
    "(Landroid/os/Parcel;)V", "c", "Landroid/content/Context;", "onBindViewHolder", "", "viewHolder", "position",
    "", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "onViewRecycled", "holder",
    "Companion", "ExpoItemViewHolder", "app_release"}, mv = {1, 1, 15})
public final class ExpoListAdapter extends FilterableListAdapter<ExpoListItem,
  ExpoListAdapter.ExpoItemViewHolder> {

  @Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0016\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006",
    d2 = {"Lcom/daldara/visitintelligence/expo/ExpoListAdapter$Companion;",
      "", "()V", "CREATOR", "Landroid/os/Parcelable$Creator;", "Lcom/daldara/visitintelligence/expo/ExpoListAdapter;",
      "app_release"}, mv = {1, 1, 15})
  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public Context context;

  public ExpoListAdapter() {
    super(ExpoListItem.CREATOR);
  }

  public ExpoListAdapter(Parcel parcel) {
    super(parcel, ExpoListItem.CREATOR);
  }

  public ExpoListAdapter(Parcel parcel, DefaultConstructorMarker marker) {
    this(parcel);
  }

  @Override
  public ExpoItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view =
      LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.cell_expo, viewGroup, false);
    this.context = viewGroup.getContext();
    return new ExpoItemViewHolder(this.context, view);
  }

  @Override
  public void onBindViewHolder(ExpoItemViewHolder expoItemViewHolder, int position) {
    super.onBindViewHolder(expoItemViewHolder, position);
    expoItemViewHolder.itemView.setOnClickListener(this);
  }

  @Override
  public void onViewRecycled(ExpoItemViewHolder expoItemViewHolder) {
    super.onViewRecycled(expoItemViewHolder);

    expoItemViewHolder.itemView.setOnClickListener(null);
  }

  @Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0014R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0017",
    d2 = {"Lcom/daldara/visitintelligence/expo/ExpoListAdapter$ExpoItemViewHolder;",
      "Lcom/daldara/visitintelligence/list/FilterableListAdapter$ItemViewHolder;", "context",
      "Landroid/content/Context;", "itemView", "Landroid/view/View;",
      "(Landroid/content/Context;Landroid/view/View;)V", "getContext", "()Landroid/content/Context;",
      "dateFormatter", "Ljava/text/SimpleDateFormat;", "detailsView", "Landroid/widget/TextView;",
      "getDetailsView", "()Landroid/widget/TextView;", "setDetailsView", "(Landroid/widget/TextView;)V", "bind",
      "", "row", "Lcom/daldara/visitintelligence/widget/table/Row;", "defaultImage",
      "Landroid/graphics/drawable/Drawable;", "app_release"}, mv = {1, 1, 15})
  public static final class ExpoItemViewHolder extends ItemViewHolder {

    public final Context context;

    public final SimpleDateFormat dateFormatter;

    public TextView detailsView;

    public ExpoItemViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      this.detailsView = itemView.findViewById(R.id.detail);
      this.dateFormatter = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
      this.dateFormatter.setTimeZone(TimeZones.Companion.getTimeZone());
    }

    @Override
    public Drawable defaultImage() {
      // Glyph icon drawable, inset on all sides
      IconBuilder iconBuilder =
        new IconBuilder(this.context, IconStyle.LIGHT, 61747);
      iconBuilder.withColor(R.color.default_icon);
      iconBuilder.withTextSize(32);
      Drawable drawable = iconBuilder.toDrawable();
      return new InsetDrawable(drawable, new Metrics(this.context).dpToPx(8));
    }

    @Override
    public void bind(Row row) {
      super.bind(row);
      FilterableRow filterableRow = row instanceof FilterableRow ? (FilterableRow) row : null;
      if (filterableRow != null) {
        ListItem item = filterableRow.getItem();
        ExpoListItem expoListItem = item instanceof ExpoListItem ? (ExpoListItem) item : null;
        if (expoListItem != null) {
          this.detailsView.setText(
            this.context.getString(R.string.report_start_end_date,
              this.dateFormatter.format(expoListItem.getStartDate()),
              this.dateFormatter.format(expoListItem.getEndDate())));
        }
      }
    }
  }

  static {
    new Companion(null);

    CREATOR = new Parcelable.Creator<ExpoListAdapter>() {
      @Override
      public ExpoListAdapter createFromParcel(Parcel in) {
        return new ExpoListAdapter(in, null);
      }

      @Override
      public ExpoListAdapter[] newArray(int size) {
        return new ExpoListAdapter[size];
      }
    };
  }

  public static final Parcelable.Creator<ExpoListAdapter> CREATOR;

}
