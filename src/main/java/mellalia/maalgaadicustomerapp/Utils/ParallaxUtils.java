/*
 * Ties a collapsing toolbar's title to how far its app bar has scrolled.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;

public class ParallaxUtils {

    /**
     * Shows the title only while the app bar is fully collapsed; while expanded it is blank.
     */
    public void hideTitleOnExpand(final CollapsingToolbarLayout collapsingToolbarLayout, AppBarLayout appBarLayout, final String title) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the title is shown, so the blank title is set once on leaving the
            // collapsed state and not on every offset.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when expanded to minus the range when collapsed: with
                // range 300, an offset of -300 sums to 0 and shows the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(title);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }
}
