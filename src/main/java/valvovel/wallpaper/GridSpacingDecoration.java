/*
 * Puts an even gap around every cell of a RecyclerView grid by insetting each item on all four
 * sides.
 */
package valvovel.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // The dp value is converted to pixels and then halved with integer division: 8dp at
        // density 2.0 gives 16 pixels, so 8 on each side.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2;
    }

    // Half the spacing on each side of a cell gives the full spacing between two cells.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
