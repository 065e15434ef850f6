/*
 * Shows an error dialog for a failed Response: showErrorDialog builds a new DialogFragment with an
 * error title, a message made from the response and one button that dismisses it, then shows it
 * through the given FragmentManager under the tag "errorDialog".
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.Response;

public class ErrorDialogHelper
{
    public Context context;

    public ErrorDialogHelper(Context context)
    {
        this.context = context;
    }

    /**
     * This holds the most recent dialog. Each button listener dismisses the dialog it was created
     * for.
     */
    public DialogFragment dialog = null;

    public void showErrorDialog(FragmentManager ft, Response res)
    {
        dialog = new DialogFragment();
        final DialogFragment shown = dialog;
        dialog.setTitle(context.getString(R.string.dialog_title_error));
        // The error_dialog string receives the response message first and its code second, so res
        // must not be null here.
        String info = String.format(context.getString(R.string.error_dialog), res.getMsg(), res.getCode());
        dialog.setMessage(info);
        dialog.setButton(1, "确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shown.dismiss();
            }
        });

        dialog.show(ft, "errorDialog");
    }
}
