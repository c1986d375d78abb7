/*
 * Opens the artist picker with its defaults when a dialog's artist text is tapped: no close
 * button, the layout's own title and the favorite header.
 */
package com.solvira.mytrot_youjin.util;

import android.view.View;

public class AlertPop$5 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$5(AlertPop this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View view) {
        // 투표하기
        this$0.showVoteArtist(this$0.mContext);
    }
}
