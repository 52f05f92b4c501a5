/*
 * Maps each icon style to the font resource IconBuilder draws its glyphs with.
 */
package app.icon;

import androidx.annotation.FontRes;

import com.daldara.visitintelligence.R;

import kotlin.NoWhenBranchMatchedException;

public enum IconStyle {
  BRANDS,
  LIGHT,
  REGULAR,
  SOLID,
  DUOTONE;

  @FontRes
  public final int getFontResId() {
    // Each of the five constants has its own case, so none of them reaches the default branch.
    switch (this) {
      case BRANDS:
        return R.font.fa_brands_400;
      case LIGHT:
        return R.font.fa_light_300;
      case REGULAR:
        return R.font.fa_regular_400;
      case SOLID:
        return R.font.fa_solid_900;
      case DUOTONE:
        return R.font.fa_duotone_900;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }
}
