package com.daldara.visitintelligence.expo;

import android.os.Bundle;

import com.daldara.visitintelligence.list.ListFilter;

import kotlin.Metadata;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\0\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\t\u001a\u00020\nH\u0016J\u0010\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\rH\u0016R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00030\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/daldara/visitintelligence/expo/OrgaListFilter;", "Lcom/daldara/visitintelligence/list/ListFilter;", "f", "Lcom/daldara/visitintelligence/expo/OrgaListFragment;", "savedInstanceState", "Landroid/os/Bundle;", "(Lcom/daldara/visitintelligence/expo/OrgaListFragment;Landroid/os/Bundle;)V", "fragment", "Ljava/lang/ref/WeakReference;", "onClose", "", "onQueryTextChange", "newText", "", "app_release"}, mv = {1, 1, 15})
public final class OrgaListFilter extends ListFilter {

  public final WeakReference<OrgaListFragment> fragment;

  @Override
  public boolean onClose() {
    OrgaListFragment orgaListFragment = this.fragment.get();
    if (orgaListFragment != null) {
      orgaListFragment.filter("");
    }
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    OrgaListFragment orgaListFragment = this.fragment.get();
    if (orgaListFragment != null) {
      orgaListFragment.filter(StringsKt.trim((CharSequence) newText).toString());
    }
    OrgaListFragment orgaListFragment2 = this.fragment.get();
    if (orgaListFragment2 != null) {
      orgaListFragment2.updateEmptyView(newText.length() > 0);
    }
    return true;
  }

  public OrgaListFilter(OrgaListFragment orgaListFragment, Bundle bundle) {
    super(bundle);
    this.fragment = new WeakReference<>(orgaListFragment);
  }
}
